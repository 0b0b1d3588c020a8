package com.sm.newadlib.config

import com.google.gson.annotations.SerializedName

/**
 * Same keys as Native, for the native banner format.
 */
data class NativeBanner(
        @SerializedName("priority") var priority: Priority,
        @SerializedName("frequence") var frequence: Int,
        @SerializedName("admob") var admob: Admob,
        @SerializedName("fan") var fan: Fan,
        @SerializedName("applovin") var applovin: Applovin,
        @SerializedName("mopub") var mopub: Mopub,
        @SerializedName("inHouseAds")  var inHouseAds: InHouseAds
)
