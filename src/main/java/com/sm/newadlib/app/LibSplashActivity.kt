/*
 * Open splash base that requests the entry full-screen ad and then the regular one as soon as it
 * is created.
 */
package com.sm.newadlib.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sm.newadlib.handlers.AdsHandler

open class LibSplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AdsHandler.requestEntryFullAd(this)
        AdsHandler.requestFullAd(this)
    }

}
