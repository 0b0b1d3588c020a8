/*
 * Bridges banner load callbacks to a suspended coroutine. The continuation resumes once: with the
 * AdView on load, or with null on error.
 */
package com.sm.newadlib.networks

import android.view.View
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdView
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class FBAdsBannerListener(
                          private val continuation: CancellableContinuation<View?>,
                          private val adView: AdView): AdListener {
    override fun onError(ad: Ad?, adError: AdError?) {
        println("Kabir fb banner onError ${adError?.errorMessage}")
        // The isActive check skips resuming a cancelled or already resumed continuation, which
        // would throw.
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }

    override fun onAdLoaded(ad: Ad?) {
        println("Kabir fb banner onAdLoaded ")
        if (continuation.isActive) {
            continuation.resume(adView)
        }
    }

    /**
     * Clicks and impressions do not change the result.
     */
    override fun onAdClicked(ad: Ad?) {

    }

    override fun onLoggingImpression(ad: Ad?) {

    }
}
