/*
 * Application subclass that runs the ad library's startup first, then stores itself in a shared
 * static context and starts OneSignal with the app ID.
 */
package com.peltatia.wallpaperframes.app

import android.content.Context
import com.onesignal.OneSignal
import com.sm.newadlib.app.LibApplication

class MyAppController :LibApplication() {
    private val ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID"
    override fun onCreate() {
        super.onCreate()
        context = this


        // Initialize OneSignal
        OneSignal.initWithContext(this)
        OneSignal.setAppId(ONESIGNAL_APP_ID)

    }

    companion object {
        /**
         * Lateinit, so reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context : Context
    }
}
