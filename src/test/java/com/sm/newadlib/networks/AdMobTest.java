/*
 * Robolectric tests of AdMob's interstitial and entry ads. Each test builds an AdMob from
 * placement ids, requests ads, and lets the main thread deliver the SDK's posted callbacks. It
 * then checks three things: the counters AdMob writes to the realtime database, the completion
 * reported through complete, and the ad objects AdMob keeps. Counters are read back by count under
 * the country code that the shadowed TelephonyManager reports.
 */
package com.sm.newadlib.networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.ktx.DatabaseKt;
import com.google.firebase.ktx.Firebase;
import com.peltatia.wallpaperframes.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdMobTest extends AppTest {
    private String result;

    /** AdMob's interstitial and entry ad events are counted under the device's country. */
    @Test
    public void interstitialEventsCountedPerCountry() {
        // Counts are grouped under the network country code, and count reads the "de" node, so
        // this shadow value decides where they are found.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("de");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the "entry" and "full" ids are non-empty, and the counter paths read below start
        // with those same strings.
        AdMob admob = new AdMob(new AdPlacementId("", "entry", "full", "", "", "", "", ""), AdNetworkName.Admob);
        admob.requestInterstitialAd(activity);
        admob.requestEntryInterstitialAd(activity);
        // Loads answer on the main thread after the request calls return, so counters are read
        // only after run.
        run(200);
        assertEquals(1L, count("full/request"));
        assertEquals(1L, count("full/load"));
        assertEquals(1L, count("entry/request"));
        assertEquals(1L, count("entry/load"));
        assertEquals(1L, count("entry/0-7"));

        admob.showInterstitialAd(activity, this::complete);
        run(200);
        assertEquals("true Admob", result);
        assertEquals(1L, count("full/show"));
        assertEquals(1L, count("full/impression"));
        assertEquals(1L, count("full/dismiss"));
        // Request and load reach 2 because dismissing the shown interstitial sets off a new
        // request for the next one.
        assertEquals(2L, count("full/request"));
        assertEquals(2L, count("full/load"));
    }

    /** Rule: after a dismissal the next AdMob interstitial waits the "admob" gap, 60 s unless stored. */
    @Test
    public void admobGapSinceDismissal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMob admob = new AdMob(new AdPlacementId("", "", "full", "", "", "", "", ""), AdNetworkName.Admob);
        admob.requestInterstitialAd(activity);
        run(200);
        assertTrue(admob.isInterstitialAdLoaded(activity));
        admob.showInterstitialAd(activity, this::complete);
        run(200);
        assertEquals("true Admob", result);

        // The check is false straight after the dismissal because the gap since that dismissal is
        // counted, not only whether an ad is held.
        assertFalse(admob.isInterstitialAdLoaded(activity));
        admob.showInterstitialAd(activity, this::complete);
        // A show refused by the gap completes at once with false, without waiting for the main
        // thread.
        assertEquals("false Admob", result);
        // setAdDisplayTime moves the dismissal time back: 59 s ago is still inside the default 60
        // s gap, and 60 s ago is enough.
        admob.setAdDisplayTime(System.currentTimeMillis() - 59_000);
        assertFalse(admob.isInterstitialAdLoaded(activity));
        admob.setAdDisplayTime(System.currentTimeMillis() - 60_000);
        assertTrue(admob.isInterstitialAdLoaded(activity));

        // The stored "admob" value is read as seconds and takes effect after construction, so 5
        // makes 4 s too soon and 5 s enough; commit writes before the next check.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putLong("admob", 5).commit();
        admob.setAdDisplayTime(System.currentTimeMillis() - 4_000);
        assertFalse(admob.isInterstitialAdLoaded(activity));
        admob.setAdDisplayTime(System.currentTimeMillis() - 5_000);
        assertTrue(admob.isInterstitialAdLoaded(activity));
    }

    /** An interstitial or entry ad that fails to show ends the caller's wait with false and is let go. */
    @Test
    public void failedShowCompletesFalseAndLetsTheAdGo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMob admob = new AdMob(new AdPlacementId("", "entry", "full", "", "", "", "", ""), AdNetworkName.Admob);
        admob.requestInterstitialAd(activity);
        admob.requestEntryInterstitialAd(activity);
        run(200);

        // The loaded ad is kept so its show can be failed and it can later be told apart from its
        // replacement.
        InterstitialAd full = admob.getMInterstitialAd();
        admob.showInterstitialAd(activity, this::complete);
        // The failure is fired right after the show call, before any of the show's posted
        // callbacks have run.
        failShow(full);
        assertEquals("false Admob", result);
        run(200);
        // Once the main thread runs, a different interstitial object is held and counts as loaded,
        // so a failed show leads to a reload.
        assertNotSame(full, admob.getMInterstitialAd());
        assertTrue(admob.isInterstitialAdLoaded(activity));

        // Cleared so the entry assertion cannot pass on the interstitial's earlier "false Admob".
        result = null;
        InterstitialAd entry = admob.getEntryFullAd();
        admob.showEntryInterstitialAd(activity, this::complete);
        failShow(entry);
        assertEquals("false Admob", result);
        // The entry ad is dropped at once, with no run in between.
        assertNull(admob.getEntryFullAd());
    }

    /** The show goes wrong: the ad's callback hears only the failure, not the show the stand-in posted. */
    private static void failShow(InterstitialAd ad) {
        FullScreenContentCallback callback = ad.getFullScreenContentCallback();
        // The show's posted calls look the callback up only when they run, so clearing it silences
        // them while the saved reference still delivers the failure.
        ad.setFullScreenContentCallback(null);
        callback.onAdFailedToShowFullScreenContent(new AdError(1, "not shown"));
    }

    /**
     * Records only the latest completion as "<shown> <network>", which the tests compare as a
     * string.
     */
    private void complete(boolean shown, String network) {
        result = shown + " " + network;
    }

    /** Reads a counter back the way AdMob does, through the realtime database. */
    private static Object count(String path) {
        // A one-element array lets the anonymous listener hand the value back out.
        Object[] value = new Object[1];
        DatabaseKt.getDatabase(Firebase.INSTANCE).getReference("de").child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Integer counters come back from the database as Long, hence 1L and 2L in the
                // assertions.
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // If the read has not arrived after run(50), or is cancelled, null is returned and the
        // assertion fails.
        run(50);
        return value[0];
    }
}
