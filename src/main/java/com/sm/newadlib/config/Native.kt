/*
 * Groups native ad settings in the same shape as the interstitial ones, with a Priority, a
 * frequence count and settings for each network, but it has no unity entry.
 */
package com.sm.newadlib.config

import com.google.gson.annotations.SerializedName

data class Native(
        @SerializedName("priority") var priority: Priority,
        @SerializedName("frequence") var frequence: Int,
        @SerializedName("admob") var admob: Admob,
        @SerializedName("fan") var fan: Fan,
        @SerializedName("applovin") var applovin: Applovin,
        @SerializedName("mopub") var mopub: Mopub,
        @SerializedName("inHouseAds")  var inHouseAds: InHouseAds
)
