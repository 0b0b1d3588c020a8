/*
 * Checks that MenuActivity loads a stored menu row for theme 8 and opens each section for that
 * theme. The test inserts the menu row with image URLs on the stub server and launches the screen
 * with extra "id" 8. It then waits until each of the six image views has swapped its bundled
 * default drawable for the downloaded image. Finally it taps each section button and checks the
 * started intent. Cards is read through ThemeActivityTest.awaitStarted because its start comes
 * only after the interstitial flow.
 */
package com.peltatia.wallpaperframes.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.peltatia.wallpaperframes.AppTest;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.app.AppController;
import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.model.MenuItems;

import org.junit.Test;

public class MenuActivityTest extends AppTest {

    /**
     * Checks the started screen's class, that "id" is the theme id 8 inserted below, and that
     * "type" is the view id of the tapped button; getIntExtra returns 0 for a missing extra, so a
     * missing "type" or "id" fails these checks.
     */
    private static void assertOpens(Intent intent, Class<?> cls, int type) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Hard-coded to match items.setId(8) and the launch extra, so changing the theme id means
        // changing it here too.
        assertEquals(8, intent.getIntExtra("id", 0));
        assertEquals(type, intent.getIntExtra("type", 0));
    }

    /** The menu shows the theme's images; Frames, Messages, Wallpapers, GIFs and (after the interstitial flow) Cards open for that theme. */
    @Test
    public void menuShowsThemeImagesAndOpensSections() {
        String img = server.baseUrl() + "img/";
        MenuItems items = new MenuItems();
        items.setId(8);
        items.setVer(1);
        items.setMenu_bg_url(img + "bg_mint.png");
        items.setCard_btn_url(img + "btn_cards.png");
        items.setMessage_btn_url(img + "btn_messages.png");
        items.setWallpaper_btn_url(img + "btn_wallpapers.png");
        items.setFrame_btn_url(img + "btn_frames.png");
        items.setGif_btn_url(img + "btn_gifs.png");
        // The row must be in the database before launch because the activity looks it up by the
        // "id" extra when it is created.
        DatabaseHelper.getInstance(app()).insertMenuItem(items);

        MenuActivity menu = launch(MenuActivity.class, new Intent(app(), MenuActivity.class).putExtra("id", 8));
        // The activity copies the menu background URL into this static field, so other screens can
        // use it without reading the database again.
        assertEquals(img + "bg_mint.png", AppController.themeBgURL);
        // The two arrays run in parallel: index i pairs a view with the drawable it shows before
        // its image arrives, so their order must match.
        int[] views = {R.id.menuBg, R.id.newYearCards, R.id.newYearFrame, R.id.newYearMessage, R.id.newYearWallpaper, R.id.newYearGif};
        int[] defaults = {R.drawable.default_splash_bg, R.drawable.default_card_btn, R.drawable.default_frame_btn,
                R.drawable.default_message_btn, R.drawable.default_wallpaper_btn, R.drawable.default_gif_btn};
        for (int i = 0; i < views.length; i++) {
            ImageView view = menu.findViewById(views[i]);
            // Copied into a local so the lambda below can capture it.
            int dflt = defaults[i];
            // Loops the main looper until the view no longer shows the default resource, which
            // proves the image from the stub server replaced the placeholder.
            runUntil(() -> shadowOf(view.getDrawable()).getCreatedFromResId() != dflt);
        }

        menu.findViewById(R.id.newYearFrame).performClick();
        // Frames, Messages, Wallpapers and GIFs start at once on the click, so nextStarted can
        // read their intent right away.
        assertOpens(nextStarted(menu), FramesActivity.class, R.id.newYearFrame);
        menu.findViewById(R.id.newYearMessage).performClick();
        assertOpens(nextStarted(menu), MessageActivity.class, R.id.newYearMessage);
        menu.findViewById(R.id.newYearWallpaper).performClick();
        assertOpens(nextStarted(menu), WallpaperActivity.class, R.id.newYearWallpaper);
        menu.findViewById(R.id.newYearGif).performClick();
        assertOpens(nextStarted(menu), GifActivity.class, R.id.newYearGif);
        menu.findViewById(R.id.newYearCards).performClick();
        // Cards starts only after the interstitial flow, so the looper has to run until an intent
        // appears.
        assertOpens(ThemeActivityTest.awaitStarted(menu), CardsActivity.class, R.id.newYearCards);
    }
}
