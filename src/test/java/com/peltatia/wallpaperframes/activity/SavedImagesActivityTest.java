/*
 * Tests SavedImagesActivity, which lists the PNG files in the "Frames" folder under the app's
 * external files directory. The first test copies three stub images into that folder and reaches
 * the screen through the Saved files button on WelcomeActivity. It then checks the grid count and
 * the hidden notice, and checks that tapping a cell starts ImagePreviewActivity with that cell's
 * position. The second test, with no files, expects an empty grid and a visible notice.
 */
package com.peltatia.wallpaperframes.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.AppTest;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.adapters.SavedImageAdapter;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import localserver.StubServer;

public class SavedImagesActivityTest extends AppTest {

    /**
     * isInSelectionMode is static, so it outlives every activity; it is set to false before each
     * test so that taps behave the same whatever ran earlier.
     */
    @Before
    public void leaveSelectionMode() {
        SavedImageAdapter.isInSelectionMode = false;
    }

    /**
     * The grid's adapter is set only after the files are read, so this waits for it, then runs 100
     * ms more so the rows are laid out and view holders exist.
     */
    private static RecyclerView loadedGrid(SavedImagesActivity saved) {
        RecyclerView rv = saved.findViewById(R.id.rv);
        runUntil(() -> rv.getAdapter() != null);
        run(100);
        return rv;
    }

    /** Saved files on the welcome screen shows the saved frames; a tap opens the full-screen pager at it. */
    @Test
    public void savedFramesShownAndTapOpensPreviewAtIt() throws Exception {
        // mkdirs is needed because the folder does not exist in a fresh test app.
        File dir = new File(app().getExternalFilesDir(null), "Frames");
        dir.mkdirs();
        for (String name : new String[]{"pic_red", "pic_blue", "pic_green"}) {
            // Reads each image from the stub server's test resources; try-with-resources closes
            // the stream after each copy.
            try (InputStream in = StubServer.class.getResourceAsStream("data/img/" + name + ".png")) {
                Files.copy(in, new File(dir, name + ".png").toPath());
            }
        }
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class));
        welcome.findViewById(R.id.savedFile).performClick();
        Intent intent = nextStarted(welcome);
        assertEquals(SavedImagesActivity.class.getName(), intent.getComponent().getClassName());

        // Launches the exact intent WelcomeActivity started, so the screen gets the same extras it
        // would in the app.
        SavedImagesActivity saved = launch(SavedImagesActivity.class, intent);
        RecyclerView rv = loadedGrid(saved);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, saved.findViewById(R.id.noSave).getVisibility());
        // Taps the third cell; the preview intent must carry adapter position 2 so the full-screen
        // pager opens at that image.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView).performClick();
        Intent preview = nextStarted(saved);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("position", -1));
    }

    /** With no saved frames the screen shows its notice. */
    @Test
    public void noSavedFramesShowsNotice() {
        // No files were copied in this test, so the folder is empty or absent.
        SavedImagesActivity saved = launch(SavedImagesActivity.class, new Intent(app(), SavedImagesActivity.class));
        assertEquals(0, loadedGrid(saved).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.noSave).getVisibility());
    }
}
