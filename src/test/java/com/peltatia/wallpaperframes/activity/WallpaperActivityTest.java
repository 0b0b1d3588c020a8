/*
 * Tests WallpaperActivity on "wallpaper" image entries stored for theme 7. The first test adds
 * text (refusing empty text), colours it from the picker's swatch grid, reuses the saved text on
 * another page and sends an image. The second test checks that text added on one page never shows
 * on another as the pager reuses page views. The third test shows that parsing stops at an entry
 * missing "imageurl", and that content which is not an array leaves no pages.
 */
package com.peltatia.wallpaperframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.peltatia.wallpaperframes.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class WallpaperActivityTest extends SectionTestSupport {

    /**
     * Depth-first search that returns the first GridLayout in a view tree, or null if there is
     * none; it finds the colour swatches inside the picker dialog's window.
     */
    private static GridLayout swatches(View view) {
        if (view instanceof GridLayout) return (GridLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridLayout found = swatches(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Wallpapers with a text; add text (empty refused), pick its colour, add saved text on another wallpaper, send. */
    @Test
    public void wallpaperTextIsAddedColouredReusedAndSent() {
        store(7, "{\"wallpaper\":[{\"imageurl\":\"" + img("pic_orange.png") + "\"},{\"imageurl\":\"" + img("pic_green.png")
                + "\"},{\"imageurl\":\"" + img("pic_blue.png") + "\"}]}");
        WallpaperActivity wallpapers = open(WallpaperActivity.class, R.id.newYearWallpaper, 7);
        ViewPager2 pager = wallpapers.findViewById(R.id.myviewpager);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        TextView text = page(pager, 1).findViewById(R.id.text);

        // Each addText call taps "Add your text" again and returns a new dialog; empty text leaves
        // that dialog open with a toast.
        assertTrue(addText(wallpapers, "").isShowing());
        assertEquals("Please enter message first", ShadowToast.getTextOfLatestToast());
        assertFalse(addText(wallpapers, "Happy holidays").isShowing());
        assertEquals("Happy holidays", text.getText().toString());

        wallpapers.findViewById(R.id.textColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Takes the fourth swatch; the colour of its GradientDrawable background is the colour the
        // text must end up with.
        View swatch = swatches(picker.getWindow().getDecorView()).getChildAt(3);
        swatch.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog close and the chosen colour reach the text view.
        run(100);
        assertFalse(picker.isShowing());
        assertEquals(((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor(), text.getCurrentTextColor());

        pager.setCurrentItem(2, false);
        run(200);
        wallpapers.findViewById(R.id.addSavedText).performClick();
        Intent saved = nextStarted(wallpapers);
        assertEquals(Collections.singletonList("Happy holidays"), saved.getStringArrayListExtra("list"));
        pick(wallpapers, saved, 0);
        assertEquals("Happy holidays", ((TextView) page(pager, 2).findViewById(R.id.text)).getText().toString());

        wallpapers.findViewById(R.id.send).performClick();
        View wallpaper = page(pager, 2).findViewById(R.id.lay);
        // The shared bitmap is as tall as the wallpaper view on page 2, so the image is drawn from
        // that view.
        assertEquals(wallpaper.getHeight(), sharedImage(wallpapers).getHeight());
    }

    /** As pages are reused while the user swipes, a text added on one wallpaper shows on no other. */
    @Test
    public void addedTextStaysOnItsWallpaper() {
        // Nine identical wallpapers, so swiping across them makes the pager reuse page views.
        StringBuilder wallpapers = new StringBuilder();
        for (int i = 0; i < 9; i++) wallpapers.append(i == 0 ? "" : ",").append("{\"imageurl\":\"").append(img("pic_blue.png")).append("\"}");
        store(7, "{\"wallpaper\":[" + wallpapers + "]}");
        ViewPager2 pager = open(WallpaperActivity.class, R.id.newYearWallpaper, 7).findViewById(R.id.myviewpager);
        // The text goes onto the page the pager opens on.
        addText((Activity) pager.getContext(), "Happy holidays");
        // Visits the pages from alternating ends to force view reuse; position 4 is left out
        // because it holds the added text, so every page visited must show empty text.
        for (int p : new int[]{0, 8, 1, 7, 2, 6, 3, 5}) {
            pager.setCurrentItem(p, false);
            run(100);
            assertEquals("", ((TextView) page(pager, p).findViewById(R.id.text)).getText().toString());
        }
    }

    /** A wallpaper without "imageurl" ends the wallpapers read so far; bad JSON leaves none with a notice. */
    @Test
    public void brokenContentKeepsWhatWasReadBefore() {
        // The second entry uses the key "image", so reading stops there and only the first
        // wallpaper is kept.
        store(7, "{\"wallpaper\":[{\"imageurl\":\"" + img("pic_red.png") + "\"},{\"image\":\"x\"},{\"imageurl\":\"" + img("pic_blue.png") + "\"}]}");
        // "wallpaper" is an object, not an array, so nothing is read and the connection notice is
        // shown.
        store(8, "{\"wallpaper\":{\"imageurl\":\"" + img("pic_red.png") + "\"}}");
        assertEquals(1, open(WallpaperActivity.class, R.id.newYearWallpaper, 7).<ViewPager2>findViewById(R.id.myviewpager).getAdapter().getItemCount());
        WallpaperActivity empty = open(WallpaperActivity.class, R.id.newYearWallpaper, 8);
        assertEquals(0, empty.<ViewPager2>findViewById(R.id.myviewpager).getAdapter().getItemCount());
        assertEquals("Please check your internet connection and restart application", ShadowToast.getTextOfLatestToast());
        // With no pages, each button, the colour picker included, must neither throw nor start a
        // screen.
        tapAll(empty, R.id.addYourText, R.id.textColor, R.id.addSavedText, R.id.send);
    }
}
