/*
 * Gives app screens a small layer over AdsHandler. Full-screen ads take a listener with no
 * arguments, banner and native calls pass the container straight through, and activity changes
 * start from a shared app context rather than the caller's activity.
 */
package com.sm.tracking

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.peltatia.wallpaperframes.app.MyAppController
import com.sm.newadlib.handlers.AdsHandler
import com.sm.newadlib.listeners.FullAdListener

object AdUtils {

    interface AdListener{
        fun onComplete()
    }

    /**
     * The wrapping listener drops isAdDisplay and the network name, so callers carry on the same
     * way whether an ad was shown or failed.
     */
    fun showEntryFullAd(activity: Activity, listener: AdListener){
        AdsHandler.showEntryInterstitialAds( activity, object : FullAdListener {
            override fun onComplete(isAdDisplay: Boolean, adNetwork: String) {
                listener.onComplete()
            }
        } )
    }

    fun showFullAd(activity: Activity, listener: AdListener){
        AdsHandler.showInterstitialAds( activity,object : FullAdListener {
            override fun onComplete(isAdDisplay: Boolean, adNetwork: String) {
                listener.onComplete()
            }
        } )
    }

    fun showBanner(activity: Activity, adContainer: ViewGroup){
        AdsHandler.showBannerAd(activity, adContainer)
    }

    fun showLBanner(activity: Activity, adContainer: ViewGroup){
        AdsHandler.showLBannerAd(activity, adContainer)
    }

    fun showMBanner(activity: Activity, adContainer: ViewGroup){
        AdsHandler.showMedBannerAd(activity, adContainer)
    }

    fun showNativeBanner(activity: Activity, adContainer: ViewGroup){
        AdsHandler.showNativeBannerAd(activity, adContainer)
    }

    fun showNative(activity: Activity, adContainer: ViewGroup){
        AdsHandler.showNativeAd(activity, adContainer)
    }

    fun launchReview(activity: Activity){
        AdsHandler.launchReviewPopup(activity, null)
    }

    fun changeActivity(intent: Intent){
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added to the caller's intent in place before the
        // start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        MyAppController.context.startActivity(intent)
    }

}
