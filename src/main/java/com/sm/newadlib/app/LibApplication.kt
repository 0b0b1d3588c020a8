/*
 * Base Application that, when the process starts, records itself as a static instance and starts
 * each ad SDK the library uses. It first sets up the ad config and in-house ads through
 * AdsHandler, then starts MoPub, Audience Network, AdMob and Unity Ads, and ends with an in-app
 * review request. Each SDK callback only logs its outcome, so a failed start does not stop the
 * app. Subclasses must call super.onCreate for any of this to happen.
 */
package com.sm.newadlib.app

import android.app.Application
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.logging.MoPubLog
import com.sm.newadlib.R
import com.sm.newadlib.handlers.AdsHandler
import com.sm.newadlib.listeners.OnInitComplete
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

open class LibApplication : Application() {
    companion object {
        /**
         * Null until onCreate runs, and the private setter leaves onCreate as the only place it is
         * set.
         */
        var instance: LibApplication? = null
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        AdsHandler.initAdConfig(applicationContext);
        AdsHandler.initInHouseAd(applicationContext,object: OnInitComplete {
            override fun onComplete(isInit: Boolean) {
                println("AdLib InHouseAd initialize $isInit")
            }
        });


        val sdkConfiguration = SdkConfiguration.Builder(getString(R.string.mopub_full_ads_id))
            .withLogLevel(MoPubLog.LogLevel.INFO)
            .build()

        MoPub.initializeSdk(
            applicationContext,
            sdkConfiguration
        ) {
            println("AdLib Mopub initialize complete")
        }


        AudienceNetworkAds.buildInitSettings(applicationContext)
            .withInitListener(AudienceNetworkAds.InitListener {
                println("AdLib AudienceNetworkAds initialize complete")
            })
            .initialize()



        MobileAds.initialize(applicationContext) {
            println("AdLib Admob initialize complete")
        }


        // This request configuration is applied after initialize is called, so it affects the ad
        // requests made from this point on.
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(listOf("38F6C2DD9E1307B8247C9A7FACD5BDDC")).build()
        MobileAds.setRequestConfiguration(configuration)

        UnityAds.initialize(
            applicationContext,
            getString(R.string.unity_game_id),
            false,
            object : IUnityAdsInitializationListener {
                override fun onInitializationComplete() {
                    println("AdLib UnityAd initialize complete")
                }

                override fun onInitializationFailed(
                    error: UnityAds.UnityAdsInitializationError,
                    s: String
                ) {
                    println("AdLib UnityAd initialize error ${error.name}")
                }
            },
        )

        AdsHandler.inAppReviewRequest(applicationContext)
    }

}
