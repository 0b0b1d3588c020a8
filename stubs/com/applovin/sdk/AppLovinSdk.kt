// A plain stand-in for the AppLovin SDK's entry point: initialisation always succeeds, later, on the main thread.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class AppLovinSdkConfiguration internal constructor()

class AppLovinSdk private constructor() {

    fun interface SdkInitializationListener {
        fun onSdkInitialized(config: AppLovinSdkConfiguration)
    }

    fun initializeSdk(listener: SdkInitializationListener?) {
        Handler(Looper.getMainLooper()).post { listener?.onSdkInitialized(AppLovinSdkConfiguration()) }
    }

    companion object {
        private val sdk = AppLovinSdk()

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk = sdk
    }
}
