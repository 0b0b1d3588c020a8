/*
 * Tests WelcomeActivity and how it is reached. The first test taps the second theme in the
 * downloaded grid, waits through the interstitial flow for the welcome intent and launches it. It
 * then waits for the rate image to load, types a name and presses the keyboard's Done, which saves
 * the name to default shared preferences and starts MenuActivity with the same theme id. The
 * second test starts with a stored name and checks the Share app, Rate us and Saved files intents,
 * then checks that the Enter button saves the edited name and opens the menu.
 */
package com.peltatia.wallpaperframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.AppTest;
import com.peltatia.wallpaperframes.R;

import org.junit.Test;

public class WelcomeActivityTest extends AppTest {

    /**
     * Returns null when no name has been saved.
     */
    private static String savedName() {
        return PreferenceManager.getDefaultSharedPreferences(app()).getString("name", null);
    }

    /** Picking a theme opens its welcome screen after the interstitial flow; Done saves the name and opens its menu. */
    @Test
    public void pickThemeTypeNameOpensMenu() {
        ThemeActivity themes = launch(ThemeActivity.class, null);
        RecyclerView rv = themes.findViewById(R.id.rv);
        runUntil(() -> rv.getAdapter() != null);
        run(100);
        // Child 1 is the first cell after current theme 7, which is theme 8 in the stub feed.
        rv.getChildAt(1).findViewById(R.id.themeImg).performClick();
        Intent intent = ThemeActivityTest.awaitStarted(themes);
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("id", 0));

        WelcomeActivity welcome = launch(WelcomeActivity.class, intent);
        ImageView rate = welcome.findViewById(R.id.rateUs);
        // Waits until the downloaded rate image replaces the bundled default_rate drawable.
        runUntil(() -> shadowOf(rate.getDrawable()).getCreatedFromResId() != R.drawable.default_rate);
        EditText name = welcome.findViewById(R.id.userName);
        name.setText("Ann");
        // Sending IME_ACTION_DONE does the same as the Enter button: it saves the name and, after
        // the interstitial flow, opens the menu.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Ann", savedName());
        Intent menu = ThemeActivityTest.awaitStarted(welcome);
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(8, menu.getIntExtra("id", 0));
    }

    /** The stored name is shown; Share app, Rate us and Saved files; the Enter button saves the name and opens the menu. */
    @Test
    public void welcomeButtons() {
        // commit writes before launch so the field is filled from the stored name.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("name", "Bo").commit();
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class).putExtra("id", 9));
        EditText name = welcome.findViewById(R.id.userName);
        assertEquals("Bo", name.getText().toString());

        welcome.findViewById(R.id.shareApp).performClick();
        Intent chooser = nextStarted(welcome);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the store query for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app().getPackageName()));
        welcome.findViewById(R.id.rateUs).performClick();
        assertEquals(Uri.parse("market://details?id=" + app().getPackageName()), nextStarted(welcome).getData());
        welcome.findViewById(R.id.savedFile).performClick();
        assertEquals(SavedImagesActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());

        name.setText("Cy");
        welcome.findViewById(R.id.enterBtn).performClick();
        // The edited "Cy" overwrites the stored "Bo".
        assertEquals("Cy", savedName());
        Intent menu = ThemeActivityTest.awaitStarted(welcome);
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(9, menu.getIntExtra("id", 0));
    }
}
