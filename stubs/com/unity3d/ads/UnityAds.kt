// A plain stand-in for the Unity Ads SDK (no real ad service): initialisation completes later, on the main thread;
// showing a non-empty placement reports start and completion, an empty one fails.
package com.unity3d.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()
    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String)
}

interface IUnityAdsShowListener {
    fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String)
    fun onUnityAdsShowStart(placementId: String)
    fun onUnityAdsShowClick(placementId: String)
    fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState)
}

object UnityAds {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private var initialized = false
    private var gameId: String? = null

    enum class UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT }
    enum class UnityAdsShowError { NOT_INITIALIZED, INVALID_ARGUMENT }
    enum class UnityAdsShowCompletionState { COMPLETED }

    private fun postMain(block: () -> Unit) {
        mainHandler.post(block)
    }

    /**
     * testMode is ignored and initialization never fails, whatever the game id, while the real SDK
     * reports onInitializationFailed for an invalid game id.
     */
    fun initialize(context: Context, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener?) {
        this.gameId = gameId
        postMain {
            initialized = true
            listener?.onInitializationComplete()
        }
    }

    fun initialize(context: Context, gameId: String) = initialize(context, gameId, false, null)

    fun isInitialized() = initialized

    fun show(activity: Activity, placementId: String, listener: IUnityAdsShowListener?) {
        when {
            !initialized -> postMain { listener?.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_INITIALIZED, "Not initialized") }
            placementId.isEmpty() -> postMain { listener?.onUnityAdsShowFailure(placementId, UnityAdsShowError.INVALID_ARGUMENT, "No placement id") }
            else -> {
                // Start and completion are posted back to back, with no ad on screen and no click.
                postMain { listener?.onUnityAdsShowStart(placementId) }
                postMain { listener?.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED) }
            }
        }
    }
}
