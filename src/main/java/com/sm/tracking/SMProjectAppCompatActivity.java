/*
 * Adds no behaviour to AppCompatActivity; its onCreate just forwards to the superclass.
 */
package com.sm.tracking;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SMProjectAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
