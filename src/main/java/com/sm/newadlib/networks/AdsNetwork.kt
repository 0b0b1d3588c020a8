package com.sm.newadlib.networks

import android.app.Activity
import android.view.View
import com.sm.newadlib.listeners.FullAdListener

/**
 * What every ad network offers the handlers. The suspend calls give the loaded ad view, or null
 * when the network has none for that format.
 */
interface AdsNetwork {
    var adPlacementId: AdPlacementId
    var adNetworkName: AdNetworkName

    fun isInterstitialAdLoaded(activity: Activity): Boolean
    fun isEntryInterstitialAdLoaded(activity: Activity): Boolean
    fun showInterstitialAd(activity: Activity, fullAdListener: FullAdListener)
    fun showEntryInterstitialAd(activity: Activity, fullAdListener: FullAdListener)
    fun requestInterstitialAd(activity: Activity)
    fun requestEntryInterstitialAd(activity: Activity)

    suspend fun showBannerAd(activity: Activity): View?
    suspend fun showLBannerAd(activity: Activity): View?
    suspend fun showMedBannerAd(activity: Activity): View?
    suspend fun showNativeBannerAd(activity: Activity): View?
    suspend fun showNativeAd(activity: Activity): View?
}
