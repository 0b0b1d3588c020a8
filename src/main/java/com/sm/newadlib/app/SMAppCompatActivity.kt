/*
 * Open base activity whose onCreate only delegates to the superclass; subclasses add their own
 * behaviour.
 */
package com.sm.newadlib.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

open class SMAppCompatActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
