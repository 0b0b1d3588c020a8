// A plain stand-in for the Facebook Audience Network SDK (no real ad service): init completes, loads answer later
// on the main thread, a non-empty placement id fills with a placeholder, an empty one fails.
package com.facebook.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private fun postMain(block: () -> Unit) {
    mainHandler.post(block)
}

/** The placeholder ad: a solid blue view with the word "Ad" and the network's name. */
private fun placeholderAd(context: Context): View = TextView(context).apply {
    text = "Ad\nFacebook"
    gravity = Gravity.CENTER
    setTextColor(Color.WHITE)
    setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0))
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

private fun noFill() = AdError(1001, "No placement id")

object AudienceNetworkAds {
    private var initialized = false

    fun interface InitListener {
        fun onInitialized()
    }

    class InitSettingsBuilder internal constructor() {
        private var listener: InitListener? = null
        fun withInitListener(listener: InitListener) = apply { this.listener = listener }
        fun initialize() = postMain {
            initialized = true
            listener?.onInitialized()
        }
    }

    fun buildInitSettings(context: Context) = InitSettingsBuilder()

    fun isInitialized(context: Context) = initialized

    fun initialize(context: Context) = buildInitSettings(context).initialize()
}

interface Ad

class AdError(val errorCode: Int, val errorMessage: String)

interface AdListener {
    fun onError(ad: Ad?, adError: AdError?)
    fun onAdLoaded(ad: Ad?)
    fun onAdClicked(ad: Ad?)
    fun onLoggingImpression(ad: Ad?)
}

interface InterstitialAdListener {
    fun onError(ad: Ad?, adError: AdError)
    fun onAdLoaded(ad: Ad?)
    fun onAdClicked(ad: Ad?)
    fun onLoggingImpression(ad: Ad?)
    fun onInterstitialDisplayed(ad: Ad?)
    fun onInterstitialDismissed(ad: Ad?)
}

interface NativeAdListener : AdListener {
    fun onMediaDownloaded(ad: Ad?)
}

/** What buildLoadAdConfig().withAdListener(..).build() gives to loadAd. */
class LoadAdConfig<L> internal constructor(internal val listener: L?)

class LoadAdConfigBuilder<L> internal constructor() {
    private var listener: L? = null
    fun withAdListener(listener: L) = apply { this.listener = listener }
    fun build() = LoadAdConfig(listener)
}

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        val BANNER_HEIGHT_50 = AdSize(-1, 50)
        val BANNER_HEIGHT_90 = AdSize(-1, 90)
        val RECTANGLE_HEIGHT_250 = AdSize(-1, 250)
    }
}

/**
 * adSize is kept but never used, and the view fills its parent, whereas the real banner takes its
 * height from the size.
 */
class AdView(context: Context, private val placementId: String, private val adSize: AdSize) : FrameLayout(context), Ad {
    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun buildLoadAdConfig() = LoadAdConfigBuilder<AdListener>()

    fun loadAd(config: LoadAdConfig<AdListener>) = postMain {
        if (placementId.isEmpty()) {
            config.listener?.onError(this, noFill())
        } else {
            removeAllViews()
            addView(placeholderAd(context))
            config.listener?.onAdLoaded(this)
        }
    }
}

class InterstitialAd(context: Context, private val placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null
    var isAdLoaded = false
        private set

    fun buildLoadAdConfig() = LoadAdConfigBuilder<InterstitialAdListener>()

    fun loadAd(config: LoadAdConfig<InterstitialAdListener>) {
        listener = config.listener
        postMain {
            isAdLoaded = placementId.isNotEmpty()
            if (isAdLoaded) listener?.onAdLoaded(this) else listener?.onError(this, noFill())
        }
    }

    /** An ad is shown once: afterwards it is no longer loaded. */
    fun show() {
        // A show before a successful load throws IllegalStateException here, whereas the real
        // show() returns false.
        check(isAdLoaded) { "Interstitial ad is not loaded" }
        isAdLoaded = false
        postMain { listener?.onInterstitialDisplayed(this) }
        postMain { listener?.onLoggingImpression(this) }
        // Dismissed is posted right after displayed and impression, whereas the real ad is
        // dismissed only when the user closes it.
        postMain { listener?.onInterstitialDismissed(this) }
    }
}

open class NativeAdBase internal constructor(private val placementId: String) : Ad {
    fun buildLoadAdConfig() = LoadAdConfigBuilder<NativeAdListener>()

    fun loadAd(config: LoadAdConfig<NativeAdListener>) = postMain {
        if (placementId.isEmpty()) config.listener?.onError(this, noFill()) else config.listener?.onAdLoaded(this)
    }
}

class NativeAd(context: Context, placementId: String) : NativeAdBase(placementId)

class NativeBannerAd(context: Context, placementId: String) : NativeAdBase(placementId)

/** Named by the layout native_ad_fan_list_item; a plain frame. */
class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

object NativeAdView {
    /**
     * The ad passed in is ignored and every render gives the same placeholder, whereas the real
     * view draws the ad's own content.
     */
    fun render(context: Context, nativeAd: NativeAd): View = placeholderAd(context)
}

object NativeBannerAdView {
    enum class Type { HEIGHT_120 }

    fun render(context: Context, nativeBannerAd: NativeBannerAd, type: Type): View = placeholderAd(context)
}
