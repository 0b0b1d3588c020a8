/*
 * Wraps the Google Mobile Ads SDK behind the library's AdsNetwork contract. It loads and shows a
 * regular interstitial and a separate entry interstitial, and builds banner and native views in
 * suspend functions that resume once the SDK reports a load or a failure. The interstitial paths
 * share mutable flags and ad references. Load callbacks set them, and dismissal or a failed show
 * clears them, so a request must complete before the loaded checks can return true. Each
 * interstitial lifecycle event also adds one to a counter in the Firebase realtime database, under
 * the device's network country code and a "full" or "entry" node. The regular interstitial also
 * needs a minimum gap, in seconds, since its last dismissal, read from default shared preferences.
 */
package com.sm.newadlib.networks

import android.app.Activity
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.sm.newadlib.R
import com.sm.newadlib.app.LibApplication
import com.sm.newadlib.listeners.FullAdListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds at most one regular and one entry interstitial at a time. The interface overrides below
 * forward each Activity call to a private helper, and most of them pass the application context
 * rather than the Activity itself.
 */
class AdMob(override var adPlacementId: AdPlacementId, override var adNetworkName: AdNetworkName) : AdsNetwork {
    /**
     * Non-null only between a successful load and the next dismissal or failed show. It must be
     * null before requestInterstitial will start another load.
     */
    var mInterstitialAd: InterstitialAd? = null
    /**
     * Guards against overlapping regular loads. It is set before InterstitialAd.load and reset in
     * both load callbacks.
     */
    private var isFullAdLoading = false
    private var isFullAdLoaded = false
    /**
     * Entry-ad counterparts of the two flags above. requestEntryAd writes them, and only
     * isEntryFullAdLoaded is returned to callers.
     */
    private var isEntryFullAdLoading = false
    private var isEntryFullAdLoaded = false
    /**
     * The caller's listener for the current regular show. The content callback reads it on
     * dismissal or a failed show and then sets it to null, so each stored listener hears one
     * outcome.
     */
    var listener: FullAdListener? = null
    var entryFullAd: InterstitialAd? = null
    /**
     * Epoch milliseconds of the last regular interstitial dismissal. It starts at 0, so the first
     * gap check compares against a very large elapsed time and passes.
     */
    var adDisplayTime = 0L
    /**
     * Start time of the latest entry load, used to measure how long the load took.
     */
    private var reqEntryTime = 0L

    init {
        println("Jorim admob init")
        // The app-open manager is created only when LibApplication.instance is set. No reference
        // to it is kept in this class.
        val app = LibApplication.instance
        if (app != null){
            AppOpenManager(app, adPlacementId.appOpenPlacementId)
        }

    }

    /**
     * Both loaded checks can also start a load as a side effect when no ad is held.
     */
    override fun isInterstitialAdLoaded(activity: Activity) = isFullAdLoaded(activity.applicationContext)

    override fun isEntryInterstitialAdLoaded(activity: Activity) = isEntryFullAdLoaded(activity.applicationContext)

    override fun showInterstitialAd(activity: Activity, fullAdListener: FullAdListener) = showInterstitial(activity, fullAdListener)

    override fun showEntryInterstitialAd(activity: Activity, fullAdListener: FullAdListener) = showEntryFullAd(activity, fullAdListener)

    /**
     * Loads go through the application context, so the stored ad callbacks capture that context
     * rather than the Activity.
     */
    override fun requestInterstitialAd(activity: Activity) = requestInterstitial(activity.applicationContext)

    override fun requestEntryInterstitialAd(activity: Activity) = requestEntryAd(activity.applicationContext)

    /**
     * The three banner sizes share getBanner and differ only in the AdSize passed.
     */
    override suspend fun showBannerAd(activity: Activity): View? {
        return getBanner(activity.applicationContext, AdSize.BANNER)
    }

    override suspend fun showLBannerAd(activity: Activity): View? {
        return getBanner(activity.applicationContext, AdSize.LARGE_BANNER)
    }

