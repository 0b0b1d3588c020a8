/*
 * Drives InterstitialAdsHandler and individual networks on a Robolectric activity created for each
 * test instance. Every completion is recorded in result as the shown flag followed by the network
 * name. The handler's priority map follows argument order. Time advances through run() and, for
 * the AdMob loading dialog, by idling the main looper for fixed spans. The "all" preference sets
 * the gap between interstitials from networks other than AdMob.
 */
package com.sm.newadlib.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.peltatia.wallpaperframes.AppTest;
import com.sm.newadlib.networks.AdIterationMode;
import com.sm.newadlib.networks.AdMob;
import com.sm.newadlib.networks.AdNetworkName;
import com.sm.newadlib.networks.AdPlacementId;
import com.sm.newadlib.networks.AdsNetwork;
import com.sm.newadlib.networks.FBAds;
import com.sm.newadlib.networks.PlacementConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

public class InterstitialAdsHandlerTest extends AppTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private String result;

    /** Rule: AdMob with no placement falls through to Facebook; other networks keep the "all" gap (15 s by default). */
    @Test
    public void allGapAndFallbackToNextNetwork() {
        // AdMob has an empty interstitial id and Facebook has "fb-full", so only Facebook can
        // load.
        InterstitialAdsHandler handler = handler(new AdMob(ids(""), AdNetworkName.Admob), new FBAds(ids("fb-full"), AdNetworkName.FAN));
        handler.showAd(activity, this::complete);
        // The first call completes at once, before anything has loaded, with "false NA".
        assertEquals("false NA", result);
        run(200);

        handler.showAd(activity, this::complete);
        run(200);
        // After 200 ms Facebook's ad has loaded and is shown.
        assertEquals("true FAN", result);

        handler.showAd(activity, this::complete);
        // A third call right after a show falls within the "all" gap and completes with "false
        // Time up".
        assertEquals("false Time up", result);

        // An "all" gap of 0 lets Facebook show again at once.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putLong("all", 0).commit();
        handler.showAd(activity, this::complete);
        run(200);
        assertEquals("true FAN", result);
    }

    /** The AdMob interstitial shows behind a loading dialog, ignoring the "all" gap, and then completes. */
    @Test
    public void admobShownAfterLoadingDialog() {
        // The gap is set to 1 s, yet AdMob shows twice in a row below.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putLong("all", 1_000).commit();
        AdMob admob = new AdMob(ids("admob-full"), AdNetworkName.Admob);
        InterstitialAdsHandler handler = handler(admob);
        // The AdMob interstitial is requested up front, so it is loaded when showAd runs.
        admob.requestInterstitialAd(activity);
        run(200);

        for (int show = 0; show < 2; show++) {
            // AdMob's display time is zeroed before each pass, so both passes start alike.
            admob.setAdDisplayTime(0);
            result = null;
            handler.showAd(activity, this::complete);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertNull(result);
            // After 400 ms the completion has fired with "true Admob" while the dialog is still
            // up; after another 400 ms the dialog is closed.
            idle(400);
            assertEquals("true Admob", result);
            assertTrue(loading.isShowing());
            idle(400);
            assertFalse(loading.isShowing());
        }
    }

    /** A loaded Facebook entry ad stays loaded when checked, and shows. */
    @Test
    public void facebookEntryAdKeptOnceLoaded() {
        // The second slot holds the entry interstitial id.
        FBAds fb = new FBAds(new AdPlacementId("", "fb-entry", "", "", "", "", "", ""), AdNetworkName.FAN);
        fb.requestEntryInterstitialAd(activity);
        run(200);
        // Checking whether the ad is loaded must not drop the loaded ad, since it is shown right
        // after.
        assertTrue(fb.isEntryInterstitialAdLoaded(activity));
        fb.showEntryInterstitialAd(activity, this::complete);
        run(200);
        assertEquals("true FAN", result);
    }

    private void complete(boolean shown, String network) {
        result = shown + " " + network;
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static AdPlacementId ids(String interstitial) {
        // Only the third slot, the interstitial id, is set.
        return new AdPlacementId("", "", interstitial, "", "", "", "", "");
    }

    private static InterstitialAdsHandler handler(AdsNetwork... networks) {
        HashMap<Integer, AdsNetwork> priority = new HashMap<>();
        for (int i = 0; i < networks.length; i++) priority.put(i, networks[i]);
        return new InterstitialAdsHandler(new PlacementConfig(priority, AdIterationMode.ResetEveryTime, 2));
    }
}
