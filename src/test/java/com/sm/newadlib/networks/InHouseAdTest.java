/*
 * Drives InHouseAd's interstitial through Robolectric's latest dialog. The test waits until the
 * in-house list is stored under the "inhouse" preference, then shows two interstitials in a row.
 * Each show must take the next stored ad, and the test presses Close on the first and Install on
 * the second.
 */
package com.sm.newadlib.networks;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.peltatia.wallpaperframes.AppTest;
import com.sm.newadlib.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class InHouseAdTest extends AppTest {
    private String result;

    /** In-house interstitials show the stored ads in turn; Close completes, Install opens the store and is reported. */
    @Test
    public void interstitialShowsStoredAdsInTurn() {
        // Shows read the stored list, so the test waits for the key rather than a fixed time.
        runUntil(() -> PreferenceManager.getDefaultSharedPreferences(app()).contains("inhouse"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InHouseAd inHouse = new InHouseAd(new AdPlacementId("", "", "", "", "", "", "", ""), AdNetworkName.InHouse);

        inHouse.showInterstitialAd(activity, this::complete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Photo Editor", ((TextView) dialog.findViewById(R.id.inhouse_title)).getText().toString());
        dialog.findViewById(R.id.inhouse_close).performClick();
        // Close's completion arrives only after the main thread runs.
        run(50);
        assertEquals("true InHouse", result);

        inHouse.showInterstitialAd(activity, this::complete);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Daily Quotes", ((TextView) dialog.findViewById(R.id.inhouse_title)).getText().toString());
        dialog.findViewById(R.id.inhouse_install).performClick();
        // Install starts an activity on the store's market URI for the ad's package, and
        // nextStarted reads that intent back.
        assertEquals("market://details?id=com.example.stub.quotes", nextStarted(activity).getDataString());
        // The click report reaches the test server asynchronously, so the test polls until it
        // counts "click" with the package.
        runUntil(() -> server.counts().containsKey("click com.example.stub.quotes"));
    }

    private void complete(boolean shown, String network) {
        result = shown + " " + network;
    }
}
