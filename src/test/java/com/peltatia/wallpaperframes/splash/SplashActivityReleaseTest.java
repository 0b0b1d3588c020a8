/*
 * Launches the release splash screen under the real Application and checks the startup chain. The
 * Application is MyAppController and is the ad library's LibApplication instance. The splash image
 * starts as the bundled default drawable. ThemeActivity opens and the splash finishes only once
 * ten seconds have passed.
 */
package com.peltatia.wallpaperframes.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.peltatia.wallpaperframes.AppTest;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.activity.ThemeActivity;
import com.peltatia.wallpaperframes.app.MyAppController;
import com.sm.newadlib.app.LibApplication;

import org.junit.Test;

public class SplashActivityReleaseTest extends AppTest {

    /** The app starts the ad library, the splash shows the defaults and after 10 s the theme list opens. */
    @Test
    public void splashOpensThemeListAfterTenSeconds() {
        assertTrue(app() instanceof MyAppController);
        assertEquals(app(), LibApplication.Companion.getInstance());
        SplashActivityRelease splash = launch(SplashActivityRelease.class, null);
        ImageView icon = splash.findViewById(R.id.splashImg);
        // getCreatedFromResId reports which resource the drawable was loaded from.
        assertEquals(R.drawable.default_splash_ic, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // At 9 s nothing has started; 2 s more puts the clock at 11 s, past the delay.
        run(9_000);
        assertNull(nextStarted(splash));
        run(2_000);
        Intent next = nextStarted(splash);
        assertNotNull(next);
        assertEquals(ThemeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
