/*
 * Checks the ad library's AdsHandler singleton against the answers served at app start. The ad
 * config and the in-house list it fetches are written to default SharedPreferences. The private
 * createAdsPriority is called through reflection to see the network order and placement ids it
 * builds from those preferences, or from bundled resources when none are stored. The tests wait on
 * preference keys because the fetches finish off the main thread. Expected values come from JSON
 * resources beside StubServer.
 */
package com.sm.newadlib.handlers;

import static com.sm.newadlib.networks.AdNetworkName.Admob;
import static com.sm.newadlib.networks.AdNetworkName.AppLovin;
import static com.sm.newadlib.networks.AdNetworkName.FAN;
import static com.sm.newadlib.networks.AdNetworkName.InHouse;
import static com.sm.newadlib.networks.AdNetworkName.Mopub;
import static com.sm.newadlib.networks.AdNetworkName.Unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.peltatia.wallpaperframes.AppTest;
import com.sm.newadlib.R;
import com.sm.newadlib.networks.AdNetworkName;
import com.sm.newadlib.networks.AdPlacementId;
import com.sm.newadlib.networks.AdsNetwork;
import com.sm.newadlib.networks.AppOpenManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import localserver.StubServer;

public class AdsHandlerTest extends AppTest {

    /** The ad config fetched at start is stored; a non-200 answer, for an unknown package, stores nothing. */
    @Test
    public void adConfigStoredAtStart() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        // Waits until the start-up fetch has written its keys.
        runUntil(() -> prefs.contains("admob"));
        JSONObject config = new JSONObject(stubData("adconfig/com.peltatia.wallpaperframes.json"));
        // Priority and placement are stored as JSON object strings; each interval entry is stored
        // as a long under its own name, such as "all" or "admob".
        assertEquals(config.getJSONObject("priority").toString(), prefs.getString("priority", null));
        assertEquals(config.getJSONObject("placement").toString(), prefs.getString("placement", null));
        assertEquals(config.getJSONObject("interval").getLong("all"), prefs.getLong("all", -1));
        assertEquals(config.getJSONObject("interval").getLong("admob"), prefs.getLong("admob", -1));

