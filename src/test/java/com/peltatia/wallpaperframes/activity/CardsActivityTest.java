/*
 * Checks the greeting-cards screen against content stored for a theme id: how many cards its
 * ViewPager2 shows, which card it opens on, the saved "name" preference under the message, and how
 * Change image, Change message and Share act on the shown card. Each pick goes out as a started
 * intent and comes back through pick, so every check follows an intent the screen started. A
 * second test feeds stickers with a field missing or absent and checks both the cards pager and
 * the sticker image list for the same content.
 */
package com.peltatia.wallpaperframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.peltatia.wallpaperframes.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CardsActivityTest extends SectionTestSupport {

    /**
     * Builds one sticker object with "imageurl" and "text"; the text goes in unescaped, so it must
     * not hold a quote or a backslash.
     */
    private static String sticker(String image, String text) {
        return "{\"imageurl\":\"" + img(image) + "\",\"text\":\"" + text + "\"}";
    }

    /** The theme's cards with the saved name; Change image and Change message apply the pick; Share sends the card. */
    @Test
    public void cardsTakePickedImageAndMessageAndShare() {
        // Three cards for theme 7; the pager is expected to open on the second, so the message
        // checked below is "Have a bright day".
        store(7, "{\"stickers\":[" + sticker("pic_red.png", "Good morning!") + "," + sticker("pic_blue.png", "Have a bright day")
                + "," + sticker("banner_blue.png", "Rise and shine") + "]}");
        // commit, not apply, writes the name before the screen reads it, so the card can show "-
        // Anna".
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("name", "Anna").commit();
        CardsActivity cards = open(CardsActivity.class, R.id.newYearCards, 7);
        ViewPager2 pager = cards.findViewById(R.id.myviewpager);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        View card = page(pager, 1);
        TextView text = card.findViewById(R.id.text);
        ImageView image = card.findViewById(R.id.pagerImg);
        assertEquals("Have a bright day", text.getText().toString());
        assertEquals("- Anna", ((TextView) card.findViewById(R.id.name)).getText().toString());
        // The image loads in the background, so the test polls; aspect is 0 until a drawable is
        // set, and the wait ends at ratio 1, the square picture of the second card.
        runUntil(() -> aspect(image.getDrawable()) == 1f);

        cards.findViewById(R.id.changeImg).performClick();
        Intent images = nextStarted(cards);
        assertEquals(ImageListActivity.class.getName(), images.getComponent().getClassName());
        // Picks entry 2 of the image list, the banner; waiting for ratio 2 tells it apart from the
        // square image it replaces.
        pick(cards, images, 2);
        runUntil(() -> aspect(image.getDrawable()) == 2f);

        cards.findViewById(R.id.changeMsg).performClick();
        Intent messages = nextStarted(cards);
        // The message list carries every card's text in the stored order.
        assertEquals(Arrays.asList("Good morning!", "Have a bright day", "Rise and shine"), messages.getStringArrayListExtra("list"));
        pick(cards, messages, 0);
        assertEquals("Good morning!", text.getText().toString());

        cards.findViewById(R.id.share).performClick();
        Bitmap shared = sharedImage(cards);
        View lay = card.findViewById(R.id.lay);
        // The shared bitmap has the size of the card's lay view, so Share captures that layout.
        assertEquals(lay.getWidth(), shared.getWidth());
        assertEquals(lay.getHeight(), shared.getHeight());
    }

    /**
     * Ratio of intrinsic width to height as a float: a 200 by 100 drawable gives 2f, and null
     * gives 0 so a poll keeps waiting.
     */
    private static float aspect(Drawable d) {
        return d == null ? 0 : (float) d.getIntrinsicWidth() / d.getIntrinsicHeight();
    }

    /** A card without "text" ends the cards (the sticker picker keeps it); no "stickers" leaves both empty. */
    @Test
    public void brokenContentKeepsWhatWasReadBefore() {
        // The second sticker has no "text": the cards stop there and show one card, while the
        // image list still lists all three by "imageurl".
        store(7, "{\"stickers\":[" + sticker("pic_red.png", "A") + ",{\"imageurl\":\"" + img("pic_blue.png") + "\"},"
                + sticker("pic_green.png", "C") + "]}");
        // Theme 8 has "texts" but no "stickers", so the cards pager is empty and the notice toast
        // shows.
        store(8, "{\"texts\":[{\"text\":\"A\"}]}");
        assertEquals(1, open(CardsActivity.class, R.id.newYearCards, 7).<ViewPager2>findViewById(R.id.myviewpager).getAdapter().getItemCount());
        assertEquals(3, stickers(7).getAdapter().getItemCount());

        CardsActivity empty = open(CardsActivity.class, R.id.newYearCards, 8);
        assertEquals(0, empty.<ViewPager2>findViewById(R.id.myviewpager).getAdapter().getItemCount());
        assertEquals("Please check your internet connection and restart application", ShadowToast.getTextOfLatestToast());
        tapAll(empty, R.id.changeImg, R.id.changeMsg, R.id.share);
        // Without "stickers" the image list gets no adapter at all, not an empty one.
        assertNull(stickers(8).getAdapter());
    }

    /**
     * Opens the sticker image list straight from an intent that carries the theme id in "id".
     */
    private static RecyclerView stickers(int id) {
        return launch(ImageListActivity.class, new Intent(app(), ImageListActivity.class).putExtra("id", id)).findViewById(R.id.rv);
    }
}
