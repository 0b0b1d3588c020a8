// A plain stand-in for the MoPub SDK's entry point (no real ad service): initialisation completes later, on the
// main thread. Also holds the placeholder ad and main-thread helpers the MoPub stand-ins share.
package com.mopub.common

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

internal fun postMain(block: () -> Unit) {
    mainHandler.post(block)
}

/** The placeholder ad: a solid orange view with the word "Ad" and the network's name. */
internal fun placeholderAd(context: Context): View = TextView(context).apply {
    text = "Ad\nMoPub"
    gravity = Gravity.CENTER
    setTextColor(Color.WHITE)
    setBackgroundColor(Color.rgb(0xBF, 0x36, 0x0C))
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

fun interface SdkInitializationListener {
    fun onInitializationFinished()
}

class SdkConfiguration private constructor(val adUnitId: String, val logLevel: com.mopub.common.logging.MoPubLog.LogLevel?) {
    class Builder(private val adUnitId: String) {
        private var logLevel: com.mopub.common.logging.MoPubLog.LogLevel? = null
        fun withLogLevel(logLevel: com.mopub.common.logging.MoPubLog.LogLevel) = apply { this.logLevel = logLevel }
        fun build() = SdkConfiguration(adUnitId, logLevel)
    }
}

object MoPub {
    private var initialized = false

    fun initializeSdk(context: Context, sdkConfiguration: SdkConfiguration, listener: SdkInitializationListener) = postMain {
        initialized = true
        listener.onInitializationFinished()
    }

    fun isSdkInitialized() = initialized
}
