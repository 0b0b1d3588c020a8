// A plain stand-in for AppLovin MAX's interstitial: a non-empty ad unit id loads, a show reports displayed then hidden.
package com.applovin.mediation.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.noAdUnitError

class MaxInterstitialAd(private val adUnitId: String, activity: Activity) {
    private val handler = Handler(Looper.getMainLooper())
    private var adListener: MaxAdListener? = null

    var isReady = false
        private set

    fun setListener(listener: MaxAdListener?) {
        adListener = listener
    }

    fun loadAd() {
        handler.post {
            if (adUnitId.isEmpty()) {
                adListener?.onAdLoadFailed(adUnitId, noAdUnitError())
            } else {
                isReady = true
                adListener?.onAdLoaded(MaxAd(adUnitId))
            }
        }
    }

    fun showAd() {
        val ad = MaxAd(adUnitId)
        if (!isReady) {
            handler.post { adListener?.onAdDisplayFailed(ad, MaxError(-23, "Ad not ready")) }
            return
        }
        isReady = false
        // Hidden follows displayed in the same posted block, whereas the real ad hides only when
        // the user closes it.
        handler.post {
            adListener?.onAdDisplayed(ad)
            adListener?.onAdHidden(ad)
        }
    }
}
