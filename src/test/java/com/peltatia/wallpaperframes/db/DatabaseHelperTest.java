/*
 * Checks DatabaseHelper's versioned upsert in its theme, splash, welcome, menu and content tables.
 * Each table is fed rows for id 4 whose changing text field shows which write won. An insert
 * returns true for a new id or a higher ver, which replaces the row, and false for an equal ver. A
 * lower ver's return value is not asserted, but the stored row must stay. Getters by id, the list
 * getters and getMaxId read the results back.
 */
package com.peltatia.wallpaperframes.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltatia.wallpaperframes.AppTest;
import com.peltatia.wallpaperframes.model.Content;
import com.peltatia.wallpaperframes.model.MenuItems;
import com.peltatia.wallpaperframes.model.SplashItems;
import com.peltatia.wallpaperframes.model.ThemeItems;
import com.peltatia.wallpaperframes.model.WelcomeItems;

import org.junit.Test;

public class DatabaseHelperTest extends AppTest {

    /**
     * Each builder fixes id 4, so every call targets one row; only ver and the url field change
     * between calls.
     */
    private static SplashItems splash(int ver, String url) {
        SplashItems item = new SplashItems();
        item.setId(4);
        item.setVer(ver);
        item.setIcon_url(url);
        return item;
    }

    private static WelcomeItems welcome(int ver, String url) {
        WelcomeItems item = new WelcomeItems();
        item.setId(4);
        item.setVer(ver);
        item.setBg_img_url(url);
        // A field that stays constant is checked after replacement, to show the higher-ver row is
        // stored whole.
        item.setStart_ic_url("start");
        return item;
    }

    private static MenuItems menu(int ver, String url) {
        MenuItems item = new MenuItems();
        item.setId(4);
        item.setVer(ver);
        item.setMenu_bg_url(url);
        item.setGif_btn_url("gif");
        return item;
    }

    /** The feed's version rule in every table: a new id is inserted, a higher ver replaces, an equal or lower ver does not. */
    @Test
    public void versionRule() {
        DatabaseHelper db = DatabaseHelper.getInstance(app());

        // The arguments are id, ver and theme name, as the later getVer and getThemeName checks
        // confirm; the first insert must return true, so the table starts without id 4.
        assertTrue(db.insertThemeItem(new ThemeItems(4, 2, "a", "u")));
        // A second id shows that replacing id 4 leaves id 5 untouched.
        assertTrue(db.insertThemeItem(new ThemeItems(5, 1, "other", "u")));
        // An equal ver (2 against 2) is rejected and keeps "a".
        assertFalse(db.insertThemeItem(new ThemeItems(4, 2, "b", "u")));
        assertEquals("a", db.getThemeItemById(4).getThemeName());
        // A lower ver (1 against 2) is also ignored; only the stored row is checked.
        db.insertThemeItem(new ThemeItems(4, 1, "c", "u"));
        assertEquals("a", db.getThemeItemById(4).getThemeName());
        assertTrue(db.insertThemeItem(new ThemeItems(4, 3, "d", "u")));
        assertEquals(3, db.getThemeItemById(4).getVer());
        assertEquals("d", db.getThemeItemById(4).getThemeName());
        assertEquals("other", db.getThemeItemById(5).getThemeName());
        // A replacement does not add a row: ids 4 and 5 make 2.
        assertEquals(2, db.getAllTheme().size());
        // getMaxId returns the row with the largest id, 5.
        assertEquals(5, db.getMaxId().getId());

        assertTrue(db.insertSplashItem(splash(2, "a")));
        assertFalse(db.insertSplashItem(splash(2, "b")));
        db.insertSplashItem(splash(1, "c"));
        assertEquals("a", db.getSplashItemById(4).getIcon_url());
        assertTrue(db.insertSplashItem(splash(3, "d")));
        assertEquals("d", db.getSplashItemById(4).getIcon_url());
        // Three splash writes to id 4 still leave one row.
        assertEquals(1, db.getSplashAllItem().size());

        assertTrue(db.insertWelcomeItem(welcome(2, "a")));
        assertFalse(db.insertWelcomeItem(welcome(2, "b")));
        db.insertWelcomeItem(welcome(1, "c"));
        assertEquals("a", db.getWelcomeItemById(4).getBg_img_url());
        assertTrue(db.insertWelcomeItem(welcome(3, "d")));
        assertEquals("d", db.getWelcomeItemById(4).getBg_img_url());
        assertEquals("start", db.getWelcomeItemById(4).getStart_ic_url());

        assertTrue(db.insertMenuItem(menu(2, "a")));
        assertFalse(db.insertMenuItem(menu(2, "b")));
        db.insertMenuItem(menu(1, "c"));
        assertEquals("a", db.getMenuItemById(4).getMenu_bg_url());
        assertTrue(db.insertMenuItem(menu(3, "d")));
        assertEquals("d", db.getMenuItemById(4).getMenu_bg_url());
        assertEquals("gif", db.getMenuItemById(4).getGif_btn_url());

        // Content takes id, ver and the JSON text, in that order.
        assertTrue(db.insertContent(new Content(4, 2, "a")));
        assertFalse(db.insertContent(new Content(4, 2, "b")));
        db.insertContent(new Content(4, 1, "c"));
        assertEquals("a", db.getContentById(4).getJsonData());
        assertTrue(db.insertContent(new Content(4, 3, "d")));
        assertEquals("d", db.getContentById(4).getJsonData());
    }
}
