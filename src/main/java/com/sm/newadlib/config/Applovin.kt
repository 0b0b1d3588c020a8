/*
 * Holds Applovin's enabled flag and placement ID, read from JSON by Gson.
 */
package com.sm.newadlib.config

import com.google.gson.annotations.SerializedName

data class Applovin (
        @SerializedName("enabled")
        var enabled: Boolean,
        @SerializedName("placementId")
        var placementId: String
)
