/*
 * Picks and shows full-screen interstitial ads from a placement's ordered list of networks. The
 * request methods ask every network, in priority order, to load an ad. The show methods pick the
 * first network that reports a loaded ad and pass the result to a FullAdListener. Admob ads are
 * shown behind a short loading dialog with no interval check. Other networks are shown only when
 * enough seconds have passed since adDisplayTime, which this instance keeps across showAd calls.
 */
package com.sm.newadlib.handlers

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Window
import androidx.preference.PreferenceManager
import com.sm.newadlib.R
import com.sm.newadlib.listeners.FullAdListener
import com.sm.newadlib.networks.AdIterationMode
import com.sm.newadlib.networks.AdNetworkName
import com.sm.newadlib.networks.AdsNetwork
import com.sm.newadlib.networks.PlacementConfig

class InterstitialAdsHandler {
    var placementConfig: PlacementConfig
    /**
     * Epoch milliseconds of the last display. It starts at 0, so the first interval check sees a
     * very large elapsed time.
     */
    private  var adDisplayTime:Long = 0
    constructor(placementConfig: PlacementConfig) {
        this.placementConfig = placementConfig
    }
    fun requestEntryFullAd(ctx: Activity) {
        // Only ResetEveryTime does anything here; any other mode makes this call a no-op. Every
        // network is asked to load, not just the first, and null entries are skipped.
        if(placementConfig.adIterationMode == AdIterationMode.ResetEveryTime){
            // ads traval from top to bottom
            for (i in 0..placementConfig.priority.size - 1) {
                Log.d("jordan", "ads loop $i")
                val adsNetwork = placementConfig.priority.get(i)
                adsNetwork?.requestEntryInterstitialAd(ctx)
            }
        }

    }

    fun requestFullAd(ctx: Activity) {
        if(placementConfig.adIterationMode == AdIterationMode.ResetEveryTime){
            // ads traval from top to bottom
            for (i in 0..placementConfig.priority.size - 1) {
                Log.d("jordan", "ads loop $i")
                val adsNetwork = placementConfig.priority.get(i)
                adsNetwork?.requestInterstitialAd(ctx)
            }
        }
    }


   /**
    * If no network in priority order has a loaded interstitial, the caller gets (false, "NA").
    */
   fun showAd(activity: Activity, listener:FullAdListener){

        val adsNetwork = showFullScreenAds(activity)
        if(adsNetwork == null){
            listener.onComplete(false, "NA")
            return
        }
            // The Admob branch skips isTimeToShowFullAd, and its timestamp is updated only when
            // the ad actually displayed.
            if(adsNetwork.adNetworkName == AdNetworkName.Admob){
                showDialog(activity,adsNetwork, object:FullAdListener {
                    override fun onComplete(isAdDisplay: Boolean, adNetwork: String) {
                        listener.onComplete(isAdDisplay, adNetwork)
                        if(isAdDisplay){
                            adDisplayTime = System.currentTimeMillis()
                        }
                    }
                })

            }

            else {
                // Example: with the last display at 100000 ms and now at 110000 ms, 10 s have
                // passed, which is below the default of 15, so the caller gets (false, "Time up").
                if (isTimeToShowFullAd(activity.applicationContext)) {
                    adsNetwork.showInterstitialAd(activity, object : FullAdListener {
                        override fun onComplete(isAdDisplay: Boolean, adNetwork: String) {
                            // This is stamped on every completion, displayed or not, so any
                            // attempt restarts the interval.
                            adDisplayTime = System.currentTimeMillis()
                            listener.onComplete(isAdDisplay, adNetwork)
                        }
                    })
                } else {
                    listener.onComplete(false, "Time up")

                }
            }

    }

    /**
     * Entry ads skip both the interval check and the loading dialog, and the caller's listener is
     * passed straight to the network.
     */
    fun showEntryAd(activity: Activity, listener: FullAdListener) {

        val adsNetwork = showEntryFullScreenAds(activity)

        if (adsNetwork == null) {
            listener.onComplete(false,"NA")
            return
        }else{
            System.out.println("Casey selected ad network "+adsNetwork.adNetworkName)
            adsNetwork.showEntryInterstitialAd(activity,listener)
        }

    }
    /**
     * Returns the first network whose entry interstitial is loaded. It returns null if none is
     * loaded, if the list is empty, or if the mode is not ResetEveryTime.
     */
    private fun showEntryFullScreenAds(ctx: Activity): AdsNetwork? {
        if(placementConfig.adIterationMode == AdIterationMode.ResetEveryTime){
            // ads traval from top to bottom
            for (i in 0..placementConfig.priority.size - 1) {
                val adsNetwork = placementConfig.priority.get(i)
                val res = adsNetwork?.isEntryInterstitialAdLoaded(ctx)
                Log.d("jordan", "ads loop $i $res")
                if (res == true) {
                    return adsNetwork
                }
            }

        }
        return null
    }

    /**
     * Runs the same search against regular interstitials; it only finds a network and shows
     * nothing.
     */
    private fun showFullScreenAds(ctx: Activity): AdsNetwork? {
        if(placementConfig.adIterationMode == AdIterationMode.ResetEveryTime){
            // ads traval from top to bottom
            for (i in 0..placementConfig.priority.size - 1) {
                val adsNetwork = placementConfig.priority.get(i)
                val res = adsNetwork?.isInterstitialAdLoaded(ctx)
                Log.d("jordan", "ads loop $i $res")
                if (res == true) {
                    return adsNetwork
                }
            }

        }
        return null
    }

    /**
     * Waits 400 ms on the main thread before showing the ad, and dismisses the dialog 400 ms after
     * completion. The caller is notified before the dismissal.
     */
    private fun showDialog(activity: Activity, adsNetwork: AdsNetwork, fullAdListener: FullAdListener){
        val dialog = Dialog(activity, R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_loading)
        // A failed dialog show is only logged, and the delayed ad display still runs.
        try {
            dialog.show()
        }catch (e:Exception){
            e.printStackTrace()
        }
        Handler(Looper.getMainLooper()).postDelayed({
            adsNetwork.showInterstitialAd(activity, object : FullAdListener {
                override fun onComplete(isAdDisplay: Boolean, adNetwork: String) {
                    fullAdListener.onComplete(isAdDisplay, adNetwork)
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            if(dialog.isShowing) {
                                dialog.dismiss()
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    },400)
                }
            })
        },400)
    }
    private fun isTimeToShowFullAd(ctx: Context):Boolean{
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx)
        // Integer division truncates the elapsed time to whole seconds. The limit is the "all"
        // preference, with 15 seconds as the default.
        val div = (System.currentTimeMillis() - adDisplayTime) / 1000
        return div >= defaultSharedPreferences.getLong("all", 15)
    }
}
