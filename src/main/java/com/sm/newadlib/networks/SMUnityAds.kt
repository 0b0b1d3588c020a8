/*
 * Adapts Unity Ads to the AdsNetwork interface: both interstitial kinds share one readiness test
 * and one show path, banners load through a suspending wrapper, and the native, native-banner,
 * medium and large banner slots return null. Interstitial readiness is treated as SDK
 * initialization, so the request methods only start initialization when it has not happened yet.
 * Showing before initialization reports failure and starts initialization, so a later call can
 * succeed. Banner loads suspend until UnityBanners' listener reports a loaded view or an error,
 * and a companion field tracks which request that single listener is answering.
 */
package com.sm.newadlib.networks

import android.app.Activity
import android.view.View
import com.sm.newadlib.listeners.FullAdListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.IUnityBannerListener
import com.unity3d.services.banners.UnityBanners
import com.unity3d.services.banners.view.BannerPosition
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class SMUnityAds(
    override var adPlacementId: AdPlacementId, override var adNetworkName: AdNetworkName
) : AdsNetwork{

    /**
     * Holds only the last answer of the readiness check, refreshed from UnityAds.isInitialized()
     * on every call, not a load event.
     */
    private var isFullAdLoaded = false

    /**
     * Both interstitial kinds answer true as soon as the SDK is initialized, since both show the
     * same interstitial placement.
     */
    override fun isInterstitialAdLoaded(activity: Activity): Boolean {
        return isFullAdLoaded()
    }

    override fun isEntryInterstitialAdLoaded(activity: Activity): Boolean {
        return isFullAdLoaded()
    }

    override fun showInterstitialAd(activity: Activity, fullAdListener: FullAdListener) {
        showFullAds(activity, fullAdListener)
    }

    override fun showEntryInterstitialAd(activity: Activity, fullAdListener: FullAdListener) {
        showFullAds(activity, fullAdListener)
    }

    /**
     * Initialization stands in for a load request here; once it has happened, further calls do
     * nothing and readiness checks report true.
     */
    override fun requestInterstitialAd(activity: Activity) {
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(activity.applicationContext, adPlacementId.gameId)
        }
    }

    override fun requestEntryInterstitialAd(activity: Activity) {
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(activity.applicationContext, adPlacementId.gameId)
        }
    }

    override suspend fun showBannerAd(activity: Activity): View? {
        return getBanner(activity)
    }

    override suspend fun showNativeBannerAd(activity: Activity): View? {
        return null
    }

    override suspend fun showNativeAd(activity: Activity): View? {
        return null
    }

    override suspend fun showMedBannerAd(activity: Activity): View? {
        return null
    }

    override suspend fun showLBannerAd(activity: Activity): View? {
        return null
    }

    /**
     * Returns true once the SDK is initialized, whether or not an ad has been fetched for the
     * interstitial placement.
     */
    private fun isFullAdLoaded(): Boolean {
        isFullAdLoaded = UnityAds.isInitialized()
        return isFullAdLoaded
    }

    /**
     * The listener gets false on a show failure or when the SDK is not ready, and true on show
     * completion; start and click events are ignored.
     */
    private fun showFullAds(activity: Activity, listener: FullAdListener){
        if (UnityAds.isInitialized()) {
            print("already initialized")
            print("showFullAds")
            UnityAds.show(
                activity,
                adPlacementId.interstialPlacementId,
                object : IUnityAdsShowListener {
                    /**
                     * Called when the ad failed to show; reports the ad as not displayed.
                     */
                    override fun onUnityAdsShowFailure(
                        s: String,
                        unityAdsShowError: UnityAds.UnityAdsShowError,
                        s1: String
                    ) {
                        listener.onComplete(false, adNetworkName.name)
                        print("onUnityAdsShowFailure ${unityAdsShowError.name}")
                    }

                    override fun onUnityAdsShowStart(s: String) {
                    }

                    override fun onUnityAdsShowClick(s: String) {
                    }

                    /**
                     * Called when the user has finished viewing the ad; reports the ad as displayed.
                     */
                    override fun onUnityAdsShowComplete(
                        s: String,
                        state: UnityAds.UnityAdsShowCompletionState
                    ) {
                        print("onUnityAdsShowComplete $s")
                        listener.onComplete(true, adNetworkName.name)
                    }
                }
            )

        } else {
            // The caller is answered right away with false so its flow moves on, and
            // initialization then runs for a later show attempt.
            listener.onComplete(false, adNetworkName.name)
            print("UnityAds.initialize")
            UnityAds.initialize(activity.applicationContext, adPlacementId.gameId)
        }

    }

    /**
     * Suspends until the banner listener answers: the loaded view, or null on a load error, when
     * the SDK is not initialized, or when a newer request takes the listener over.
     */
    private suspend fun getBanner(activity: Activity): View? {
        return suspendCancellableCoroutine { continuation ->
            if (UnityAds.isInitialized()) {
                print("banner requesting ${adPlacementId.bannerPlacementId}")
                // UnityBanners holds one listener, so a banner request still waiting on it gets
                // null when this one takes it over.
                pendingBanner?.let { if (it.isActive) it.resume(null) }
                pendingBanner = continuation
                // The listener is attached before the load, so the load's result always reaches it.
                UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER)
                UnityBanners.setBannerListener(object : IUnityBannerListener {

                    override fun onUnityBannerLoaded(placementId: String?, view: View) {
                        print("onUnityBannerLoaded")
                        // The isActive check keeps a late callback from resuming a request that
                        // was cancelled or already answered, for example one resumed with null by
                        // a newer request.
                        if (continuation.isActive) {
                            continuation.resume(view)
                        }
                    }

                    override fun onUnityBannerUnloaded(placementId: String) {
                        print("onUnityBannerUnloaded")
                    }

                    override fun onUnityBannerShow(placementId: String) {
                        print("onUnityBannerShow")
                    }

                    override fun onUnityBannerClick(placementId: String) {
                        print("onUnityBannerClick")
                    }

                    override fun onUnityBannerHide(placementId: String) {
                        print("onUnityBannerHide")
                    }

                    override fun onUnityBannerError(placementId: String) {
                        print("onUnityBannerError $placementId")
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }

                })
                UnityBanners.loadBanner(activity, adPlacementId.bannerPlacementId)
            } else {
                print("UnityAds not initialize")
                UnityAds.initialize(activity.applicationContext, adPlacementId.gameId)
                // The caller gets null at once; no banner is loaded on this call even though
                // initialization has just been started.
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            }
        }
    }

    /**
     * Kept in the companion so every SMUnityAds instance sees the same pending request, as all of
     * them share the one banner listener.
     */
    companion object {
        // The banner request that UnityBanners' single listener answers now.
        private var pendingBanner: CancellableContinuation<View?>? = null
    }

    /**
     * Writes to standard output with a fixed prefix and is used for all of this class's tracing.
     */
    fun print(s: String) {
        println("Robin SMUnity $s")
    }
}
