package com.peltatia.wallpaperframes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.tracking.SMProjectAppCompatActivity;

public class ExitActivity extends SMProjectAppCompatActivity {
    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, com.sm.tracking.SMProjectAppCompatActivity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes the theme screen through its static reference, if one is set, so it is not left
        // behind in the back stack.
        if (ThemeActivity.themeActivity != null) {
            ThemeActivity.themeActivity.finish();
        }
        exitCounter();
    }

    private void exitCounter() {
        // Waits 1500 ms, then finishes this screen and opens the home screen.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ExitActivity.this.finish();
                Intent startMain = new Intent("android.intent.action.MAIN");
                startMain.addCategory("android.intent.category.HOME");
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                startMain.setFlags(268435456);
                UtilFunctions.openActivity(ExitActivity.this, startMain);
            }
        }, 1500L);
    }
}
