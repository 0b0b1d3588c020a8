// A plain stand-in for AppLovin MAX's banner / MREC view: a non-empty ad unit id fills it with a placeholder.
package com.applovin.mediation.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.noAdUnitError
import com.applovin.mediation.placeholderAdView

/**
 * adFormat is ignored here; the real MAX view uses it to pick banner or MREC size.
 */
class MaxAdView(private val adUnitId: String, adFormat: MaxAdFormat, context: Context) : FrameLayout(context) {
    private var adListener: MaxAdViewAdListener? = null

    fun setListener(listener: MaxAdViewAdListener?) {
        adListener = listener
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            if (adUnitId.isEmpty()) {
                adListener?.onAdLoadFailed(adUnitId, noAdUnitError())
            } else {
                removeAllViews()
                addView(placeholderAdView(context))
                adListener?.onAdLoaded(MaxAd(adUnitId))
            }
        }
    }
}
