/*
 * Resumes a suspended native-ad request once. On load it returns the view that NativeAdView.render
 * builds from the NativeAd with its default template; on error it returns null.
 */
package com.sm.newadlib.networks

import android.content.Context
import android.view.View
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdView
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class FBAdsNativeListener(private val continuation: CancellableContinuation<View?>,
                          private val ctx: Context,
                          private val adView: NativeAd): NativeAdListener {
    /**
     * Media download is not awaited before the view is returned.
     */
    override fun onMediaDownloaded(ad: Ad?) {
    }

    override fun onError(ad: Ad?, adError: AdError?) {
        println("Kabir fb native onError ${adError?.errorMessage}")
        // Leaves a cancelled or already resumed continuation untouched.
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }

    override fun onAdLoaded(ad: Ad?) {
        println("Kabir fb native onAdLoaded ")
        if (continuation.isActive) {
            continuation.resume(NativeAdView.render(ctx,adView))
        }
    }

    override fun onAdClicked(ad: Ad?) {

    }

    override fun onLoggingImpression(ad: Ad?) {


    }

}
