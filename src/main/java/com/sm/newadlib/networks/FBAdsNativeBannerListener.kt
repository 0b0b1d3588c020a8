/*
 * Resumes a suspended native-banner request once. On load it renders the NativeBannerAd into a
 * view with the HEIGHT_120 template using ctx; on error it resumes with null.
 */
package com.sm.newadlib.networks

import android.content.Context
import android.view.View
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.facebook.ads.NativeBannerAdView
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class FBAdsNativeBannerListener(private val continuation: CancellableContinuation<View?>,
                                private val ctx: Context,
                                private val adView:NativeBannerAd):NativeAdListener {
    /**
     * Media download is not awaited; the view is returned as soon as onAdLoaded fires.
     */
    override fun onMediaDownloaded(ad: Ad?) {
    }

    override fun onError(ad: Ad?, adError: AdError?) {
        println("Kabir fb nativeBanner onError ${adError?.errorMessage}")
        // Skips the resume after cancellation or an earlier resume, since resuming twice throws.
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }

    override fun onAdLoaded(ad: Ad?) {
        println("Kabir fb nativeBanner onAdLoaded ")
        if (continuation.isActive) {
            continuation.resume(NativeBannerAdView.render(ctx,adView,NativeBannerAdView.Type.HEIGHT_120))
        }
    }

    override fun onAdClicked(ad: Ad?) {

    }

    override fun onLoggingImpression(ad: Ad?) {

    }

}
