package com.peltatia.wallpaperframes.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.peltatia.wallpaperframes.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SaveTaskTest extends AppTest {

    /** SaveTask saves the view as an image in the Frames folder behind a progress dialog that Back cannot close; a failed save says so. */
    @Test
    public void viewIsSavedAsImageBehindProgressDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        view.setText("Happy birthday");
        activity.setContentView(view);
        run(100);

        new SaveTask(activity, view).execute();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        runUntil(() -> !dialog.isShowing());
        assertEquals("Saved successful", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(app().getExternalFilesDir(null), "Frames").listFiles();
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertTrue(view.getWidth() > 0);
        assertEquals(view.getWidth(), image.getWidth());
        assertEquals(view.getHeight(), image.getHeight());

        // A file where the Frames folder should be: the image can't be written, and the user is told so.
        saved[0].delete();
        saved[0].getParentFile().delete();
        assertTrue(saved[0].getParentFile().createNewFile());
        new SaveTask(activity, view).execute();
        runUntil(() -> !((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertEquals("Not Saved!! Please Try Again", ShadowToast.getTextOfLatestToast());
    }
}
