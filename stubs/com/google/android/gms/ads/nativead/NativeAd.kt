// A plain stand-in for the Google Mobile Ads native ad classes (no real ad service): the loaded ad carries a
// headline "Ad", the body "AdMob" and a media view that shows a solid placeholder.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.placeholderAd

class NativeAd internal constructor(
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val mediaContent: MediaContent?,
    val icon: Image? = null,
    val price: String? = null,
    val store: String? = null,
    val starRating: Double? = null,
    val advertiser: String? = null
) {
    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

class MediaContent internal constructor()

class NativeAdOptions private constructor() {
    class Builder {
        private var videoOptions: com.google.android.gms.ads.VideoOptions? = null
        fun setVideoOptions(videoOptions: com.google.android.gms.ads.VideoOptions) = apply { this.videoOptions = videoOptions }
        fun build() = NativeAdOptions()
    }
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun setMediaContent(mediaContent: MediaContent) {
        removeAllViews()
        addView(placeholderAd(context))
    }
}

/** Root of a native ad layout: holds the asset views and the ad they show. */
class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var mediaView: MediaView? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var priceView: View? = null
    var starRatingView: View? = null
    var storeView: View? = null
    var advertiserView: View? = null
    private var nativeAd: NativeAd? = null

    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
    }
}
