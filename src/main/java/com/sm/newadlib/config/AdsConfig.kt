/*
 * Root object that Config.getAdConfig parses the adsConfig.json asset into, with each ad format's
 * settings taken from the JSON key named in its annotation.
 */
package com.sm.newadlib.config

import com.google.gson.annotations.SerializedName

data class AdsConfig (
    @SerializedName("interstitialAds")
    var interstitialAds: InterstitialAds,
    @SerializedName("banner")
    var banner: Banner,
    @SerializedName("native")
    var native: Native,
    @SerializedName("nativeBanner")
    var nativeBanner: NativeBanner,
    @SerializedName("inHouseAdsWall")
    var inHouseAdsWall: InHouseAdsWall
)
