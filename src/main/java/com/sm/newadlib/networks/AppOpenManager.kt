package com.sm.newadlib.networks

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.sm.newadlib.app.ExcludeOpenAdActivity

/**
 * Shows an AdMob app-open ad when the app comes to the foreground, that is when the number of
 * started activities goes from 0 to 1 (not on a configuration change). Activities that are an
 * ExcludeOpenAdActivity never get it. The next ad is loaded once the shown one is dismissed.
 * Every load asks for adUnitId, the app-open id of the AdMob placement that creates this manager.
 */
class AppOpenManager(private val app: Application, private val adUnitId: String) : Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false
    private var isShowing = false
    private var startedCount = 0
    private var isChangingConfigurations = false
    private var currentActivity: Activity? = null

    init {
        app.registerActivityLifecycleCallbacks(this)
        fetchAd()
    }

    /**
     * At most one load is in flight, and none starts while a loaded ad is held.
     */
    private fun fetchAd() {
        if (appOpenAd != null || isLoading) return
        isLoading = true
        AppOpenAd.load(app, adUnitId, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    println("Jorim AppOpenManager onAdLoaded")
                    isLoading = false
                    appOpenAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    println("Jorim AppOpenManager onAdFailedToLoad ${loadAdError.message}")
                    isLoading = false
                }
            })
    }

    private fun showAdIfAvailable() {
        val activity = currentActivity ?: return
        val ad = appOpenAd
        if (isShowing || activity is ExcludeOpenAdActivity) return
        if (ad == null) {
            fetchAd()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                isShowing = false
                fetchAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                println("Jorim AppOpenManager onAdFailedToShow ${adError.message}")
                appOpenAd = null
                isShowing = false
                fetchAd()
            }
        }
        isShowing = true
        ad.show(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
        startedCount++
        if (startedCount == 1 && !isChangingConfigurations) showAdIfAvailable()
        isChangingConfigurations = false
    }

    override fun onActivityStopped(activity: Activity) {
        isChangingConfigurations = activity.isChangingConfigurations
        if (startedCount > 0) startedCount--
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
