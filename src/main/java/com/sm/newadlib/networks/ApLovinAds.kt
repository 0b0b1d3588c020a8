/*
 * Each interstitial slot keeps one MaxInterstitialAd and one pending FullAdListener in fields. The
 * request method creates and loads an ad only when its field is empty, the loaded check runs that
 * request before reading isReady, and the show method stores the listener that the ad's callbacks
 * later call once and clear. The regular slot reloads its single instance after every show, while
 * the entry slot drops its instance so the next request builds a new one. Banners, MRECs and
 * natives turn one SDK load callback into a suspend result, a view or null.
 */
package com.sm.newadlib.networks

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.sm.newadlib.listeners.FullAdListener
import com.sm.newadlib.listeners.OnInitComplete
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * AppLovin MAX implementation of AdsNetwork: interstitial, entry interstitial, banner, MREC,
 * native and small native. There is no large banner format, so that call gives null.
 */
class ApLovinAds(override var adPlacementId: AdPlacementId, override var adNetworkName: AdNetworkName) :
    AdsNetwork {

    /**
     * Null until the first request, and again after a failed load; a shown ad keeps its instance,
     * which reloads itself.
     */
    private var mInterstitialAd: MaxInterstitialAd? = null
    /**
     * The caller of the current show; the ad's callbacks read this field, call it once and clear
     * it.
     */
    private var listener: FullAdListener? = null

    /**
     * Entry slot state, kept apart from the regular slot so the two load and show on their own;
     * the same set-then-clear rules apply.
     */
    private var mEntryInterstitialAd: MaxInterstitialAd? = null
    private var entryListener: FullAdListener? = null

    /**
     * Starts the SDK; the listener, if any, hears when it is ready.
     */
    fun initAd(ctx: Context, onInitComplete: OnInitComplete?) {
        // The completion callback only reports that initialisation ended, so the listener is
        // always told true; there is no failure path here.
        AppLovinSdk.getInstance(ctx).initializeSdk {
            println("Lior applovin initialize complete")
            onInitComplete?.onComplete(true)
        }
    }

    override fun isInterstitialAdLoaded(activity: Activity): Boolean {
        // Checking also starts loading: the first call creates the ad and normally returns false
        // while the load runs, and a later call after onAdLoaded returns true. Repeated calls make
        // no new instance while one is held.
        requestInterstitial(activity)
        return mInterstitialAd?.isReady ?: false
    }

    override fun isEntryInterstitialAdLoaded(activity: Activity): Boolean {
        requestEntryInterstitial(activity)
        return mEntryInterstitialAd?.isReady ?: false
    }

    override fun showInterstitialAd(activity: Activity, fullAdListener: FullAdListener) {
        showInterstitial(activity, fullAdListener)
    }

    override fun showEntryInterstitialAd(activity: Activity, fullAdListener: FullAdListener) {
        showEntryInterstitial(activity, fullAdListener)
    }

    override fun requestInterstitialAd(activity: Activity) {
        requestInterstitial(activity)
    }

    override fun requestEntryInterstitialAd(activity: Activity) {
        requestEntryInterstitial(activity)
    }

    override suspend fun showBannerAd(activity: Activity): View? {
        return getBanner(activity, adPlacementId.bannerPlacementId, MaxAdFormat.BANNER)
    }

    override suspend fun showLBannerAd(activity: Activity): View? {
        return null
    }

    override suspend fun showMedBannerAd(activity: Activity): View? {
        // MREC goes through the same view path as the banner, with its own ad unit and format.
        return getBanner(activity, adPlacementId.mRectPlacementId, MaxAdFormat.MREC)
    }

    override suspend fun showNativeBannerAd(activity: Activity): View? {
        return getNative(activity, adPlacementId.nativeBannerPlacementId)
    }

    override suspend fun showNativeAd(activity: Activity): View? {
        return getNative(activity, adPlacementId.nativePlacementId)
    }

    /**
     * The listener is kept until the ad is hidden, then gets true once. With no ready ad it gets
     * false at once and a load starts.
     */
    private fun showInterstitial(activity: Activity, listener: FullAdListener) {
        println("Lior applovin showInterstitial")
        // Stored before showing so onAdHidden or onAdDisplayFailed, which read the field, can
        // report to this caller.
        this.listener = listener
        if (mInterstitialAd?.isReady == true) {
            mInterstitialAd?.showAd()
        } else {
            // No ready ad: the caller hears false at once, on this thread, and the field is
            // cleared so no later callback reaches it.
            this.listener?.onComplete(false, adNetworkName.name)
            this.listener = null
            // Makes a new instance only if a failed load dropped the old one; an instance still
            // loading is left to finish.
            requestInterstitial(activity)
        }
    }

    /**
     * Mirrors showInterstitial for the entry slot, with its own ad and listener.
     */
    private fun showEntryInterstitial(activity: Activity, listener: FullAdListener) {
        println("Lior applovin showEntryInterstitial")
        this.entryListener = listener
        if (mEntryInterstitialAd?.isReady == true) {
            mEntryInterstitialAd?.showAd()
        } else {
            this.entryListener?.onComplete(false, adNetworkName.name)
            this.entryListener = null
            requestEntryInterstitial(activity)
        }
    }

    /**
     * One instance is kept and reloaded after each show; a failed load drops it, so the next
     * request builds a new one.
     */
    private fun requestInterstitial(activity: Activity) {
        // Any held instance, loading, ready or shown, blocks a new one; only onAdLoadFailed clears
        // the field.
        if (mInterstitialAd != null) return
        println("Lior applovin interstitial requesting")
        val interstitialAd = MaxInterstitialAd(adPlacementId.interstialPlacementId, activity)
        mInterstitialAd = interstitialAd
        // The callbacks report through the class field listener, not a captured value, so one
        // registration serves every later show.
        interstitialAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                println("Lior applovin interstitial onAdLoaded ${ad.adUnitId}")
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                println("Lior applovin interstitial onAdLoadFailed ${error.code} ${error.message}")
                // The identity check keeps a failure of an instance no longer held from clearing
                // its replacement.
                if (mInterstitialAd === interstitialAd) mInterstitialAd = null
            }

            override fun onAdDisplayed(ad: MaxAd) {
                println("Lior applovin interstitial onAdDisplayed")
            }

            override fun onAdHidden(ad: MaxAd) {
                // Completes the pending show with true, then clears it so a later callback cannot
                // report the same show twice.
                listener?.let {
                    listener?.onComplete(true, adNetworkName.name)
                    listener = null
                }
                // Reloads the same instance, so the field stays set and the next isReady check can
                // turn true without a new request.
                interstitialAd.loadAd()
            }

            override fun onAdClicked(ad: MaxAd) {
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                println("Lior applovin interstitial onAdDisplayFailed ${error.message}")
                listener?.let {
                    // A show that could not display reports false; the ad is then reloaded as
                    // after a normal close.
                    listener?.onComplete(false, adNetworkName.name)
                    listener = null
                }
                interstitialAd.loadAd()
            }
        })
        // First load of the new instance; its outcome arrives only through the listener above.
        interstitialAd.loadAd()
    }

    /**
     * Like the entry slot of the other networks, a shown entry ad is not reloaded; the next check
     * or show starts a new one.
     */
    private fun requestEntryInterstitial(activity: Activity) {
        // Same guard as the regular slot, but here a load failure, a close or a display failure
        // all clear the field.
        if (mEntryInterstitialAd != null) return
        println("Lior applovin entry interstitial requesting")
        val entryAd = MaxInterstitialAd(adPlacementId.entryFullPlacementId, activity)
        mEntryInterstitialAd = entryAd
        entryAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                println("Lior applovin entry onAdLoaded ${ad.adUnitId}")
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                println("Lior applovin entry onAdLoadFailed ${error.code} ${error.message}")
                if (mEntryInterstitialAd === entryAd) mEntryInterstitialAd = null
            }

            override fun onAdDisplayed(ad: MaxAd) {
                println("Lior applovin entry onAdDisplayed")
            }

            override fun onAdHidden(ad: MaxAd) {
                entryListener?.let {
                    entryListener?.onComplete(true, adNetworkName.name)
                    entryListener = null
                }
                // Dropping the instance after a show is what makes the next request build and load
                // a fresh entry ad.
                if (mEntryInterstitialAd === entryAd) mEntryInterstitialAd = null
            }

            override fun onAdClicked(ad: MaxAd) {
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                println("Lior applovin entry onAdDisplayFailed ${error.message}")
                entryListener?.let {
                    entryListener?.onComplete(false, adNetworkName.name)
                    entryListener = null
                }
                if (mEntryInterstitialAd === entryAd) mEntryInterstitialAd = null
            }
        })
        entryAd.loadAd()
    }

    /**
     * Suspends until the banner (or MREC) loads or fails, then resumes with the view or null.
     */
    private suspend fun getBanner(ctx: Context, placement: String, format: MaxAdFormat): View? =
        suspendCancellableCoroutine { continuation: CancellableContinuation<View?> ->
            val adView = MaxAdView(placement, format, ctx)
            // Fills whatever container the caller adds it to.
            adView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            println("Lior applovin banner requesting ${format.name} $placement")
            // The isActive checks let only the first load result resume the coroutine; resuming
            // again would throw, and after cancellation the result is dropped.
            adView.setListener(object : MaxAdViewAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    println("Lior applovin banner onAdLoaded")
                    // The view itself is the result, with its listener still attached.
                    if (continuation.isActive) continuation.resume(adView)
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    println("Lior applovin banner onAdLoadFailed ${error.message}")
                    if (continuation.isActive) continuation.resume(null)
                }

                override fun onAdDisplayed(ad: MaxAd) {}
                override fun onAdHidden(ad: MaxAd) {}
                override fun onAdClicked(ad: MaxAd) {}
                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
                override fun onAdExpanded(ad: MaxAd) {}
                override fun onAdCollapsed(ad: MaxAd) {}
            })
            // Loading starts only after the listener is set, so no result can be missed.
            adView.loadAd()
        }

    /**
     * Native and small native differ only by ad unit; the template comes with the ad.
     */
    private suspend fun getNative(ctx: Context, placement: String): View? =
        suspendCancellableCoroutine { continuation: CancellableContinuation<View?> ->
            val loader = MaxNativeAdLoader(placement, ctx)
            println("Lior applovin native requesting $placement")
            loader.setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                    println("Lior applovin native onNativeAdLoaded")
                    // A null view from the SDK resumes with null, the same as a failure.
                    if (continuation.isActive) continuation.resume(nativeAdView)
                }

                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                    println("Lior applovin native onNativeAdLoadFailed ${error.message}")
                    if (continuation.isActive) continuation.resume(null)
                }
            })
            loader.loadAd()
        }
}
