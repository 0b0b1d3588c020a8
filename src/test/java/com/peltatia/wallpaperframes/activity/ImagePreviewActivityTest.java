/*
 * Checks the saved-image preview pager reached from the saved images screen: Share sends the shown
 * file through the file provider, and Delete removes it only after its confirm dialog. Setup
 * copies two stub-server PNGs into the app's Frames folder and taps the second entry on the saved
 * list, and each test launches the intent that tap started. Files are found through the saved
 * list's static rowItems_vault rather than by name. Deleting both files must close the preview,
 * and the saved list, paused and resumed through its kept controller, must then show its empty
 * notice.
 */
package com.peltatia.wallpaperframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.peltatia.wallpaperframes.AppTest;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.adapters.SavedImageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import localserver.StubServer;

public class ImagePreviewActivityTest extends AppTest {
    /**
     * Kept so the last test can pause and resume the saved list after the deletes.
     */
    private ActivityController<SavedImagesActivity> saved;

    /**
     * Saves two frames, opens the saved images screen and taps the second one, as the user does.
     */
    @Before
    public void openSecondSavedFrame() throws Exception {
        // A static, so a value left by an earlier test would carry into this one; it is set false
        // before the tap.
        SavedImageAdapter.isInSelectionMode = false;
        // Robolectric gives each test new app folders, so this folder holds only the two files
        // copied below.
        File dir = new File(app().getExternalFilesDir(null), "Frames");
        dir.mkdirs();
        for (String name : new String[]{"pic_red", "pic_blue"}) {
            try (InputStream in = StubServer.class.getResourceAsStream("data/img/" + name + ".png")) {
                Files.copy(in, new File(dir, name + ".png").toPath());
            }
        }
        saved = Robolectric.buildActivity(SavedImagesActivity.class, new Intent(app(), SavedImagesActivity.class));
        saved.setup();
        RecyclerView rv = saved.get().findViewById(R.id.rv);
        // The adapter arrives later, so the test waits for it; the extra 100 ms lets the list lay
        // out its rows so position 1 has a view holder.
        runUntil(() -> rv.getAdapter() != null);
        run(100);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView).performClick();
    }

    /**
     * Paths come from the list's own rows, so the test does not depend on the order the files were
     * listed in.
     */
    private static File frame(int position) {
        return new File(SavedImagesActivity.rowItems_vault.get(position).getfPath());
    }

    /** Share sends the image shown as image/* through the file provider. */
    @Test
    public void shareSendsShownImageThroughFileProvider() {
        // The intent started by the tap opens the preview on the tapped position 1.
        ImagePreviewActivity preview = launch(ImagePreviewActivity.class, nextStarted(saved.get()));
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.pager)).getCurrentItem());
        preview.findViewById(R.id.share).performClick();

        // The send itself rides in EXTRA_INTENT of the started intent.
        Intent send = nextStarted(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.peltatia.wallpaperframes.provider", uri.getAuthority());
        assertEquals(frame(1).getName(), uri.getLastPathSegment());
    }

    /** Delete removes the shown image only after the confirm; removing the last closes the pager. */
    @Test
    public void deleteAfterConfirmAndCloseWhenLastIsGone() {
        ImagePreviewActivity preview = launch(ImagePreviewActivity.class, nextStarted(saved.get()));
        ViewPager pager = preview.findViewById(R.id.pager);
        // Taken before any delete, while both rows still exist.
        File first = frame(0), second = frame(1);

        preview.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel closes the confirm and keeps the file.
        confirm.findViewById(R.id.cancel).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(second.exists());

        preview.findViewById(R.id.delete).performClick();
        // Confirming deletes only the shown second file; one page is left and the preview stays
        // open.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());

        preview.findViewById(R.id.delete).performClick();
        // Deleting the last file finishes the preview.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertFalse(first.exists());
        assertTrue(preview.isFinishing());
        // After a pause and resume the saved list shows its noSave notice for the empty folder.
        saved.pause().resume();
        assertEquals(View.VISIBLE, saved.get().findViewById(R.id.noSave).getVisibility());
    }
}
