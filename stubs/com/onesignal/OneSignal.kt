// A plain stand-in for the OneSignal push SDK (no push service): it only records the context and app id it is
// started with.
package com.onesignal

import android.content.Context

object OneSignal {
    private var appContext: Context? = null
    private var appId: String? = null

    fun initWithContext(context: Context) {
        appContext = context.applicationContext
    }

    fun setAppId(newAppId: String) {
        appId = newAppId
    }
}
