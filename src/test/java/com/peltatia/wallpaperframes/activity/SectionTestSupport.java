package com.peltatia.wallpaperframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.peltatia.wallpaperframes.AppTest;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.model.Content;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Shared steps of the section screens' tests (cards, frames, messages, wallpapers). */
abstract class SectionTestSupport extends AppTest {

    /** Stores a theme's content JSON as ThemeActivity.newParseJson does. */
    static void store(int id, String json) {
        DatabaseHelper.getInstance(app()).insertContent(new Content(id, 1, json));
    }

    /** A stub server image URL. */
    static String img(String name) {
        return server.url() + "/img/" + name;
    }

    /** Opens a section screen with the extras MenuActivity passes. */
    static <T extends Activity> T open(Class<T> cls, int button, int id) {
        T activity = launch(cls, new Intent(app(), cls).putExtra("type", button).putExtra("id", id));
        run(200);
        return activity;
    }

    /** The laid-out page at the position of a RecyclerView-adapter pager. */
    static View page(ViewPager2 pager, int position) {
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the list screen the section started, taps its row and hands the result back to the section. */
    static void pick(Activity section, Intent started, int row) {
        Activity list = launch(listClass(started), started);
        run(200);
        RecyclerView rv = list.findViewById(R.id.rv);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(list.isFinishing());
        shadowOf(section).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private static Class<? extends Activity> listClass(Intent started) {
        try {
            return Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The image a Share/Send step handed to the chooser: a SEND of the provider Uri of a file in cache/shared. */
    static Bitmap sharedImage(Activity from) {
        Intent chooser = nextStarted(from);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.peltatia.wallpaperframes.provider", uri.getAuthority());
        File file = new File(new File(app().getCacheDir(), "shared"), uri.getLastPathSegment());
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** Taps each action button of a section with no pages; none may throw, and none starts a screen. */
    static void tapAll(Activity section, int... buttons) {
        for (int button : buttons) section.findViewById(button).performClick();
        assertNull(nextStarted(section));
    }

    /** Taps "Add your text", types the text into the dialog and taps Add; returns the dialog. */
    static Dialog addText(Activity section, String text) {
        section.findViewById(R.id.addYourText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etMsg)).setText(text);
        dialog.findViewById(R.id.add).performClick();
        return dialog;
    }
}
