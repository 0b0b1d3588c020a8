/*
 * Wraps the Audience Network SDK behind the AdsNetwork contract, keeping two independent
 * interstitial slots: a regular one and an entry one. Each slot has its own ad instance and its
 * own pending FullAdListener. A request builds and loads a new instance whenever the slot holds no
 * loaded ad. A show stores the caller's listener and shows a loaded ad, or reports false at once;
 * it then requests the next ad. Success is reported only from the dismiss callback. Banner and
 * native methods suspend until a helper listener resumes the coroutine with a view or with null.
 */
package com.sm.newadlib.networks

import android.app.Activity
import android.content.Context
import android.view.View
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeBannerAd
import com.sm.newadlib.listeners.FullAdListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class FBAds(override var adPlacementId: AdPlacementId, override var adNetworkName: AdNetworkName) :
    AdsNetwork {

    /**
     * Regular slot. requestInterstitial replaces it whenever it is null or not loaded, and
     * showInterstitial sets it to null when it finds it unloaded.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Caller waiting on the regular slot. The dismiss callback reads this field when the dismissal
     * happens, so it reports to whichever listener showInterstitial stored last, then clears it.
     */
    private var listener: FullAdListener? = null

    /**
     * Entry slot, with the same life cycle as mInterstitialAd but loaded from
     * entryFullPlacementId.
     */
    private var mEntryInterstitialAd: InterstitialAd? = null
    /**
     * Pending caller for the entry slot; it is cleared after its single onComplete.
     */
    private var entryListener: FullAdListener? = null

    override fun isInterstitialAdLoaded(activity: Activity): Boolean {
        return isFullAdLoaded(activity)
    }

    override fun isEntryInterstitialAdLoaded(activity: Activity): Boolean {
        return isEntryFullAdLoaded(activity)
    }

    override fun showInterstitialAd(activity: Activity, fullAdListener: FullAdListener) {
        showInterstitial(activity,fullAdListener)
    }
    override fun showEntryInterstitialAd(activity: Activity, fullAdListener: FullAdListener) {
        showEntryInterstitial(activity,fullAdListener)
    }

    override fun requestInterstitialAd(activity: Activity) {
        requestInterstitial(activity)
    }

    override fun requestEntryInterstitialAd(activity: Activity) {
        requestEntryInterstitial(activity)
    }

    /**
     * Uses the application context and a height-50 banner from bannerPlacementId. showLBannerAd
     * uses the same placement at height 90 but passes the activity itself.
     */
    override suspend fun showBannerAd(activity: Activity): View? {
        return getBanner(
            activity.applicationContext,
            adPlacementId.bannerPlacementId,
            AdSize.BANNER_HEIGHT_50
        )
    }

    override suspend fun showLBannerAd(activity: Activity): View? {
        return getBanner(
            activity,
            adPlacementId.bannerPlacementId,
            AdSize.BANNER_HEIGHT_90
        )
    }

    /**
     * The medium rectangle loads from its own placement, mRectPlacementId.
     */
    override suspend fun showMedBannerAd(activity: Activity): View? {
        return getBanner(
            activity.applicationContext,
            adPlacementId.mRectPlacementId,
            AdSize.RECTANGLE_HEIGHT_250
        )
    }

    override suspend fun showNativeBannerAd(activity: Activity): View? {
        return getNativeBanner(activity.applicationContext)
    }

    override suspend fun showNativeAd(activity: Activity): View? {
        return getNative(activity.applicationContext)
    }

    private fun isFullAdLoaded(ctx: Activity): Boolean {
        // Checking also starts a load. requestInterstitial keeps a loaded ad but replaces a
        // missing or unloaded one, so the check below reads the state of that new instance.
        requestInterstitial(ctx)
        mInterstitialAd?.let {
            return it.isAdLoaded
        }
        return false
    }

    /**
     * requestEntryInterstitial keeps a loaded mEntryInterstitialAd, and otherwise replaces it with
     * a new instance before the check runs.
     */
    private fun isEntryFullAdLoaded(ctx: Activity): Boolean {
        requestEntryInterstitial(ctx)
        mEntryInterstitialAd?.let {
            return it.isAdLoaded
        }
        return false
    }



    /**
     * The listener is stored before show(), so onInterstitialDismissed can later report true to
     * it. If there is no ad, or it is not loaded, the listener gets onComplete(false) at once and
     * is cleared with the ad. If show() throws IllegalStateException, the listener gets
     * onComplete(false) at once and is cleared.
     */
    private fun showInterstitial(ctx: Context,listener: FullAdListener) {
        println("Kabir fb mInterstitialAd showInterstitialAd ")
        this.listener = listener
        // Every branch of this let block ends in a statement, so it yields Unit, and the run block
        // below runs only when mInterstitialAd is null.
        mInterstitialAd?.let {
            if (it.isAdLoaded) {
                try { mInterstitialAd?.show()
                    println("Kabir fb mInterstitialAd show fb ad ")
                } catch ( e: IllegalStateException ) {
                    println("Kabir fb mInterstitialAd show fb ad ${e.message}")
                    this.listener?.onComplete(false, adNetworkName.name)
                    this.listener = null
                }
            } else {
                println("Kabir fb mInterstitialAd no fb ad loaded callback ")
                this.listener?.onComplete(false, adNetworkName.name)
                this.listener = null
                mInterstitialAd=null
            }
        }?: run {
            println("Kabir fb mInterstitialAd no fb ad loaded callback ")
            this.listener?.onComplete(false, adNetworkName.name)
            this.listener = null
            mInterstitialAd=null
        }
        // Initializes the SDK if needed before the follow-up request. A still-loaded ad, for
        // example after show threw, is kept by requestInterstitial rather than replaced.
        if (!AudienceNetworkAds.isInitialized(ctx)) {
            AudienceNetworkAds.initialize(ctx)
        }
        requestInterstitial(ctx)
    }

    /**
     * Follows the same flow as showInterstitial, on the entry slot and entryListener. It calls
     * onComplete(false) at once when no loaded ad can be shown and onComplete(true) later from the
     * entry dismiss callback, then ends with a new entry request.
     */
    private fun showEntryInterstitial(ctx: Context, listener: FullAdListener) {
        println("Kabir fb entry mInterstitialAd showInterstitialAd ")
        this.entryListener = listener
        // As in showInterstitial, the let block yields Unit, so run handles only a null slot.
        mEntryInterstitialAd?.let {
            if (it.isAdLoaded) {
                try { mEntryInterstitialAd?.show()
                    println("Kabir fb entry mInterstitialAd show fb ad ")
                } catch ( e: IllegalStateException ) {
                    println("Kabir fb entry mInterstitialAd show fb ad ${e.message}")
                    this.entryListener?.onComplete(false, adNetworkName.name)
                    this.entryListener = null
                }
            } else {
                println("Kabir fb entry mInterstitialAd no fb ad loaded callback ")
                this.entryListener?.onComplete(false, adNetworkName.name)
                this.entryListener = null
                mEntryInterstitialAd=null
            }
        }?: run {
            println("Kabir fb entry mInterstitialAd no fb ad loaded callback ")
            this.entryListener?.onComplete(false, adNetworkName.name)
            this.entryListener = null
            mEntryInterstitialAd=null
        }
        if (!AudienceNetworkAds.isInitialized(ctx)) {
            AudienceNetworkAds.initialize(ctx)
        }
        requestEntryInterstitial(ctx)
    }

    /**
     * Keeps a loaded ad. Otherwise it builds a new InterstitialAd for interstialPlacementId and
     * loads it with a listener whose dismiss callback reports true and requests again, so the slot
     * refills after each shown ad.
     */
    private fun requestInterstitial(ctx: Context) {
        println("Kabir fb mInterstitialAd requestInterstitialAd ")
        // The let block yields Unit in both of its branches, because loadAd is called on the
        // just-assigned field. So run executes only when the slot is null, and the two branches
        // never both build an ad.
        mInterstitialAd?.let {
            if (it.isAdLoaded) {
                println("Kabir fb mInterstitialAd already loaded")
            } else {
                println("Kabir fb mInterstitialAd requesting")
                // The unloaded instance is replaced, not reused.
                mInterstitialAd = InterstitialAd(ctx, adPlacementId.interstialPlacementId)
                val interstitialAdListener = object : InterstitialAdListener {
                    override fun onAdLoaded(ad: Ad?) {
                        println("Kabir fb mInterstitialAd onAdLoaded")
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    // Load errors are only logged and the listener is not called. A later show
                    // then finds isAdLoaded false and reports false at that point.
                    override fun onError(ad: Ad?, adError: AdError) {
                        println("Kabir onError fb mInterstitialAd ${adError.errorMessage}")
                        // Ad error callback
                    }

                    override fun onInterstitialDisplayed(ad: Ad?) {
                        println("Kabir fb mInterstitialAd onInterstitialDisplayed")
                        // Interstitial ad displayed callback
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                        println("Kabir fb mInterstitialAd onLoggingImpression")
                        // Ad impression logged callback
                    }

                    override fun onInterstitialDismissed(ad: Ad?) {
                        // Interstitial dismissed callback
                        listener?.let {
                            listener?.onComplete(true, adNetworkName.name)
                            listener=null
                        }
                        println("Kabir fb mInterstitialAd onAdClosed")
                        // Starts the next load with the context captured when this instance was
                        // requested.
                        requestInterstitial(ctx)
                    }

                    override fun onAdClicked(ad: Ad?) {
                        // Ad clicked callback
                    }
                }
                // Results arrive only through the listener callbacks. The !! cannot fail here,
                // because the field was assigned just above.
                mInterstitialAd?.loadAd(
                    mInterstitialAd!!.buildLoadAdConfig().withAdListener(
                        interstitialAdListener
                    ).build()
                )
            }
        }?: run {
            // Same construction as the not-loaded branch, used for the first request or after
            // showInterstitial has set the slot to null.
            mInterstitialAd = InterstitialAd(ctx, adPlacementId.interstialPlacementId)
            val interstitialAdListener = object : InterstitialAdListener {
                override fun onAdLoaded(ad: Ad?) {
                    println("Kabir fb mInterstitialAd onAdLoaded ")
                    // Interstitial ad is loaded and ready to be displayed
                }

                override fun onError(ad: Ad?, adError: AdError) {
                    println("Kabir fb mInterstitialAd onError ${adError.errorMessage}")
                    // Ad error callback
                }

                override fun onInterstitialDisplayed(ad: Ad?) {
                    println("Kabir fb mInterstitialAd onInterstitialDisplayed")
                }

                override fun onLoggingImpression(ad: Ad?) {
                    println("Kabir fb mInterstitialAd onLoggingImpression")
                    // Ad impression logged callback
                }

                override fun onInterstitialDismissed(ad: Ad?) {
                    // Interstitial dismissed callback
                    listener?.let {
                        listener?.onComplete(true, adNetworkName.name)
                        listener=null
                    }
                    // As in the other branch, dismissal refills the regular slot.
                    requestInterstitial(ctx)
                }

                override fun onAdClicked(ad: Ad?) {
                    // Ad clicked callback
                }
            }
            mInterstitialAd?.loadAd(
                mInterstitialAd!!.buildLoadAdConfig().withAdListener(
                    interstitialAdListener
                ).build()
            )
            println("Kabir fb full requesting")
        }
    }

    /**
     * A loaded ad is kept as is. Otherwise a new instance is built and loaded, dropping the
     * previous one.
     */
    private fun requestEntryInterstitial(ctx: Context) {
        println("Kabir fb entry mInterstitialAd requestInterstitialAd ")
        if (mEntryInterstitialAd?.isAdLoaded == true) {
            println("Kabir fb entry mInterstitialAd already loaded")
            return
        }
        // Uses the entry placement, so the entry slot loads independently of the regular one.
        mEntryInterstitialAd = InterstitialAd(ctx, adPlacementId.entryFullPlacementId)
        val interstitialAdListener = object : InterstitialAdListener {
            override fun onAdLoaded(ad: Ad?) {
                println("Kabir fb mInterstitialAd onAdLoaded ")
                // Interstitial ad is loaded and ready to be displayed
            }

            // As for the regular slot, errors only log, and a later show reports false.
            override fun onError(ad: Ad?, adError: AdError) {
                println("Kabir fb mInterstitialAd onError ${adError.errorMessage}")
                // Ad error callback
            }

            override fun onInterstitialDisplayed(ad: Ad?) {
                println("Kabir fb mInterstitialAd onInterstitialDisplayed")
            }

            override fun onLoggingImpression(ad: Ad?) {
                println("Kabir fb mInterstitialAd onLoggingImpression")
                // Ad impression logged callback
            }

            // Reports to entryListener but, unlike the regular slot, starts no new load here. The
            // next entry load comes from showEntryInterstitial or isEntryFullAdLoaded.
            override fun onInterstitialDismissed(ad: Ad?) {
                // Interstitial dismissed callback
                entryListener?.let {
                    entryListener?.onComplete(true, adNetworkName.name)
                    entryListener=null
                }
            }

            override fun onAdClicked(ad: Ad?) {
                // Ad clicked callback
            }
        }
        mEntryInterstitialAd?.loadAd(
            mEntryInterstitialAd!!.buildLoadAdConfig().withAdListener(
                interstitialAdListener
            ).build()
        )
    }

    /**
     * Suspends until FBAdsBannerListener resumes the continuation, with bannerAd once it loads or
     * with null on error, so callers must handle null.
     */
    private suspend fun getBanner(ctx: Context,placement:String,adSize: AdSize): View? =
        suspendCancellableCoroutine { continuation: CancellableContinuation<View?> ->
            val bannerAd = AdView(ctx, placement,adSize)
            println("Kabir fb banner requesting size ${adSize.height} $placement")
            // The listener holds the view so it can hand back the loaded AdView itself.
            val adListener = FBAdsBannerListener(continuation,bannerAd)
            bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(adListener).build())
        }

    /**
     * Resumes with a view rendered from the native-banner template once the ad loads, or with null
     * on error.
     */
    private suspend fun getNativeBanner(ctx: Context): View? =
        suspendCancellableCoroutine { continuation: CancellableContinuation<View?> ->
            val nativeBannerAd = NativeBannerAd(ctx,adPlacementId.nativeBannerPlacementId)
            println("Kabir fb banner requesting NativeBannerAd ${adPlacementId.nativeBannerPlacementId}")
            val adListener = FBAdsNativeBannerListener(continuation,ctx,nativeBannerAd)
            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(adListener).build())
        }

    /**
     * Uses the same pattern for a full native ad from nativePlacementId, rendered by
     * FBAdsNativeListener.
     */
    private suspend fun getNative(ctx: Context): View? =
        suspendCancellableCoroutine { continuation: CancellableContinuation<View?> ->
            val nativeAd = NativeAd(ctx,adPlacementId.nativePlacementId)
            println("Kabir fb banner requesting NativeAd ${adPlacementId.nativePlacementId}")
            val adListener = FBAdsNativeListener(continuation,ctx,nativeAd)
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener).build())
        }

}
