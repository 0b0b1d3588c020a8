/*
 * Fills a container with the first banner ad view that a prioritized list of ad networks can
 * supply, in three layouts: standard, L and Med. Each public show method first prepares the
 * container through Util, then launches a main-dispatcher coroutine that calls the matching
 * private suspend method. That method walks placementConfig.priority from index zero and returns
 * the first non-null view a network gives, or null. Old views are removed only when a new view
 * arrives, so an empty result leaves the prepared container as it is.
 */
package com.sm.newadlib.handlers

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.sm.newadlib.networks.AdIterationMode
import com.sm.newadlib.networks.AdsNetwork
import com.sm.newadlib.networks.PlacementConfig
import com.sm.newadlib.utils.Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BannerAdsHandler(
    var placementConfig: PlacementConfig
) {

    var lastShownPriority = 0


    /**
     * Returns at once, and the coroutine places the ad later, so this call does not tell the
     * caller whether a banner was shown.
     */
    fun showBanner(ctx: Activity, container: ViewGroup) {

        Util.prepareBContainer(container)

        // A new scope is created on each call and runs on the main thread, where the container's
        // views are changed.
        CoroutineScope(Dispatchers.Main).launch {
            val view = showBannerAds(ctx)
            if (view != null) {
                container.removeAllViews()
                container.addView(view)
            }
        }
    }

    fun showLBanner(ctx: Activity, container: ViewGroup) {

        Util.prepareLBContainer(container)

        CoroutineScope(Dispatchers.Main).launch {
            val view = showLBannerAds(ctx)
            if (view != null) {
                container.removeAllViews()
                container.addView(view)
            }
        }
    }

    /**
     * Med-banner variant: prepares the container with prepareMBContainer and fills it from
     * showMedBannerAds.
     */
    fun showMecBanner(ctx: Activity, container: ViewGroup) {

        Util.prepareMBContainer(container)

        CoroutineScope(Dispatchers.Main).launch {
            val view = showMedBannerAds(ctx)
            if (view != null) {
                container.removeAllViews()
                container.addView(view)
            }
        }
    }

    /**
     * Yields null for any iteration mode other than ResetEveryTime, checked by reference identity.
     * Otherwise it restarts from index 0 on every call.
     */
    private suspend fun showBannerAds(ctx: Activity): View? {
        // Show ad according to iteration mode
        if (placementConfig.adIterationMode !== AdIterationMode.ResetEveryTime) {
            return null
        }


        // Try each network in priority order
        val lastIndex = placementConfig.priority.size -1
        // An empty priority list gives lastIndex -1, so null is returned before the loop.
        if (lastIndex < 0) return null

        for (i in 0..lastIndex) {
            Log.d("jordan banner", "ads loop $i ${placementConfig.priority.get(i).toString()}")

            val adNetwork: AdsNetwork? = placementConfig.priority.get(i)
            // The safe call turns a null list entry into a null view, so the loop moves on. For
            // example, with priorities [null, A], A is asked next.
            val view = adNetwork?.showBannerAd(ctx)
            if (view != null)
                return view
            else {
                if (i == lastIndex)
                    return null
            }
        }
            return null
    }

    private suspend fun showLBannerAds(ctx: Activity): View? {
// Show ad according to iteration mode
        if (placementConfig.adIterationMode !== AdIterationMode.ResetEveryTime) {
            return null
        }

        // Try each network in priority order
        val lastIndex = placementConfig.priority.size - 1
        if (lastIndex < 0) return null

        for (i in 0..lastIndex) {
            Log.d("jordan", "ads loop $i")
            val adNetwork: AdsNetwork? = placementConfig.priority.get(i)
            // Same walk as showBannerAds, but asks each network for its L banner view.
            val view = adNetwork?.showLBannerAd(ctx)
            if (view != null)
                return view
            else {
                if (i == lastIndex)
                    return null
            }
        }
            return null
    }

    private suspend fun showMedBannerAds(ctx: Activity): View? {
        // Show ad according to iteration mode
        if (placementConfig.adIterationMode !== AdIterationMode.ResetEveryTime) {
            return null
        }

        // Try each network in priority order
        val lastIndex = placementConfig.priority.size - 1
        if (lastIndex < 0) return null

        for (i in 0..lastIndex) {
            Log.d("jordan", "ads loop $i")
            val adNetwork: AdsNetwork? = placementConfig.priority.get(i);
            // Asks for the Med banner view. A network returning null passes the turn to the next
            // priority.
            val view = adNetwork?.showMedBannerAd(ctx)
            if (view != null)
                return view

            else {
                if (i == lastIndex)
                    return null
            }
        }
        return null
    }


}
