/*
 * Fills a container with the first native ad view that a network in the placement's priority list
 * produces. The container is prepared right away. A coroutine on the main dispatcher then tries
 * the networks in order and swaps in the first non-null view.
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

class NativeAdsHandler {
    var placementConfig: PlacementConfig
    constructor(placementConfig: PlacementConfig) {
        this.placementConfig = placementConfig
    }
    fun showNative(ctx: Activity, container: ViewGroup){
        Util.prepareNContainer(container)
        CoroutineScope(Dispatchers.Main).launch {
            val nativelayout = showNativeAds(ctx)
            // If every network returns null, the container keeps whatever prepareNContainer left
            // in it.
            if (nativelayout != null) {
                container.removeAllViews()
                container.addView(nativelayout)
            }
        }
    }

    /**
     * Suspends on each network in turn, so a later network is tried only after the earlier one
     * returned null. Null entries are skipped, and modes other than ResetEveryTime give null.
     */
    suspend private fun showNativeAds(ctx: Activity):View?{
        if(placementConfig.adIterationMode == AdIterationMode.ResetEveryTime){
            // ads traval from top to bottom
            for (i in 0..placementConfig.priority.size - 1) {
                Log.d("jordan native", "ads loop $i ${placementConfig.priority.get(i)}")
                val adsNetwork = placementConfig.priority.get(i)
                val nativeview = adsNetwork?.showNativeAd(ctx)
                nativeview?.let {
                    return nativeview
                }
            }
        }
        return null
    }
}
