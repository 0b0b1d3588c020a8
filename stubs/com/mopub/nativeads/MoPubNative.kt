// A plain stand-in for MoPub's native ads (no real ad service): a request with a non-empty ad unit id loads an ad
// whose view is a solid placeholder, an empty id fails; results come later, on the main thread.
package com.mopub.nativeads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.mopub.common.placeholderAd
import com.mopub.common.postMain
import java.util.EnumSet

enum class NativeErrorCode { NETWORK_NO_FILL }

interface MoPubAdRenderer

class NativeAd internal constructor() {
    private var eventListener: MoPubNativeEventListener? = null

    interface MoPubNativeEventListener {
        fun onImpression(view: View?)
        fun onClick(view: View?)
    }

    fun setMoPubNativeEventListener(listener: MoPubNativeEventListener?) {
        eventListener = listener
    }
}

class MoPubNative(context: Context, private val adUnitId: String, private val listener: MoPubNativeNetworkListener) {
    private val renderers = mutableListOf<MoPubAdRenderer>()

    interface MoPubNativeNetworkListener {
        fun onNativeLoad(nativeAd: NativeAd?)
        fun onNativeFail(nativeErrorCode: NativeErrorCode?)
    }

    fun registerAdRenderer(renderer: MoPubAdRenderer) {
        renderers.add(renderer)
    }

    fun makeRequest(requestParameters: RequestParameters) = postMain {
        // Ignores the request parameters and the registered renderers, while the real SDK asks for
        // the desired assets and renders through those renderers.
        if (adUnitId.isEmpty()) listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL) else listener.onNativeLoad(NativeAd())
    }
}

class AdapterHelper(private val context: Context, start: Int, interval: Int) {
    /**
     * Returns a new placeholder for any arguments, while the real AdapterHelper renders the given
     * ad through the view binder and can reuse convertView.
     */
    fun getAdView(convertView: View?, parent: ViewGroup?, nativeAd: NativeAd?, viewBinder: ViewBinder?): View =
        placeholderAd(context)
}

class ViewBinder private constructor(val layoutId: Int) {
    class Builder(private val layoutId: Int) {
        fun titleId(id: Int) = this
        fun textId(id: Int) = this
        fun mainImageId(id: Int) = this
        fun iconImageId(id: Int) = this
        fun callToActionId(id: Int) = this
        fun privacyInformationIconImageId(id: Int) = this
        fun sponsoredTextId(id: Int) = this
        fun build() = ViewBinder(layoutId)
    }
}

class MoPubStaticNativeAdRenderer(private val viewBinder: ViewBinder) : MoPubAdRenderer

class FacebookAdRenderer(private val viewBinder: FacebookViewBinder) : MoPubAdRenderer {
    class FacebookViewBinder private constructor(val layoutId: Int) {
        class Builder(private val layoutId: Int) {
            fun titleId(id: Int) = this
            fun textId(id: Int) = this
            fun mediaViewId(id: Int) = this
            fun adIconViewId(id: Int) = this
            fun callToActionId(id: Int) = this
            fun adChoicesRelativeLayoutId(id: Int) = this
            fun build() = FacebookViewBinder(layoutId)
        }
    }
}

class RequestParameters private constructor(val desiredAssets: EnumSet<NativeAdAsset>?) {
    enum class NativeAdAsset { TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT, SPONSORED }

    class Builder {
        private var desiredAssets: EnumSet<NativeAdAsset>? = null
        fun desiredAssets(desiredAssets: EnumSet<NativeAdAsset>) = apply { this.desiredAssets = desiredAssets }
        fun build() = RequestParameters(desiredAssets)
    }
}
