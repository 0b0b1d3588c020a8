/*
 * Tests ThemeActivity, which downloads the theme feed from the URL in the system property
 * "theme.url" (the stub server's theme.txt). It stores each theme's theme, splash, welcome, menu
 * and content rows through DatabaseHelper and keeps the current theme id as "curThemeId" in
 * default shared preferences. The tests cover a first start with a progress dialog, a later start
 * that shows stored themes and refreshes in the background, a Retry dialog for failed or
 * unparsable downloads, and the exit dialog. The restoreFeedUrl step resets the property after
 * each test, because system properties are shared by the whole JVM. awaitStarted is also used by
 * the menu and welcome tests.
 */
package com.peltatia.wallpaperframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.AppTest;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.model.ThemeItems;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ThemeActivityTest extends AppTest {
    private static String feedUrl() {
        return server.baseUrl() + "theme.txt";
    }

    /**
     * Tests that point "theme.url" at a bad feed would otherwise leave it set for every later test
     * in the JVM.
     */
    @After
    public void restoreFeedUrl() {
        System.setProperty("theme.url", feedUrl());
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private static RecyclerView grid(ThemeActivity activity) {
        return activity.findViewById(R.id.rv);
    }

    /**
     * getShownDialogs also keeps dialogs that have since been dismissed, so each dialog's
     * isShowing must be checked.
     */
    private static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    /**
     * Waits until the latest dialog is a showing AlertDialog (the Retry dialog) and returns its
     * message text.
     */
    private static String retryMessage() {
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Runs the main looper until an activity is started, through the interstitial flow. */
    static Intent awaitStarted(Activity from) {
        // A one-element array lets the lambda keep the intent it popped; nextStarted removes the
        // intent, so it could not be read again afterwards.
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted(from)) != null);
        return next[0];
    }

    /** The first start downloads the feed, stores every theme's rows and shows the grid, current first and full width. */
    @Test
    public void firstStartStoresFeedAndShowsGrid() {
        ThemeActivity activity = launch(ThemeActivity.class, null);
        RecyclerView rv = grid(activity);
        // Uses anyMatch over every dialog ever shown, because the progress dialog may already be
        // gone by this point.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));

        runUntil(() -> rv.getAdapter() != null);
        run(100);
        assertFalse(progressShowing());
        // The feed holds three themes, and its current theme, 7, is saved to preferences.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(7, prefs().getInt("curThemeId", 0));
        DatabaseHelper db = DatabaseHelper.getInstance(app());
        // Themes 7, 8 and 9 must each get a theme row at version 1 plus splash, welcome and
        // content rows.
        for (int id = 7; id <= 9; id++) {
            assertEquals(1, db.getThemeItemById(id).getVer());
            assertNotNull(db.getSplashItemById(id));
            assertNotNull(db.getWelcomeItemById(id));
            assertNotNull(db.getContentById(id));
        }
        assertEquals("Birthday", db.getThemeItemById(8).getThemeName());
        assertEquals(server.baseUrl() + "img/btn_wallpapers.png", db.getMenuItemById(8).getWallpaper_btn_url());

        View first = rv.getChildAt(0);
        View second = rv.getChildAt(1);
        // The current theme fills the full inner width, and the next cell is half as wide (within
        // 1 px of rounding) and sits directly below it, so the rest of the grid is two per row.
        assertEquals(rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight(), first.getWidth());
        assertEquals(first.getWidth() / 2, second.getWidth(), 1);
        assertEquals(first.getBottom(), second.getTop());
    }

    /** A later start shows the stored themes at once, current theme first, and refreshes the store quietly. */
    @Test
    public void laterStartShowsStoredThemesAndRefreshesQuietly() {
        DatabaseHelper db = DatabaseHelper.getInstance(app());
        // Only themes 7 and 9 are stored, at version 0, which is older than the feed's version 1.
        db.insertThemeItem(new ThemeItems(7, 0, "Old", "u7"));
        db.insertThemeItem(new ThemeItems(9, 0, "Old", "u9"));
        // commit writes at once, so the activity sees theme 9 as current when it starts.
        prefs().edit().putInt("curThemeId", 9).commit();

        ThemeActivity activity = launch(ThemeActivity.class, null);
        RecyclerView rv = grid(activity);
        // The two stored themes show at once, before any download.
        assertEquals(2, rv.getAdapter().getItemCount());

        // The background refresh adds theme 8 and the menu row for 9, and renames 7 from the feed.
        runUntil(() -> db.getThemeItemById(8) != null && db.getMenuItemById(9) != null);
        assertEquals("Good Morning", db.getThemeItemById(7).getThemeName());
        // The refresh updates the store but not the grid already shown.
        assertEquals(2, rv.getAdapter().getItemCount());
        // A quiet refresh shows neither a progress dialog nor any other dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Child 0 is current theme 9, so its welcome screen must get id 9.
        rv.getChildAt(0).findViewById(R.id.themeImg).performClick();
        Intent welcome = awaitStarted(activity);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(9, welcome.getIntExtra("id", 0));
    }

    /** A failed first download shows a Retry dialog, and Retry downloads again; a failed quiet refresh says nothing. */
    @Test
    public void failedDownloadOffersRetry() {
        // A path the stub server lacks, so the download fails.
        System.setProperty("theme.url", server.baseUrl() + "no-such-feed.txt");
        ThemeActivity activity = launch(ThemeActivity.class, null);
        String message = retryMessage();
        assertTrue(message.startsWith("ServerError"));
        assertTrue(message.endsWith("Something went wrong ! please try again"));
        assertFalse(progressShowing());

        // The good URL is set again before Retry so the second download succeeds.
        System.setProperty("theme.url", feedUrl());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUntil(() -> grid(activity).getAdapter() != null);
        assertEquals(3, grid(activity).getAdapter().getItemCount());

        // Clears recorded dialogs so the check below sees only the second activity's dialogs.
        ShadowDialog.reset();
        System.setProperty("theme.url", server.baseUrl() + "no-such-feed.txt");
        // The retry stored three themes, so this start takes the later-start path: it shows them,
        // and its refresh fails without a dialog.
        ThemeActivity later = launch(ThemeActivity.class, null);
        // Gives the failing background request 2 s to finish before checking that nothing was
        // shown.
        run(2_000);
        assertEquals(3, grid(later).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** newParseJson: a feed entry missing a key or a body that is no JSON ends in the Retry dialog, not a grid. */
    @Test
    public void brokenFeedShowsParsingError() throws Exception {
        // A JDK HttpServer on a free port serves two bodies: "/missing" is valid JSON whose theme
        // entry has only four keys, and any other path returns HTML.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] body = (ex.getRequestURI().getPath().equals("/missing") ? "{\"cur_theme_id\":8,\"theme\":"
                    + "[{\"theme_id\":9,\"version\":1,\"theme_name\":\"N\",\"theme_banner_url\":\"u\"}]}"
                    : "<html>oops").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        try {
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            System.setProperty("theme.url", base + "/bad");
            launch(ThemeActivity.class, null);
            assertEquals("Parsing error please try again", retryMessage());
            assertFalse(progressShowing());
            // An HTML body fails before anything is stored, so curThemeId keeps its default 0.
            assertEquals(0, prefs().getInt("curThemeId", 0));

            ShadowDialog.reset();
            System.setProperty("theme.url", base + "/missing");
            ThemeActivity activity = launch(ThemeActivity.class, null);
            assertEquals("Parsing error please try again", retryMessage());
            assertNull(grid(activity).getAdapter());
            // cur_theme_id 8 is saved before parsing reaches the incomplete entry, yet no splash
            // row for 9 is stored and no grid is built.
            assertEquals(8, prefs().getInt("curThemeId", 0));
            assertNull(DatabaseHelper.getInstance(app()).getSplashItemById(9));
        } finally {
            // Stopped in finally so the port is released even if an assertion fails.
            http.stop(0);
        }
    }

    /** Back runs the interstitial flow, then the exit dialog with its native ad: Rate us, More apps, Cancel, Yes. */
    @Test
    public void backShowsExitDialog() {
        ThemeActivity activity = launch(ThemeActivity.class, null);
        runUntil(() -> grid(activity).getAdapter() != null);
        // Clears earlier dialogs so the progress dialog cannot be mistaken for the exit dialog.
        ShadowDialog.reset();

        activity.onBackPressed();
        // Waits past the interstitial flow until the latest dialog has yesBtn, which marks the
        // exit dialog.
        runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn) != null);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        ViewGroup ad = exit.findViewById(R.id.smNativeAdContainer);
        // The native ad loads asynchronously into the container.
        runUntil(() -> ad.getChildCount() > 0);
        Rect shown = new Rect();
        ad.getGlobalVisibleRect(shown);
        // The visible width equals the full width only when the dialog does not clip the ad.
        assertEquals("the native ad fits the dialog", ad.getWidth(), shown.width());

        exit.findViewById(R.id.rate_us).performClick();
        Intent rate = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + app().getPackageName()), rate.getData());
        exit.findViewById(R.id.more).performClick();
        assertEquals(Uri.parse(activity.getString(R.string.more_app_url)), nextStarted(activity).getData());

        // Cancel closes the dialog and keeps the activity; Yes then finishes it.
        exit.findViewById(R.id.canBtn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        exit.findViewById(R.id.yesBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
