/*
 * Checks when AppOpenManager shows its app-open ad as Robolectric activities start. The manager
 * loads an ad once it is created, and the test reads that ad from the private appOpenAd field. It
 * takes a set FullScreenContentCallback as the sign that a show began.
 */
package com.sm.newadlib.networks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.peltatia.wallpaperframes.AppTest;
import com.sm.newadlib.app.ExcludeOpenAdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class AppOpenManagerTest extends AppTest {

    /** The app-open ad shows when the app comes to the foreground, not over an ExcludeOpenAdActivity nor within the app. */
    @Test
    public void appOpenAdShownOnForeground() throws Exception {
        AppOpenManager manager = new AppOpenManager(app(), "test-app-open");
        run(100);
        AppOpenAd ad = loadedAd(manager);
        ActivityController<ExcludeOpenAdActivity> excluded = Robolectric.buildActivity(ExcludeOpenAdActivity.class).setup();
        run(100);
        assertNull(ad.getFullScreenContentCallback());
        // Stopping the excluded activity sends the app to the background, so the next activity
        // start counts as a return to the foreground.
        excluded.pause().stop();

        Robolectric.buildActivity(Activity.class).setup();
        run(100);
        assertNotNull(ad.getFullScreenContentCallback());

        // The field is read again because the shown ad is replaced; the first plain activity is
        // still started, so starting a second one is not a return and the new ad stays unshown.
        ad = loadedAd(manager);
        Robolectric.buildActivity(Activity.class).setup();
        run(100);
        assertNull(ad.getFullScreenContentCallback());
    }

    private static AppOpenAd loadedAd(AppOpenManager manager) throws Exception {
        Field field = AppOpenManager.class.getDeclaredField("appOpenAd");
        field.setAccessible(true);
        AppOpenAd ad = (AppOpenAd) field.get(manager);
        assertNotNull(ad);
        return ad;
    }
}
