// A plain stand-in for MoPub's banner view and interstitial (no real ad service): a non-empty ad unit id fills with
// a placeholder, an empty one fails; results come later, on the main thread.
package com.mopub.mobileads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mopub.common.placeholderAd
import com.mopub.common.postMain

enum class MoPubErrorCode(val intCode: Int) { MISSING_AD_UNIT_ID(1) }

class MoPubView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adSize: MoPubAdSize? = null
    var bannerAdListener: BannerAdListener? = null

    enum class MoPubAdSize { HEIGHT_50, HEIGHT_250 }

    interface BannerAdListener {
        fun onBannerLoaded(banner: MoPubView)
        fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?)
        fun onBannerClicked(banner: MoPubView?)
        fun onBannerExpanded(banner: MoPubView?)
        fun onBannerCollapsed(banner: MoPubView?)
    }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** The result is posted, so a listener set right after this call still hears it. */
    fun loadAd(moPubAdSize: MoPubAdSize) {
        adSize = moPubAdSize
        postMain {
            if (adUnitId.isNullOrEmpty()) {
                bannerAdListener?.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID)
            } else {
                removeAllViews()
                addView(placeholderAd(context))
                bannerAdListener?.onBannerLoaded(this)
            }
        }
    }
}

class MoPubInterstitial(activity: Activity, private val adUnitId: String) {
    var interstitialAdListener: InterstitialAdListener? = null
    var isReady = false
        private set

    interface InterstitialAdListener {
        fun onInterstitialLoaded(interstitial: MoPubInterstitial?)
        fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode)
        fun onInterstitialShown(interstitial: MoPubInterstitial?)
        fun onInterstitialClicked(interstitial: MoPubInterstitial?)
        fun onInterstitialDismissed(interstitial: MoPubInterstitial?)
    }

    fun load() = postMain {
        isReady = adUnitId.isNotEmpty()
        if (isReady) {
            interstitialAdListener?.onInterstitialLoaded(this)
        } else {
            interstitialAdListener?.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID)
        }
    }

    /** An ad is shown once: afterwards it is no longer ready. */
    fun show(): Boolean {
        if (!isReady) return false
        isReady = false
        postMain { interstitialAdListener?.onInterstitialShown(this) }
        postMain { interstitialAdListener?.onInterstitialDismissed(this) }
        return true
    }
}
