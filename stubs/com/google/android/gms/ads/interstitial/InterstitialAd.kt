// A plain stand-in for the Google Mobile Ads interstitial (no real ad service): a non-empty ad unit id loads a
// placeholder ad; show() reports shown, impression and dismissed, later on the main thread.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.loadFullScreen
import com.google.android.gms.ads.showFullScreen

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()

class InterstitialAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) = showFullScreen { fullScreenContentCallback }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) =
            loadFullScreen(adUnitId, { InterstitialAd(adUnitId) }, loadCallback)
    }
}
