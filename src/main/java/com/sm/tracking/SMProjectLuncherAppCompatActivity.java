/*
 * Behaves like AppCompatActivity; onCreate only forwards to the superclass.
 */
package com.sm.tracking;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SMProjectLuncherAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires this super call.
        super.onCreate(savedInstanceState);
    }
}
