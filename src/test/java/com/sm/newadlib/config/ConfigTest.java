/*
 * Loads the ad config that Config reads from the bundled asset and checks sample values from
 * several sections.
 */
package com.sm.newadlib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.peltatia.wallpaperframes.AppTest;

import org.junit.Test;

public class ConfigTest extends AppTest {

    /** The bundled ad config is read from assets/adsConfig.json. */
    @Test
    public void bundledAdConfigRead() {
        // The Config singleton is reached through its Companion and returns the parsed AdsConfig.
        AdsConfig config = Config.Companion.getInstance().getAdConfig();
        // Priorities are numbers per network: 0 for AdMob and 5 for in-house in interstitials.
        assertEquals(0, config.getInterstitialAds().getPriority().getAdmob());
        assertEquals(5, config.getInterstitialAds().getPriority().getInHouseAds());
        assertEquals(2, config.getInterstitialAds().getFrequence());
        assertEquals("ca-app-pub-3940256099942544/6300978111", config.getBanner().getAdmob().getPlacementId());
        assertFalse(config.getNativeBanner().getAdmob().getEnabled());
        assertEquals("grid", config.getInHouseAdsWall().getLayoutout());
    }
}
