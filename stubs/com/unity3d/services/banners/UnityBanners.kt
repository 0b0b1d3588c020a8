// A plain stand-in for Unity Ads' banners (no real ad service): loading a non-empty placement gives a solid
// placeholder view, an empty one an error, later on the main thread.
package com.unity3d.services.banners

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.unity3d.services.banners.view.BannerPosition

interface IUnityBannerListener {
    fun onUnityBannerLoaded(placementId: String?, view: View)
    fun onUnityBannerUnloaded(placementId: String)
    fun onUnityBannerShow(placementId: String)
    fun onUnityBannerClick(placementId: String)
    fun onUnityBannerHide(placementId: String)
    fun onUnityBannerError(placementId: String)
}

object UnityBanners {
    private var listener: IUnityBannerListener? = null
    private var position: BannerPosition? = null

    fun setBannerPosition(position: BannerPosition) {
        this.position = position
    }

    fun setBannerListener(listener: IUnityBannerListener?) {
        this.listener = listener
    }

    /** The result is posted and goes to the listener set at that time. */
    fun loadBanner(activity: Activity, placementId: String) {
        Handler(Looper.getMainLooper()).post {
            if (placementId.isEmpty()) listener?.onUnityBannerError(placementId)
            else listener?.onUnityBannerLoaded(placementId, placeholderAd(activity))
        }
    }

    /** The placeholder ad: a solid blue-grey view with the word "Ad" and the network's name. */
    private fun placeholderAd(activity: Activity): View = TextView(activity).apply {
        text = "Ad\nUnity"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F))
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
