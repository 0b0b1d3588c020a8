/*
 * Adapts the MoPub SDK to the AdsNetwork interface. Interstitials live in one held instance that
 * is loaded ahead of time. Banners and native ads are fetched on demand as suspend calls.
 * Readiness checks (when the SDK is initialized), shows and dismissals all start a request, so a
 * fresh interstitial begins loading after each use. The FullAdListener given to a show is stored
 * and called once: with false at once if nothing is ready, or with true when the shown ad is
 * dismissed. Banner and native requests turn SDK callbacks into a coroutine result, which is the
 * view or null, and return null at once if the SDK is not initialized.
 */
package com.sm.newadlib.networks

import android.app.Activity
import android.content.Context
import android.view.View
import com.mopub.common.MoPub
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubView
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.ViewBinder
import com.sm.newadlib.R
import com.sm.newadlib.listeners.FullAdListener
import java.util.EnumSet
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class MoPubAds(adPlacementId: AdPlacementId, adNetworkName: AdNetworkName) : AdsNetwork {
    /**
     * Listener of the show in progress. It is nulled right after onComplete, so a later dismissal
     * cannot report to it a second time.
     */
    private var mFullAdListener: FullAdListener? = null
    /**
     * The only interstitial held. requestInterstitial replaces it whenever it is neither ready nor
     * loading, and a show with nothing ready drops it.
     */
    private var mInterstitialAd: MoPubInterstitial? = null
    override var adNetworkName: AdNetworkName = adNetworkName
    override var adPlacementId: AdPlacementId = adPlacementId
    // Set while the held interstitial loads, so a readiness check does not start it over
    private var isFullAdLoading = false
    /**
     * Entry and regular interstitials share one instance, so both readiness checks give the same
     * answer.
     */
    override fun isInterstitialAdLoaded(activity: Activity): Boolean {
        return isFullAdLoaded(activity)
    }

    /**
     * Polling readiness also keeps an ad loading, because the request runs before isReady is read.
     * If that request just built a new instance, the result is usually false. With no instance
     * held, the result is false.
     */
    private fun isFullAdLoaded(activity: Activity): Boolean {
        if(MoPub.isSdkInitialized()) {
            requestInterstitialAd(activity)
        }
        return mInterstitialAd?.isReady?:false
    }

    override fun isEntryInterstitialAdLoaded(activity: Activity): Boolean {
        return isFullAdLoaded(activity)
    }

    override fun showInterstitialAd(activity: Activity, fullAdListener: FullAdListener) {
        showInterstitial(activity, fullAdListener)
    }

    override fun showEntryInterstitialAd(activity: Activity,fullAdListener: FullAdListener) {
        showInterstitial(activity, fullAdListener)

    }
    /**
     * On the ready path the follow-up request leaves the instance alone while it still reports
     * ready or loading. The dismissal callback then requests again.
     */
    private fun showInterstitial(activity: Activity,fullAdListener: FullAdListener) {
        mFullAdListener = fullAdListener
        System.out.println("Tomas Mopub showAd showInterstitialAd")
        if (mInterstitialAd != null && mInterstitialAd?.isReady == true) {
            mInterstitialAd?.show()
            System.out.println("Tomas Mopub showAd showInterstitialAd show")
            requestInterstitialAd(activity)
        } else {
            // The caller is told at once that nothing was shown. Nulling the instance makes the
            // request below build a new interstitial, even if the old one was still loading.
            mFullAdListener?.onComplete(false, adNetworkName.name)
            mFullAdListener = null
            mInterstitialAd = null
            requestInterstitialAd(activity)
        }
    }

    override fun requestInterstitialAd(activity: Activity) {
        requestInterstitial(activity)
    }

    override fun requestEntryInterstitialAd(activity: Activity) {
        requestInterstitial(activity)
    }
    /**
     * A held instance that is already ready, or still loading, is left untouched. In any other
     * state, including no instance, a new MoPubInterstitial is built with its own listener and
     * loaded, replacing the old reference.
     */
    private fun requestInterstitial(activity: Activity) {
        // Both branches build an identical listener. They differ only in whether the existing
        // instance's state is checked first.
        if (mInterstitialAd != null) {
            if (mInterstitialAd?.isReady == true) {
                System.out.println("Tomas Mopub mInterstitialAd already loaded")
            } else if (isFullAdLoading) {
                System.out.println("Tomas Mopub mInterstitialAd still loading")
            } else {
                System.out.println("Tomas Mopub mInterstitialAd requesting")
                // The old reference is overwritten here. Its listener still points at the shared
                // fields of this object.
                mInterstitialAd = MoPubInterstitial(activity, adPlacementId.interstialPlacementId)
                mInterstitialAd?.interstitialAdListener =
                    object : MoPubInterstitial.InterstitialAdListener {
                        override fun onInterstitialLoaded(p0: MoPubInterstitial?) {
                            // Clearing the flag lets the next request treat this instance by its
                            // isReady state alone.
                            isFullAdLoading = false
                            System.out.println("Tomas Mopub mInterstitialAd loaded")
                        }

                        override fun onInterstitialFailed(
                            p0: MoPubInterstitial?,
                            p1: MoPubErrorCode
                        ) {
                            // After a failure the instance is neither ready nor loading, so the
                            // next readiness check or show builds a replacement.
                            isFullAdLoading = false
                            println("Tomas Mopub mInterstitialAd OnAdError 1 " + p1.name + " " + p1.intCode)
                        }

                        override fun onInterstitialShown(p0: MoPubInterstitial?) {
                        }

                        override fun onInterstitialClicked(p0: MoPubInterstitial?) {
                        }

                        // Reports a completed show and chains the next load, so an ad is usually
                        // ready for the following show.
                        override fun onInterstitialDismissed(p0: MoPubInterstitial?) {
                            System.out.println("Tomas Mopub mInterstitialAd OnAdClosed")
                            if (mFullAdListener != null) {
                                mFullAdListener?.onComplete(
                                    true,
                                    adNetworkName.name
                                )
                                mFullAdListener = null
                            }
                            requestInterstitialAd(activity)
                        }
                    }
                // The flag is set before load(). Any request that arrives during loading takes the
                // still-loading branch instead of rebuilding.
                isFullAdLoading = true
                mInterstitialAd?.load()
            }
        } else {
            System.out.println("Tomas Mopub mInterstitialAd requesting")
            // No instance is held: first use, or a failed show just cleared it.
            mInterstitialAd = MoPubInterstitial(activity, adPlacementId.interstialPlacementId)
            mInterstitialAd?.interstitialAdListener =
                object : MoPubInterstitial.InterstitialAdListener {
                    override fun onInterstitialLoaded(p0: MoPubInterstitial?) {
                        isFullAdLoading = false
                        System.out.println("Tomas Mopub mInterstitialAd loaded")
                    }

                    override fun onInterstitialFailed(
                        p0: MoPubInterstitial?,
                        p1: MoPubErrorCode
                    ) {
                        isFullAdLoading = false
                        println("Tomas Mopub mInterstitialAd OnAdError 2 " + p1.name + " " + p1.intCode)
                    }

                    override fun onInterstitialShown(p0: MoPubInterstitial?) {
                    }

                    override fun onInterstitialClicked(p0: MoPubInterstitial?) {
                    }

                    override fun onInterstitialDismissed(p0: MoPubInterstitial?) {
                        System.out.println("Tomas Mopub mInterstitialAd OnAdClosed")
                        if (mFullAdListener != null) {
                            mFullAdListener?.onComplete(
                                true,
                                adNetworkName.name
                            )
                            mFullAdListener = null
                        }
                        requestInterstitialAd(activity)
                    }
                }
            // The flag is set before load() for the same reason as in the branch above.
            isFullAdLoading = true
            mInterstitialAd?.load()
            System.out.println("Tomas Mopub full requesting")
        }
    }

    override suspend fun showBannerAd(activity: Activity): View? {
        // The application context is used, so the banner view does not hold the Activity.
        return getBanner(activity.applicationContext, adPlacementId.bannerPlacementId, MoPubView.MoPubAdSize.HEIGHT_50)
    }

    override suspend fun showLBannerAd(activity: Activity): View? {
      // This network supplies no large banner, so callers always get null.
      return null
    }

    override suspend fun showMedBannerAd(activity: Activity): View? {
        return getBanner(activity.applicationContext, adPlacementId.mRectPlacementId, MoPubView.MoPubAdSize.HEIGHT_250)
    }

    override suspend fun showNativeBannerAd(activity: Activity): View? {
       // No native banner format is offered here, so callers always get null.
       return null
    }

    override suspend fun showNativeAd(activity: Activity): View? {
        return getNative(activity.applicationContext)
    }

    /**
     * Suspends until the first load or failure callback. The view is returned on load and null on
     * failure. The isActive checks keep a later callback, or one after cancellation, from resuming
     * the continuation twice.
     */
    private suspend fun getBanner(ctx: Context, adUnitId: String, moPubAdSize: MoPubView.MoPubAdSize) = suspendCancellableCoroutine<View?> { continuation ->
        if(MoPub.isSdkInitialized()){
        val mAdView = MoPubView(ctx)
        mAdView.adUnitId = adUnitId
        mAdView.adSize = moPubAdSize
            System.out.println("Tomas Mopub banner requesting "+moPubAdSize.name+" "+ adUnitId)
        mAdView.loadAd(moPubAdSize)
        // Set while this banner request is pending so its failure is reported only once
        var isBannerCalled = true
        mAdView.bannerAdListener = object : MoPubView.BannerAdListener {
            override fun onBannerLoaded(banner: MoPubView) {
                System.out.println("Tomas Mopub onBannerLoaded")
                // Any later load callback finds the continuation already completed and is skipped.
                if(continuation.isActive) {
                    continuation.resume(mAdView)
                }
            }
            override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
                // Only the first failure logs and resumes. Later failures find the flag cleared.
                if(isBannerCalled) {
                    System.out.println("Tomas Mopub onBannerFailed " + errorCode?.name)
                    if(continuation.isActive) {
                        continuation.resume(null)
                    }
                    isBannerCalled = false
                }
           }
            override fun onBannerClicked(banner: MoPubView?) {}

            override fun onBannerExpanded(banner: MoPubView?) {}

            override fun onBannerCollapsed(banner: MoPubView?) {}
        }
        } else {
            // With the SDK uninitialized, the banner is never built and the caller gets null at
            // once.
            if(continuation.isActive) {
                continuation.resume(null)
            }
        }

    }

    /**
     * Suspends until the native request either loads, resuming with a rendered view, or fails,
     * resuming with null. The network listener is attached through the MoPubNative constructor,
     * before the renderers and the request are set up below.
     */
    private suspend fun getNative(ctx: Context) = suspendCancellableCoroutine<View?> { continuation ->
        if(MoPub.isSdkInitialized()) {
            val moPubNative = MoPubNative(ctx, adPlacementId.nativePlacementId,
                object : MoPubNative.MoPubNativeNetworkListener {
                    override fun onNativeLoad(nativeAd: NativeAd?) {
                        System.out.println("Tomas Mopub onNativeLoad")
                        val listener: NativeAd.MoPubNativeEventListener =
                            object : NativeAd.MoPubNativeEventListener {
                                override fun onImpression(view: View?) {
                                    println("onImpression $view")
                                }

                                override fun onClick(view: View?) {
                                }
                            }
                        val adapterHelper = AdapterHelper(ctx, 0, 3)
                        // Builds the returned view from the loaded ad through AdapterHelper. There
                        // is no recycled view and no parent.
                        val adView: View = adapterHelper.getAdView(null, null, nativeAd,
                            ViewBinder.Builder(0).build())
                        // The event listener only logs impressions. Clicks are ignored.
                        nativeAd!!.setMoPubNativeEventListener(listener)
                        if(continuation.isActive) {
                            continuation.resume(adView)
                        }
                    }

                    // A failed request gives the caller null rather than an exception.
                    override fun onNativeFail(nativeErrorCode: NativeErrorCode?) {
                        System.out.println("Tomas Mopub onNativeFail " + nativeErrorCode?.name)
                        if(continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                })
            // Lists the assets requested from the server. They match the fields bound in the
            // layouts below.
            val desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.SPONSORED
            )
            // The plain renderer binds its fields to ids in native_ad_list_item, including the
            // privacy icon and the sponsored text.
            val moPubStaticNativeAdRenderer = MoPubStaticNativeAdRenderer(
                ViewBinder.Builder(R.layout.native_ad_list_item)
                    .titleId(R.id.native_title)
                    .textId(R.id.native_text)
                    .mainImageId(R.id.native_main_image)
                    .iconImageId(R.id.native_icon_image)
                    .callToActionId(R.id.native_cta)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .sponsoredTextId(R.id.native_sponsored_text_view)
                    .build()
            )
            // This renderer uses a media view and an ad-choices container in place of a main image
            // and a privacy icon.
            val adRenderer = FacebookAdRenderer(
                FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_fan_list_item)
                    .titleId(R.id.native_title)
                    .textId(R.id.native_text)
                    .mediaViewId(R.id.native_media_view)
                    .adIconViewId(R.id.native_icon)
                    .callToActionId(R.id.native_cta)
                    .adChoicesRelativeLayoutId(R.id.native_privacy_information_icon_layout)
                    .build()
            )
            // Both renderers are registered before makeRequest, so whichever kind of ad loads has
            // a renderer for it.
            moPubNative.registerAdRenderer(adRenderer)
            moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer)
            val requestParameters = RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build()
            // The result comes back on the network listener set in the constructor, which resumes
            // the coroutine.
            moPubNative.makeRequest(requestParameters)
        } else {
            // Without an initialized SDK, no request is made and the caller gets null at once.
            if(continuation.isActive) {
                continuation.resume(null)
            }
        }
    }
}
