/*
 * Splash screen that shows theme-dependent images for ten seconds, then shows an entry ad and
 * moves to the theme screen. In onCreate it reads the saved theme id and fetches the splash and
 * menu records for that id from the database helper. It falls back to bundled drawables when
 * either record is null. A Handler posted in onCreate drives the timeout and is cleared in
 * onDestroy.
 */
package com.peltatia.wallpaperframes.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.activity.ThemeActivity;
import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.model.MenuItems;
import com.peltatia.wallpaperframes.model.SplashItems;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.newadlib.app.LibSplashActivity;
import com.sm.tracking.AdUtils;

public class SplashActivityRelease extends LibSplashActivity {
    private ImageView spBg, splashImg;
    private Handler handler;

    private void initializeView() {
        spBg = findViewById(R.id.spBg);
        splashImg = findViewById(R.id.splashImg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initializeView();

        // The Handler must exist before scheduleSplashScreen posts to it. Because it is created on
        // the UI thread in onCreate, the posted runnable runs there too.
        handler = new Handler();
        scheduleSplashScreen();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SplashActivityRelease.this);
        // With no stored "curThemeId", theme 7 is used for both lookups.
        int currentThemeId = prefs.getInt("curThemeId", 7);
        DatabaseHelper.getInstance(SplashActivityRelease.this);
        SplashItems items = DatabaseHelper.getInstance(SplashActivityRelease.this).getSplashItemById(currentThemeId);
        MenuItems menuItems = DatabaseHelper.getInstance(SplashActivityRelease.this).getMenuItemById(currentThemeId);
        if (menuItems != null) {
            UtilFunctions.setImage(spBg, menuItems.getMenu_bg_url(), R.drawable.default_splash_bg);
        } else {
            spBg.setImageResource(R.drawable.default_splash_bg);
        }

        if (items != null) {
            UtilFunctions.setImage(splashImg, items.getIcon_url(), R.drawable.default_splash_ic);

        } else {
            splashImg.setImageResource(R.drawable.default_splash_ic);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending callback keeps the delayed openAtivity from running after the
        // activity is destroyed, for example when the user leaves within the ten seconds.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    // Handler for splash screen timeout to open the theme screen after a specific time
    private void scheduleSplashScreen() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println(" handler call after time end");
                openAtivity();
            }
        }, 10000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void openAtivity() {
        Intent intent = new Intent(SplashActivityRelease.this, ThemeActivity.class);
        // finish runs only inside the ad callback, after changeActivity, so the splash stays open
        // until the ad flow calls back.
        AdUtils.INSTANCE.showEntryFullAd(SplashActivityRelease.this, () -> {
            AdUtils.INSTANCE.changeActivity(intent);
            finish();
        });
    }
}