        // A wrapper with another package name makes the config request go out for a package the
        // server does not know.
        Context unknown = new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.example.unknown";
            }
        };
        // Clearing first means any key found later comes from the two calls below.
        prefs.edit().clear().commit();
        AdsHandler.INSTANCE.initAdConfig(unknown);
        AdsHandler.INSTANCE.initAdConfig(app());
        // Waiting for the app's own keys, plus 500 ms, gives the unknown package's request time to
        // finish as well.
        runUntil(() -> prefs.contains("priority"));
        run(500);
        // AndroidX names the default preferences file after getPackageName(), so this reads the
        // unknown package's file, which must stay empty.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(unknown).getAll().isEmpty());
    }

    /** The in-house list fetched at start keeps this app's smid and country, not this app; the country is the device's. */
    @Test
    public void inHouseListFilteredAndStored() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        runUntil(() -> prefs.contains("inhouse"));
        // The list stored at start keeps two packages, in the served order.
        assertEquals(Arrays.asList("com.example.stub.photoeditor", "com.example.stub.quotes"), packages(prefs));

        // Setting the network country ISO and fetching again shows that the filter uses the
        // device's country: the result becomes a single different package.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("US");
        // A one-element array lets the callback lambda record its boolean.
        boolean[] done = new boolean[1];
        AdsHandler.INSTANCE.initInHouseAd(app(), ok -> done[0] = ok);
        runUntil(() -> done[0]);
        assertEquals(Arrays.asList("com.example.stub.stickers"), packages(prefs));
    }

    /**
     * Rule: networks follow the stored priority, the bundled default until one is stored; stored ids win unless
     * empty, the app-open id too: AdMob's AppOpenManager loads it.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void priorityFromStoredConfigOrDefault() throws Exception {
        // The method is private, so reflection is used; it returns networks keyed by position from
        // 0.
        Method create = AdsHandler.class.getDeclaredMethod("createAdsPriority", Context.class);
        create.setAccessible(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        runUntil(() -> prefs.contains("priority")); // the start's own answer lands first, off the main thread
        // Clearing the stored config makes the next call take the bundled default path.
        prefs.edit().clear().commit();

        Map<Integer, AdsNetwork> networks = (Map<Integer, AdsNetwork>) create.invoke(AdsHandler.INSTANCE, app());
        assertEquals(Arrays.asList(Admob, FAN, AppLovin, Mopub, Unity, InHouse), names(networks));
        // Without a stored placement, AdMob's interstitial id comes from the string resource.
        assertEquals(app().getString(R.string.admob_full_ad_id), networks.get(0).getAdPlacementId().getInterstialPlacementId());

        AdsHandler.INSTANCE.initAdConfig(app());
        runUntil(() -> prefs.contains("priority"));
        networks = (Map<Integer, AdsNetwork>) create.invoke(AdsHandler.INSTANCE, app());
        // The stored priority puts Unity before Mopub, so Unity sits at index 3 and carries its
        // game id from the stored placement.
        assertEquals(Arrays.asList(Admob, FAN, AppLovin, Unity, Mopub, InHouse), names(networks));
        assertEquals("stub-admob-full", networks.get(0).getAdPlacementId().getInterstialPlacementId());
        assertEquals("stub-unity-game", networks.get(3).getAdPlacementId().getGameId());
        // The app-open ad is loaded shortly after createAdsPriority, so the looper runs before
        // reading it.
        run(100);
        assertEquals("stub-admob-appopen", newestAppOpenAdLoaded().getAdUnitId());

        // Priority values are ranks, lowest first: Fb 0 gives FAN, then Inhouse 1. Only Fb has a
        // placement, with an empty entry id.
        prefs.edit().putString("priority", "{\"Inhouse\":1,\"Fb\":0}")
                .putString("placement", "{\"Fb\":{\"entry\":\"\",\"full\":\"fb-full\",\"banner\":\"\",\"mbanner\":\"\",\"native\":\"\",\"nbanner\":\"\"}}")
                .commit();
        networks = (Map<Integer, AdsNetwork>) create.invoke(AdsHandler.INSTANCE, app());
        assertEquals(Arrays.asList(FAN, InHouse), names(networks));
        AdPlacementId fb = networks.get(0).getAdPlacementId();
        assertEquals("fb-full", fb.getInterstialPlacementId());
        // The empty stored entry id falls back to the string resource.
        assertEquals(app().getString(R.string.fb_entry_full_ads_id), fb.getEntryFullPlacementId());

        // A null config string gives no placement.
        assertNull(AdsHandler.INSTANCE.getNetworkPlacement(null, "Fb"));
        // A config without the asked network's key throws JSONException.
        assertThrows(JSONException.class, () -> AdsHandler.INSTANCE.getNetworkPlacement("{\"Admob\":{}}", "Fb"));
    }

    /**
     * Scans the Application's private lifecycle-callback list, keeps the last AppOpenManager
     * found, and reads its private appOpenAd field.
     */
    private static AppOpenAd newestAppOpenAdLoaded() {
        List<?> callbacks = ReflectionHelpers.getField(app(), "mActivityLifecycleCallbacks");
        Object manager = null;
        for (Object callback : callbacks) if (callback instanceof AppOpenManager) manager = callback;
        return ReflectionHelpers.getField(manager, "appOpenAd");
    }

    private static List<AdNetworkName> names(Map<Integer, AdsNetwork> networks) {
        List<AdNetworkName> names = new ArrayList<>();
        // Reads keys 0 to size-1 in order, so the map's keys must run without gaps.
        for (int i = 0; i < networks.size(); i++) names.add(networks.get(i).getAdNetworkName());
        return names;
    }

    private static List<String> packages(SharedPreferences prefs) throws JSONException {
        // The stored in-house value is an object whose "inhousead" array holds entries with a
        // "pkg" field; the packages are returned in array order.
        JSONArray ads = new JSONObject(prefs.getString("inhouse", null)).getJSONArray("inhousead");
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < ads.length(); i++) packages.add(ads.getJSONObject(i).getString("pkg"));
        return packages;
    }

    private static String stubData(String name) throws Exception {
        try (InputStream in = StubServer.class.getResourceAsStream("data/" + name)) {
            // Reads the whole resource as UTF-8 text.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
