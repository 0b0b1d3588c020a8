/*
 * Fills a container with the first native banner view that a network in the placement's priority
 * list produces. The container is prepared right away. A coroutine on the main dispatcher then
 * asks the networks in order and swaps in the first non-null view.
 */
package com.sm.newadlib.handlers

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.sm.newadlib.networks.AdIterationMode
import com.sm.newadlib.networks.PlacementConfig
import com.sm.newadlib.utils.Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeBannerAdsHandler {
    var placementConfig: PlacementConfig
    constructor(placementConfig: PlacementConfig) {
        this.placementConfig = placementConfig
    }
    fun showNativeBanner(ctx: Activity, container: ViewGroup){
        Util.prepareNBContainer(container)
        CoroutineScope(Dispatchers.Main).launch {
            val nativeBannerAds = showNativeBannerAds(ctx)
            // With no view from any network, the container stays as prepareNBContainer left it.
            if (nativeBannerAds != null) {
                container.removeAllViews()
                container.addView(nativeBannerAds)
            }
        }

    }
   /**
    * Public and suspending, so callers can fetch the banner view without passing a container.
    * Modes other than ResetEveryTime return null.
    */
   suspend fun showNativeBannerAds(ctx: Activity): View? {
        if(placementConfig.adIterationMode == AdIterationMode.ResetEveryTime){
            // ads traval from top to bottom
            val size = placementConfig.priority.size
            // An empty priority list returns null here, the same result the empty loop would give.
            if(size - 1 < 0) return null
            for (i in 0..size - 1) {
                Log.d("jordan", "ads loop $i")
                val adsNetwork = placementConfig.priority.get(i)
                // Null list entries are skipped by the safe call, and the first non-null view ends
                // the search.
                val nativeBannerView = adsNetwork?.showNativeBannerAd(ctx)
                nativeBannerView?.let { return nativeBannerView }
            }
        }
        return null
    }
}
