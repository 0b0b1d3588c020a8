// A plain stand-in for the Google Mobile Ads SDK (AdMob) core classes, without the real ad service: loads answer
// later on the main thread, a non-empty ad unit id fills with a placeholder, an empty one fails.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

internal fun postMain(block: () -> Unit) {
    mainHandler.post(block)
}

/** The placeholder ad: a solid green view with the word "Ad" and the network's name. */
internal fun placeholderAd(context: Context): View = TextView(context).apply {
    text = "Ad\nAdMob"
    gravity = Gravity.CENTER
    setTextColor(Color.WHITE)
    setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32))
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

internal fun noFill() = LoadAdError(3, "No ad unit id")

/** Shared by the full-screen formats: reports shown, impression and dismissed, each posted. */
internal fun showFullScreen(callback: () -> FullScreenContentCallback?) {
    postMain { callback()?.onAdShowedFullScreenContent() }
    postMain { callback()?.onAdImpression() }
    // Dismissed is posted right after impression, whereas the real ad is dismissed only when the
    // user closes it.
    postMain { callback()?.onAdDismissedFullScreenContent() }
}

internal fun <T> loadFullScreen(adUnitId: String, ad: () -> T, callback: AdLoadCallback<T>) = postMain {
    if (adUnitId.isEmpty()) callback.onAdFailedToLoad(noFill()) else callback.onAdLoaded(ad())
}

/**
 * The real listener receives an InitializationStatus; this one is called with no argument.
 */
fun interface OnInitializationCompleteListener {
    fun onInitializationComplete()
}

object MobileAds {
    private var requestConfiguration: RequestConfiguration? = null

    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        this.requestConfiguration = requestConfiguration
    }

    fun initialize(context: Context, listener: OnInitializationCompleteListener) = postMain { listener.onInitializationComplete() }
}

class RequestConfiguration private constructor(private val testDeviceIds: List<String>) {
    class Builder {
        private var testDeviceIds: List<String> = emptyList()
        fun setTestDeviceIds(testDeviceIds: List<String>) = apply { this.testDeviceIds = testDeviceIds }
        fun build() = RequestConfiguration(testDeviceIds)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val LARGE_BANNER = AdSize(320, 100)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)

        /**
         * The height here is only 50 or 90, chosen by width, whereas the real adaptive size is
         * worked out from the device's screen.
         */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, if (width >= 728) 90 else 50)
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(p0: LoadAdError) {}
    open fun onAdOpened() {}
    open fun onAdImpression() {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdImpression() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

class AdView(context: Context) : FrameLayout(context) {
    private var adSize: AdSize? = null
    var adUnitId: String = ""
    var adListener: AdListener? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
    }

    /** The result is posted, so a listener set right after this call still hears it. */
    fun loadAd(adRequest: AdRequest) = postMain {
        // No ad size is needed and an empty unit id fails through the listener, whereas the real
        // AdView throws if either is unset before loadAd.
        if (adUnitId.isEmpty()) {
            adListener?.onAdFailedToLoad(noFill())
        } else {
            removeAllViews()
            addView(placeholderAd(context))
            adListener?.onAdLoaded()
        }
    }
}

class VideoOptions private constructor() {
    class Builder {
        private var startMuted = true
        fun setStartMuted(startMuted: Boolean) = apply { this.startMuted = startMuted }
        fun build() = VideoOptions()
    }
}

class AdLoader private constructor(
    private val adUnitId: String,
    private val nativeListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    fun loadAd(adRequest: AdRequest) = postMain {
        if (adUnitId.isEmpty()) {
            adListener?.onAdFailedToLoad(noFill())
        } else {
            nativeListener?.onNativeAdLoaded(NativeAd("Ad", "AdMob", "Open", MediaContent()))
            adListener?.onAdLoaded()
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var nativeListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null
        private var options: NativeAdOptions? = null
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeListener = listener }
        fun withNativeAdOptions(options: NativeAdOptions) = apply { this.options = options }
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        fun build() = AdLoader(adUnitId, nativeListener, adListener)
    }
}
