/*
 * Holds an enabled flag plus image and click URLs, which Gson fills from JSON.
 */
package com.sm.newadlib.config

import com.google.gson.annotations.SerializedName

data class InHouseAds(
        @SerializedName("enabled") var enabled: Boolean,
        @SerializedName("imageURL") var imageURL: String,
        @SerializedName("clickURL")var clickURL: String
)
