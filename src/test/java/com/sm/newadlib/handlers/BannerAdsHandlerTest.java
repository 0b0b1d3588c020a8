/*
 * Builds banner and native-banner handlers with hand-made priority maps on a real Robolectric
 * activity, then checks which network's view lands in each container. Most placement ids are empty
 * strings, so those networks give no ad and the handler moves to the next key. Each container is a
 * 1x1 FrameLayout in a LinearLayout set as the activity's content. Both tests first wait for the
 * in-house list in preferences, since the expected in-house title comes from it.
 */
package com.sm.newadlib.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.AdView;
import com.mopub.common.MoPub;
import com.peltatia.wallpaperframes.AppTest;
import com.sm.newadlib.R;
import com.sm.newadlib.networks.AdIterationMode;
import com.sm.newadlib.networks.AdMob;
import com.sm.newadlib.networks.AdNetworkName;
import com.sm.newadlib.networks.AdPlacementId;
import com.sm.newadlib.networks.AdsNetwork;
import com.sm.newadlib.networks.ApLovinAds;
import com.sm.newadlib.networks.FBAds;
import com.sm.newadlib.networks.InHouseAd;
import com.sm.newadlib.networks.MoPubAds;
import com.sm.newadlib.networks.PlacementConfig;
import com.sm.newadlib.networks.SMUnityAds;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

public class BannerAdsHandlerTest extends AppTest {

    /** Rule: a network without a placement id gives nothing and the next in priority fills: in-house last for banners, AppLovin for native banners. */
    @Test
    public void nextNetworkFillsWhenOneGivesNothing() {
        runUntil(() -> PreferenceManager.getDefaultSharedPreferences(app()).contains("inhouse"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout banner = container(root);
        FrameLayout nativeBanner = container(root);
        activity.setContentView(root);
        // An AdPlacementId with every slot empty, the native-banner slot included.
        AdPlacementId none = ids("");

        // All six networks lack a banner id, so the last one, in-house, fills the banner.
        new BannerAdsHandler(config(new AdMob(none, AdNetworkName.Admob), new FBAds(none, AdNetworkName.FAN),
                new ApLovinAds(none, AdNetworkName.AppLovin), new MoPubAds(none, AdNetworkName.Mopub),
                new SMUnityAds(none, AdNetworkName.Unity), new InHouseAd(none, AdNetworkName.InHouse)))
                .showBanner(activity, banner);
        // Only AppLovin has a native-banner id, so it fills after AdMob and Facebook give nothing.
        new NativeBannerAdsHandler(config(new AdMob(none, AdNetworkName.Admob), new FBAds(none, AdNetworkName.FAN),
                new ApLovinAds(ids("small-native"), AdNetworkName.AppLovin)))
                .showNativeBanner(activity, nativeBanner);
        run(500);

        assertEquals("Photo Editor", ((TextView) banner.findViewById(R.id.inhouse_title)).getText().toString());
        MaxNativeAdView appLovin = (MaxNativeAdView) nativeBanner.getChildAt(0);
        // The AppLovin native view's first child carries the text "Ad\nAppLovin".
        assertEquals("Ad\nAppLovin", ((TextView) appLovin.getChildAt(0)).getText().toString());
    }

    /** Rule: banner requests pending at once each end: two Unity banners, and a MoPub banner and medium banner that both fail. */
    @Test
    public void bannersRequestedTogetherEachEnd() {
        // MoPub must be initialized as well before its banner is asked for.
        runUntil(() -> PreferenceManager.getDefaultSharedPreferences(app()).contains("inhouse") && MoPub.INSTANCE.isSdkInitialized());
        // Unity is initialized with a game id before its banners are requested.
        UnityAds.INSTANCE.initialize(app(), "unity-game");
        run(50);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout[] banners = {container(root), container(root), container(root), container(root)};
        activity.setContentView(root);
        // The fourth slot holds the banner id; it is shared by Unity here and by AdMob below.
        AdPlacementId banner = new AdPlacementId("", "", "", "unity-banner", "", "", "", "");

        // One handler serves two containers back to back. The first request ends with in-house
        // filling it, while the second gets Unity's banner.
        BannerAdsHandler unity = new BannerAdsHandler(config(new SMUnityAds(banner, AdNetworkName.Unity), new InHouseAd(ids(""), AdNetworkName.InHouse)));
        unity.showBanner(activity, banners[0]);
        unity.showBanner(activity, banners[1]);
        // MoPub has no id, so both the banner and the medium banner fall through to AdMob and end
        // as an AdView.
        BannerAdsHandler moPub = new BannerAdsHandler(config(new MoPubAds(ids(""), AdNetworkName.Mopub), new AdMob(banner, AdNetworkName.Admob)));
        moPub.showBanner(activity, banners[2]);
        moPub.showMecBanner(activity, banners[3]);
        run(500);

        assertEquals("Photo Editor", ((TextView) banners[0].findViewById(R.id.inhouse_title)).getText().toString());
        assertEquals("Ad\nUnity", ((TextView) banners[1].getChildAt(0)).getText().toString());
        assertTrue(banners[2].getChildAt(0) instanceof AdView);
        assertTrue(banners[3].getChildAt(0) instanceof AdView);
    }

    private static AdPlacementId ids(String nativeBanner) {
        // Only the seventh slot, the native-banner id, is set.
        return new AdPlacementId("", "", "", "", "", "", nativeBanner, "");
    }

    private static PlacementConfig config(AdsNetwork... networks) {
        HashMap<Integer, AdsNetwork> priority = new HashMap<>();
        // Keys 0 to n-1 follow argument order, which is the order the handlers try networks in.
        for (int i = 0; i < networks.length; i++) priority.put(i, networks[i]);
        return new PlacementConfig(priority, AdIterationMode.ResetEveryTime, 2);
    }

    private static FrameLayout container(LinearLayout root) {
        FrameLayout container = new FrameLayout(root.getContext());
        // A 1x1 size gives each container real layout dimensions.
        root.addView(container, new LinearLayout.LayoutParams(1, 1));
        return container;
    }
}
