/*
 * On start, finishes the activity held in ThemeActivity.themeActivity if there is one. About 1.5
 * seconds later it finishes itself and opens the device home screen.
 */
package com.peltatia.wallpaperframes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.tracking.SMProjectAppCompatActivity;

public class ExitActivity extends SMProjectAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference may be null, so it is only finished when set.
        if (ThemeActivity.themeActivity != null) {
            ThemeActivity.themeActivity.finish();
        }
        exitCounter();
    }

    private void exitCounter() {
        // A Handler built with no arguments posts to the current thread's looper, which in
        // onCreate is the main thread; the delay is 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ExitActivity.this.finish();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                // NEW_TASK lets the home intent start outside this app's task.
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UtilFunctions.openActivity(ExitActivity.this, startMain);
            }
        }, 1500L);
    }
}