    override suspend fun showMedBannerAd(activity: Activity): View? {
        return getBanner(activity.applicationContext, AdSize.MEDIUM_RECTANGLE)
    }

    override suspend fun showNativeBannerAd(activity: Activity): View? {
        return null
    }

    override suspend fun showNativeAd(activity: Activity): View? {
        return getNative(activity.applicationContext)
    }

    /**
     * Suspends until the AdListener reports back. It resumes with the AdView on load and with null
     * on failure. The isActive checks keep a cancelled or already resumed continuation from being
     * resumed again, for example by a later load event on the same view.
     */
    private suspend fun getBanner(ctx: Context, adSize: AdSize): View? = suspendCancellableCoroutine {
        val adView = AdView(ctx)
        adView.setAdSize(adSize)
        adView.adUnitId = adPlacementId.bannerPlacementId
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        println("Jorim admob banner requesting")
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(p0: LoadAdError) {
                println("Jorim admob banner onAdFailedToLoad ${p0.message}")
                if (it.isActive) it.resume(null)
            }

            override fun onAdLoaded() {
                println("Jorim admob banner onAdLoaded ")
                if (it.isActive) it.resume(adView)
            }

            // Opened and impression events are ignored for banners.
            override fun onAdOpened() {}
            override fun onAdImpression() {}
        }
    }

    /**
     * Returns true only when an ad is held and the gap has passed. For example, an ad loaded 30 s
     * after a dismissal, with the default 60 s gap, reports false until the 60 s are up.
     */
    private fun isFullAdLoaded(ctx: Context): Boolean {
        if (mInterstitialAd == null) requestInterstitial(ctx)
        return isFullAdLoaded && isTimeToShowFullAd(ctx)
    }

    /**
     * No gap check applies here. Each call made while entryFullAd is null calls requestEntryAd,
     * which has no in-flight check of its own.
     */
    private fun isEntryFullAdLoaded(ctx: Context): Boolean {
        if (entryFullAd == null) requestEntryAd(ctx)
        return isEntryFullAdLoaded
    }

    /**
     * The listener is stored before show() so that the content callback attached at load time can
     * reach it. When no ad is held, or the gap has not passed, the caller hears false at once and
     * the stored listener is cleared.
     */
    private fun showInterstitial(activity: Activity, listener: FullAdListener) {
        this.listener = listener
        if (mInterstitialAd != null) {
            if (isTimeToShowFullAd(activity)) mInterstitialAd!!.show(activity)
            else {
                this.listener!!.onComplete(false, adNetworkName.name)
                this.listener = null
            }
        } else {
            listener.onComplete(false, adNetworkName.name)
            this.listener = null
        }
        // This starts a load only when no ad is held and none is in flight. After a successful
        // show, mInterstitialAd stays set until dismissal, so the reload then comes from the
        // dismissal callback.
        requestInterstitialAd(activity)
    }

    fun requestInterstitial(context: Context) {
        // A held ad or an in-flight load makes this call only log. This keeps repeated calls from
        // isFullAdLoaded down to one load at a time.
        if (mInterstitialAd == null && !isFullAdLoading) {
            isFullAdLoading = true
            // Cleared here so that isFullAdLoaded reports false for the whole time the load is in
            // flight.
            isFullAdLoaded = false
            val adRequest = AdRequest.Builder().build()
            println("Jorim AdMob InterstitialAd requesting")
            // Per-country counters of the interstitial lifecycle in the realtime database
            val myRef = Firebase.database.getReference(getCountryCode(context)).child("full")
            // Each counter update reads the node once and then writes the stored value plus one,
            // or 1 when the child is missing. For example, a stored request count of 41 becomes
            // 42.
            myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.child("request").value != null){
                        // Whole numbers come back from the realtime database as Long, which is why
                        // the value is cast to Long before adding one.
                        val count = dataSnapshot.child("request").value as Long + 1
                        myRef.child("request").setValue(count)
                    } else {
                        myRef.child("request").setValue(1)
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    println("Jorim tracking onCancelled ${databaseError.message}")
                }
            })
            // The callback object created here captures context and myRef, and every later
            // callback on the loaded ad uses those same two values.
            InterstitialAd.load(context, adPlacementId.interstialPlacementId, adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            if (dataSnapshot.child("load").value != null){
                                val count = dataSnapshot.child("load").value as Long + 1
                                myRef.child("load").setValue(count)
                            } else {
                                myRef.child("load").setValue(1)
                            }
                        }
                        override fun onCancelled(databaseError: DatabaseError) {
                            println("Jorim tracking onCancelled ${databaseError.message}")
                        }
                    })
                    // Clearing the loading flag and storing the ad together means the next
                    // isFullAdLoaded call sees a held ad and starts no new load.
                    isFullAdLoading = false
                    mInterstitialAd = interstitialAd
                    isFullAdLoaded = true
                    println("Jorim AdMob InterstitialAd onAdLoaded")

                    // Attached at load time, so every show of this ad object reports here. The
                    // listener stored by showInterstitial is notified on dismissal or a failed show.
                    interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            println("Jorim AdMob onAdDismissedFullScreenContent")
                            myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                                override fun onDataChange(dataSnapshot: DataSnapshot) {
                                    if (dataSnapshot.child("dismiss").value != null){
                                        val count = dataSnapshot.child("dismiss").value as Long + 1
                                        myRef.child("dismiss").setValue(count)
                                    } else {
                                        myRef.child("dismiss").setValue(1)
                                    }
                                }
                                override fun onCancelled(databaseError: DatabaseError) {
                                    println("Jorim tracking onCancelled ${databaseError.message}")
                                }
                            })
                            // Starts the gap timer. With the default of 60, the next regular show
                            // is allowed no earlier than 60 s after this dismissal.
                            adDisplayTime = System.currentTimeMillis()
                            if (listener != null){
                                listener!!.onComplete(true, adNetworkName.name)
                                listener = null
                            }
                            // Clearing the reference must come before requestInterstitial, because
                            // that method skips the load while mInterstitialAd is non-null.
                            mInterstitialAd = null
                            requestInterstitial(context)
                        }

                        // A show only adds to the "show" counter. The listener is notified later,
                        // at dismissal.
                        override fun onAdShowedFullScreenContent() {
                            println("Jorim AdMob onAdShowedFullScreenContent ")
                            myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                                override fun onDataChange(dataSnapshot: DataSnapshot) {
                                    if (dataSnapshot.child("show").value != null){
                                        val count = dataSnapshot.child("show").value as Long + 1
                                        myRef.child("show").setValue(count)
                                    } else {
                                        myRef.child("show").setValue(1)
                                    }
                                }
                                override fun onCancelled(databaseError: DatabaseError) {
                                    println("Jorim tracking onCancelled ${databaseError.message}")
                                }
                            })
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            super.onAdFailedToShowFullScreenContent(adError)
                            // As on dismissal, but the caller hears false: the ad was not shown.
                            if (listener != null){
                                listener!!.onComplete(false, adNetworkName.name)
                                listener = null
                            }
                            // The same clear-then-reload order as on dismissal. adDisplayTime is
                            // left unchanged here, so a failed show does not restart the gap.
                            mInterstitialAd = null
                            requestInterstitial(context)
                            myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                                override fun onDataChange(dataSnapshot: DataSnapshot) {
                                    if (dataSnapshot.child("failedToShow").value != null){
                                        val count = dataSnapshot.child("failedToShow").value as Long + 1
                                        myRef.child("failedToShow").setValue(count)
                                    } else {
                                        myRef.child("failedToShow").setValue(1)
                                    }
                                }

                                override fun onCancelled(databaseError: DatabaseError) {
                                    println("Jorim tracking onCancelled ${databaseError.message}")
                                }
                            })
                        }

                        // Impressions are counted apart from shows under their own "impression"
                        // child.
                        override fun onAdImpression() {
                            super.onAdImpression()
                            myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                                override fun onDataChange(dataSnapshot: DataSnapshot) {
                                    if (dataSnapshot.child("impression").value != null){
                                        val count = dataSnapshot.child("impression").value as Long + 1
                                        myRef.child("impression").setValue(count)
                                    } else {
                                        myRef.child("impression").setValue(1)
                                    }
                                }

                                override fun onCancelled(databaseError: DatabaseError) {
                                    println("Jorim tracking onCancelled ${databaseError.message}")
                                }
                            })
                        }
                    }
                }

                // A failed load starts no retry. The next load begins on a later isFullAdLoaded or
                // showInterstitial call, once the flags below are cleared.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    println("Jorim AdMob mInterstitialAd onAdFailedToLoad ${loadAdError.message}")
                    myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            if (dataSnapshot.child("failed").value != null){
                                val count = dataSnapshot.child("failed").value as Long + 1
                                myRef.child("failed").setValue(count)
                            } else {
                                myRef.child("failed").setValue(1)
                            }
                        }

                        override fun onCancelled(databaseError: DatabaseError) {
                            println("Jorim tracking onCancelled ${databaseError.message}")
                        }
                    })
                    isFullAdLoading = false
                    isFullAdLoaded = false
                    mInterstitialAd = null
                }
            })
        } else {
            println("Jorim AdMob already requesting")
        }
    }

    /**
     * Starts an entry interstitial load and records its request, load time and outcome under the
     * country's "entry" node. Only the result is stored. The show callbacks are attached later, in
     * showEntryFullAd.
     */
    private fun requestEntryAd(ctx: Context) {
        println("Jorim AdMob requestEntryAd")
        isEntryFullAdLoading = true
        isEntryFullAdLoaded = false
        val myRef = Firebase.database.getReference(getCountryCode(ctx)).child("entry")
        myRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                println("Jorim tracking onDataChange $dataSnapshot")
                if (dataSnapshot.child("request").value != null){
                    val count = dataSnapshot.child("request").value as Long + 1
                    myRef.child("request").setValue(count)
                } else {
                    myRef.child("request").setValue(1)
                }
            }
            override fun onCancelled(databaseError: DatabaseError) {
                println("Jorim tracking onCancelled ${databaseError.message}")
            }
        })

        // The timestamp is taken right before InterstitialAd.load, so the measured time covers the
        // SDK load but not the database read above.
        reqEntryTime = System.currentTimeMillis()

        InterstitialAd.load(ctx, adPlacementId.entryFullPlacementId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                super.onAdLoaded(ad)
                // The elapsed load time in milliseconds picks a counter name. For example, a load
                // that takes 8500 ms is counted under "7-10".
                val diff = System.currentTimeMillis() - reqEntryTime
                println("Jorim entry interval " +diff)
                val intervalSlot = getIntervalSlot(diff)
                // One read of the entry node updates both the interval bucket and the "load"
                // counter.
                myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        if (dataSnapshot.child(intervalSlot).value != null){
                            val count = dataSnapshot.child(intervalSlot).value as Long + 1
                            myRef.child(intervalSlot).setValue(count)
                        } else {
                            myRef.child(intervalSlot).setValue(1)
                        }

                        if (dataSnapshot.child("load").value != null){
                            val count = dataSnapshot.child("load").value as Long + 1
                            myRef.child("load").setValue(count)
                        } else {
                            myRef.child("load").setValue(1)
                        }
                    }
                    override fun onCancelled(databaseError: DatabaseError) {
                        println("Jorim tracking onCancelled ${databaseError.message}")
                    }
                })
                // From here isEntryFullAdLoaded returns true until a show clears entryFullAd.
                isEntryFullAdLoading = false
                entryFullAd = ad
                isEntryFullAdLoaded = true
                println("Jorim AdMob entryFullAd onAdLoaded id ${ad.adUnitId}")
            }
            // As with the regular ad, a failure starts no retry. A later isEntryFullAdLoaded call
            // requests again once entryFullAd is null.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        if (dataSnapshot.child("failed").value != null){
                            val count = dataSnapshot.child("failed").value as Long + 1
                            myRef.child("failed").setValue(count)
                        } else {
                            myRef.child("failed").setValue(1)
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        println("Jorim tracking onCancelled ${databaseError.message}")
                    }
                })
                isEntryFullAdLoading = false
                isEntryFullAdLoaded = false
                entryFullAd = null
                println("Jorim AdMob entryFullAd onAdFailedToLoad")
            }
        })
    }

    /**
     * The entry ad has no time gap check. The caller's listener is called with true on dismissal,
     * with false when the ad fails to show, or with false at once when no ad is held.
     */
    private fun showEntryFullAd(activity: Activity, fullAdListener: FullAdListener){
        if (entryFullAd != null){
            entryFullAd?.show(activity)
            // The entry node is looked up from the Activity's country code each time an entry ad
            // is shown.
            val myRef = Firebase.database.getReference(getCountryCode(activity)).child("entry")

            println("Jorim AdMob entryFullAd showEntryFullAd ${entryFullAd?.adUnitId}")

            entryFullAd?.fullScreenContentCallback = object : FullScreenContentCallback(){
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            if (dataSnapshot.child("dismiss").value != null){
                                val count = dataSnapshot.child("dismiss").value as Long + 1
                                myRef.child("dismiss").setValue(count)
                            } else {
                                myRef.child("dismiss").setValue(1)
                            }
                        }

                        override fun onCancelled(databaseError: DatabaseError) {
                            println("Jorim tracking onCancelled ${databaseError.message}")
                        }
                    })
                    // The entry ad is not reloaded after dismissal. Clearing entryFullAd makes the
                    // next isEntryFullAdLoaded call start a new load.
                    fullAdListener.onComplete(true, adNetworkName.name)
                    entryFullAd = null
                    println("Jorim AdMob entryFullAd onAdDismissedFullScreenContent")
                }

                override fun onAdShowedFullScreenContent() {
                    myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            if (dataSnapshot.child("show").value != null){
                                val count = dataSnapshot.child("show").value as Long + 1
                                myRef.child("show").setValue(count)
                            } else {
                                myRef.child("show").setValue(1)
                            }
                        }

                        override fun onCancelled(databaseError: DatabaseError) {
                            println("Jorim tracking onCancelled ${databaseError.message}")
                        }
                    })
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            if (dataSnapshot.child("impression").value != null){
                                val count = dataSnapshot.child("impression").value as Long + 1
                                myRef.child("impression").setValue(count)
                            } else {
                                myRef.child("impression").setValue(1)
                            }
                        }

                        override fun onCancelled(databaseError: DatabaseError) {
                            println("Jorim tracking onCancelled ${databaseError.message}")
                        }
                    })
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    // The caller hears false and the ad is dropped, with no reload, just as on
                    // dismissal.
                    fullAdListener.onComplete(false, adNetworkName.name)
                    entryFullAd = null
                    myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            if (dataSnapshot.child("failedToShow").value != null){
                                val count = dataSnapshot.child("failedToShow").value as Long + 1
                                myRef.child("failedToShow").setValue(count)
                            } else {
                                myRef.child("failedToShow").setValue(1)
                            }
                        }

                        override fun onCancelled(databaseError: DatabaseError) {
                            println("Jorim tracking onCancelled ${databaseError.message}")
                        }
                    })
                }
            }
        } else {
            // With no entry ad held, the caller hears false at once and nothing is counted.
            fullAdListener.onComplete(false, adNetworkName.name)
            println("Jorim AdMob entryFullAd is null")
        }
    }

    /**
     * Computes the screen width in density-independent pixels and asks the SDK for an anchored
     * adaptive banner of that width. For example, 1080 px at density 2.75 gives 392 dp, after
     * truncation by toInt.
     */
    private fun getAdaptiveBannerAdSize(activity: Activity): AdSize {
        val outMetrics = DisplayMetrics()
        // On API 30 and above, the real metrics come from the Activity's display, and if
        // activity.display is null the metrics object keeps its defaults. Older versions use the
        // deprecated defaultDisplay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display?.getRealMetrics(outMetrics)
        } else {
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(outMetrics)
        }

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density

        val adWidth = (widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity.applicationContext, adWidth)
    }

    /**
     * Inflates one NativeAdView, fills it when the native ad arrives, and resumes with that same
     * view on load or with null on failure. The isActive checks play the same role as in
     * getBanner.
     */
    private suspend fun getNative(ctx: Context): View? = suspendCancellableCoroutine { cont ->
        val builder = AdLoader.Builder(ctx, adPlacementId.nativePlacementId)
        val adView = LayoutInflater.from(ctx).inflate(R.layout.ad_unified, null) as NativeAdView
        builder.forNativeAd { nativeAd -> populateUnifiedNativeAdView(nativeAd, adView) }
        // Video assets start muted.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(p0: LoadAdError) {
                println("Jorim admob native failed ${p0.message}")
                if (cont.isActive) cont.resume(null)
            }
            override fun onAdLoaded() { println("Jorim admob native loaded ")
                if (cont.isActive) cont.resume(adView)
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Binds each asset slot to a view in the layout by id, fills or hides each slot from the ad's
     * assets, and finally registers the ad with the view.
     */
    private fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline
        adView.mediaView?.setMediaContent(nativeAd.mediaContent!!)
        // Blank body and call-to-action texts use INVISIBLE, so the layout keeps their space.
        if (nativeAd.body.isNullOrBlank()) {
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction.isNullOrBlank()) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        // A missing icon uses GONE instead, so its space is removed from the layout.
        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }

        // Price and store views are optional in the layout
        if (adView.priceView != null) {
            if (nativeAd.price == null) {
                adView.priceView?.visibility = View.INVISIBLE
            } else {
                adView.priceView?.visibility = View.VISIBLE
                (adView.priceView as TextView).text = nativeAd.price
            }
        }

        if (adView.storeView != null) {
            if (nativeAd.store == null) {
                adView.storeView?.visibility = View.INVISIBLE
            } else {
                adView.storeView?.visibility = View.VISIBLE
                (adView.storeView as TextView).text = nativeAd.store
            }
        }

        // The SDK gives starRating as a Double, and RatingBar takes a Float.
        if (nativeAd.starRating == null) {
            adView.starRatingView?.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView?.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }

        // setNativeAd is called after every asset view has been bound and filled.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Compares whole seconds since the last dismissal with the "admob" preference, which defaults
     * to 60. Integer division truncates, so 59999 ms counts as 59 s and fails a 60 s gap.
     */
    private fun isTimeToShowFullAd(ctx: Context): Boolean {
        val pref = PreferenceManager.getDefaultSharedPreferences(ctx)
        val diffInSec = (System.currentTimeMillis() - adDisplayTime).div(1000L)
        return diffInSec >= pref.getLong("admob", 60L)
    }

    /**
     * networkCountryIso is the ISO country code of the registered mobile network, and it can be
     * empty when there is no such network. The result is the top-level key for every tracking
     * counter, with "in" as the fallback.
     */
    fun getCountryCode(ctx: Context): String {
        val telephonyManager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode = telephonyManager.networkCountryIso
        return if (countryCode.isEmpty()) "in" else countryCode
    }

    // Buckets the entry ad load time (ms) for the tracking counters
    private fun getIntervalSlot(interval: Long) = when {
        // Bounds are inclusive upper limits. For example, 7000 ms gives "0-7", 7001 ms gives
        // "7-10", and 15000 ms gives "Above 12".
        interval <= 7000L -> "0-7"
        interval <= 10000L -> "7-10"
        interval <= 12000L -> "10-12"
        else -> "Above 12"
    }
}
