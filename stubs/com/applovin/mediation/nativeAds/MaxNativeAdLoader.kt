// A plain stand-in for AppLovin MAX's native ad loader: a non-empty ad unit id gives a placeholder native view.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.noAdUnitError
import com.applovin.mediation.placeholderAdView

class MaxNativeAdView internal constructor(context: Context) : FrameLayout(context) {
    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

/**
 * Only load callbacks exist here; the real listener also reports clicks and expiry.
 */
abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
}

class MaxNativeAdLoader(private val adUnitId: String, private val context: Context) {
    private var adListener: MaxNativeAdListener? = null

    fun setNativeAdListener(listener: MaxNativeAdListener?) {
        adListener = listener
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            if (adUnitId.isEmpty()) {
                adListener?.onNativeAdLoadFailed(adUnitId, noAdUnitError())
            } else {
                val view = MaxNativeAdView(context)
                view.addView(placeholderAdView(context))
                adListener?.onNativeAdLoaded(view, MaxAd(adUnitId))
            }
        }
    }
}
