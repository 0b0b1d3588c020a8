package com.sm.newadlib.config

import com.google.gson.annotations.SerializedName

/**
 * The priority number of each network within one ad format.
 */
data class Priority(
        @SerializedName("admob") var admob: Int,
        @SerializedName("fan") var fan: Int,
        @SerializedName("applovin") var applovin: Int,
        @SerializedName("mopub") var mopub: Int,
        @SerializedName("unity") var unity: Int,
        @SerializedName("inHouseAds") var inHouseAds: Int
)
