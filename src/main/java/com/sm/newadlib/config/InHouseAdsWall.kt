/*
 * Describes a wall of Ads entries, with a count and image and layout settings read from JSON by
 * Gson.
 */
package com.sm.newadlib.config

import com.google.gson.annotations.SerializedName

data class InHouseAdsWall(
        @SerializedName("adsCount") var adsCount: Int,
        @SerializedName("imageHeight") var imageHeight: String,
        @SerializedName("imageWeight") var imageWeight: String,
        @SerializedName("layoutout") var layoutout: String,
        @SerializedName("ads") var ads: List<Ads>
)
