/*
 * Runs AdUtils and AdsHandler against the ad SDKs in a Robolectric activity. Containers are placed
 * in a real layout, filled through the ad calls and checked once the main thread has delivered the
 * loads. The first test tells which network filled each container from the view it holds. The
 * second requests the entry interstitial as the splash does, then shows it.
 */
package com.sm.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.peltatia.wallpaperframes.AppTest;
import com.sm.newadlib.R;
import com.sm.newadlib.handlers.AdsHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdUtilsTest extends AppTest {

    /** Banner and native come from AdMob, first in the default priority; the native banner from Facebook, next. */
    @Test
    public void containersGetAdsFromFirstNetworkThatFills() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout banner = container(root);
        FrameLayout nativeAd = container(root);
        FrameLayout nativeBanner = container(root);
        activity.setContentView(root);

        AdUtils.INSTANCE.showBanner(activity, banner);
        AdUtils.INSTANCE.showNative(activity, nativeAd);
        AdUtils.INSTANCE.showNativeBanner(activity, nativeBanner);
        run(500);

        // The banner container holds a single AdMob view and has been resized from its starting 1
        // px height to banner_height.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals((int) activity.getResources().getDimension(R.dimen.banner_height), banner.getLayoutParams().height);
        assertTrue(nativeAd.getChildAt(0) instanceof NativeAdView);
        // The native banner holds Facebook's placeholder text, so AdMob left this slot unfilled
        // and the next network filled it.
        assertEquals("Ad\nFacebook", ((TextView) nativeBanner.getChildAt(0)).getText().toString());
    }

    /** Once requested as the splash does, the entry interstitial is AdMob's and completes on dismissal. */
    @Test
    public void entryInterstitialFromFirstNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsHandler.INSTANCE.requestEntryFullAd(activity);
        run(300);

        String[] entry = new String[1];
        AdsHandler.INSTANCE.showEntryInterstitialAds(activity, (shown, network) -> entry[0] = shown + " " + network);
        // The completion waits for the posted dismissal, so nothing is recorded before run.
        assertNull(entry[0]);
        run(300);
        assertEquals("true Admob", entry[0]);
    }

    private static FrameLayout container(LinearLayout root) {
        FrameLayout container = new FrameLayout(root.getContext());
        // 1 by 1 params give each container a known starting size, so the height that showBanner
        // sets can be seen.
        root.addView(container, new LinearLayout.LayoutParams(1, 1));
        return container;
    }
}
