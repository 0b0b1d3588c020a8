/*
 * Exercises the saved-images grid through its activity. Setup copies three PNG resources into the
 * app's external Frames folder, launches SavedImagesActivity and waits for the RecyclerView
 * adapter. Each test then drives touches, clicks and footer buttons. Results are read from what
 * the user sees: the footer's visibility, whether Delete is enabled, each image's accent
 * background (through marked()) and the next started activity. The deletion test also reads the
 * activity's static rowItems_vault list to tie grid positions to files on disk.
 */
package com.peltatia.wallpaperframes.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.AppTest;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.activity.ImagePreviewActivity;
import com.peltatia.wallpaperframes.activity.SavedImagesActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import localserver.StubServer;

public class SavedImageAdapterTest extends AppTest {
    private SavedImagesActivity saved;
    private RecyclerView rv;

    /** Saves three frames and opens the saved images screen on them. */
    @Before
    public void openThreeSavedFrames() throws Exception {
        // The selection flag is static, so a new activity does not reset it; clearing it here
        // keeps a value from another test out of this launch.
        SavedImageAdapter.isInSelectionMode = false;
        File dir = new File(app().getExternalFilesDir(null), "Frames");
        dir.mkdirs();
        for (String name : new String[]{"pic_red", "pic_blue", "pic_green"}) {
            // A relative resource name resolves against StubServer's package, so the images come
            // from data/img under that package on the test classpath.
            try (InputStream in = StubServer.class.getResourceAsStream("data/img/" + name + ".png")) {
                // Files.copy without options fails if the target exists, so setup depends on the
                // Frames folder holding none of these names yet.
                Files.copy(in, new File(dir, name + ".png").toPath());
            }
        }
        saved = launch(SavedImagesActivity.class, new Intent(app(), SavedImagesActivity.class));
        rv = saved.findViewById(R.id.rv);
        // Waits because the adapter may not be attached yet when launch returns; the lookups below
        // need it.
        runUntil(() -> rv.getAdapter() != null);
        // Lets the first layout bind view holders, so item(position) can find them.
        run(100);
    }

    /**
     * Runs pending layout first, so a change just made is bound; findViewHolderForAdapterPosition
     * returns null for a position not laid out, so only visible positions can be asked for.
     */
    private View item(int position) {
        run(100);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView);
    }

    /** The grid as the user sees it after the next layout: x for a highlighted (selected) image, - otherwise. */
    private String marked() {
        int accent = saved.getResources().getColor(R.color.colorAccent);
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // The background is cast to ColorDrawable and compared with the accent color; with
            // only the middle of three items selected this yields "-x-".
            marks.append(((ColorDrawable) item(i).getBackground()).getColor() == accent ? 'x' : '-');
        }
        return marks.toString();
    }

    private void click(int id) {
        saved.findViewById(id).performClick();
    }

    /** A real long press (held, then released) leaves the pressed image selected and Delete enabled. */
    @Test
    public void heldPressSelectsTheImage() {
        View image = item(1);
        long down = SystemClock.uptimeMillis();
        // The down event is held at (5, 5), inside the image, and then the looper runs for longer
        // than the platform long-press timeout.
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        run(1_000);
        // Reusing the same down time marks the up as the end of the same gesture.
        image.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, saved.findViewById(R.id.footer).getVisibility());
        assertEquals("-x-", marked());
        assertTrue(saved.findViewById(R.id.delete).isEnabled());
    }

    /** A long press starts selection; taps toggle; Select all / Deselect; Cancel and Back clear it. */
    @Test
    public void selectionModeTogglesSelectsAllAndClears() {
        Button selectAll = saved.findViewById(R.id.selectAll);
        View footer = saved.findViewById(R.id.footer);
        View delete = saved.findViewById(R.id.delete);
        assertEquals(View.GONE, footer.getVisibility());
        // A long click both enters selection mode and selects the pressed item.
        item(0).performLongClick();
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("x--", marked());
        // In selection mode a tap toggles the item instead of opening a preview.
        item(1).performClick();
        assertEquals("xx-", marked());
        item(1).performClick();
        item(0).performClick();
        assertEquals("---", marked());
        // With nothing selected, Delete is disabled.
        assertFalse(delete.isEnabled());
        item(0).performClick();
        assertEquals("x--", marked());
        assertTrue(delete.isEnabled());
        // No tap during selection started ImagePreviewActivity.
        assertNull(nextStarted(saved));

        // The same button toggles: its label flips to Deselect after selecting all, and back after
        // clearing.
        click(R.id.selectAll);
        assertEquals("Deselect", selectAll.getText().toString());
        assertEquals("xxx", marked());
        click(R.id.selectAll);
        assertEquals("Select all", selectAll.getText().toString());
        assertEquals("---", marked());

        item(2).performLongClick();
        assertEquals("--x", marked());
        click(R.id.cancel);
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals("---", marked());
        // Once Cancel has left selection mode, a tap opens the preview again.
        item(2).performClick();
        assertEquals(ImagePreviewActivity.class.getName(), nextStarted(saved).getComponent().getClassName());

        item(1).performLongClick();
        // In selection mode Back clears the selection and hides the footer instead of finishing
        // the activity.
        saved.onBackPressed();
        assertFalse(saved.isFinishing());
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals("---", marked());
    }

    /** Delete, after the confirm, removes exactly the selected files and their grid items. */
    @Test
    public void deleteRemovesExactlyTheSelectedFiles() throws Exception {
        File[] files = new File[3];
        // Paths are taken before the delete, because afterwards the list holds fewer items in
        // other positions.
        for (int i = 0; i < 3; i++) files[i] = new File(SavedImagesActivity.rowItems_vault.get(i).getfPath());
        item(0).performLongClick();
        item(2).performClick();
        click(R.id.delete);
        // The confirm dialog has its own button with the same delete id.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // The files go in the background; the grid's list changes only when the UI thread takes the result.
        while (files[0].exists() || files[2].exists()) Thread.sleep(5);
        Thread.sleep(100);
        // Sleeping on the test thread does not run the main looper, so the list still has all 3
        // items even though the files are gone.
        assertEquals(3, SavedImagesActivity.rowItems_vault.size());
        // Driving the looper lets the UI thread take the result and update the list.
        runUntil(() -> !files[0].exists() && !files[2].exists());
        run(100);
        assertTrue(files[1].exists());
        assertEquals(1, rv.getAdapter().getItemCount());
        // The one remaining item is the unselected middle file, now at position 0.
        assertEquals(files[1].getPath(), SavedImagesActivity.rowItems_vault.get(0).getfPath());
        assertEquals(View.GONE, saved.findViewById(R.id.footer).getVisibility());
        assertEquals("-", marked());
    }
}
