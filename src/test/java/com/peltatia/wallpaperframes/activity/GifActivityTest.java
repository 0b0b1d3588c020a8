/*
 * Checks a theme's GIF grid and the way into its preview pager, against content the theme list
 * stores after fetching the stub server's feed. A tap passes the preview every GIF URL, the tapped
 * position and the theme id. Two more tests cover a theme with nothing stored and the review flow,
 * which is checked only through lines the app prints to standard output.
 */
package com.peltatia.wallpaperframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.AppTest;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.db.DatabaseHelper;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

public class GifActivityTest extends AppTest {

    /** The menu's GIF button shows the theme's GIFs; a tap opens the preview pager at that GIF. */
    @Test
    public void menuShowsThemeGifsAndTapOpensPreviewAtIt() {
        launch(ThemeActivity.class, null);
        // The theme list fetches and stores content in the background; the menu needs theme 8's
        // content stored, hence the wait.
        runUntil(() -> DatabaseHelper.getInstance(app()).getContentById(8) != null);
        MenuActivity menu = launch(MenuActivity.class, new Intent(app(), MenuActivity.class).putExtra("id", 8));
        menu.findViewById(R.id.newYearGif).performClick();
        Intent intent = nextStarted(menu);
        assertEquals(GifActivity.class.getName(), intent.getComponent().getClassName());

        GifActivity gifs = launch(GifActivity.class, intent);
        RecyclerView rv = gifs.findViewById(R.id.rv);
        // Theme 8 stores three GIFs.
        assertEquals(3, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv).performClick();
        Intent preview = nextStarted(gifs);
        assertEquals(GifPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The list holds full URLs under the server's /img/, in the grid's order.
        String img = server.url() + "/img/";
        assertEquals(Arrays.asList(img + "anim_greenorange.gif", img + "anim_purpleteal.gif", img + "anim_redblue.gif"),
                preview.getStringArrayListExtra("list"));
        assertEquals(1, preview.getIntExtra("pos", -1));
        // clickedBtn carries the theme id, 8.
        assertEquals(8, preview.getIntExtra("clickedBtn", 0));
    }

    /** A theme without stored content gives an empty grid rather than a crash. */
    @Test
    public void themeWithoutContentShowsEmptyGrid() {
        // Each test starts with a fresh database, so theme 7 has no content here.
        GifActivity gifs = launch(GifActivity.class, new Intent(app(), GifActivity.class).putExtra("id", 7));
        assertEquals(0, ((RecyclerView) gifs.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    /** The review flow requested at the app's start is launched when Back leaves the GIF screen. */
    @Test
    public void backLeavesGifScreenAndLaunchesReviewFlow() {
        PrintStream console = System.out;
        // Standard output is captured because the review flow shows only in printed lines; finally
        // puts the console back even if an assertion fails, and the last check reads the log after
        // that.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            GifActivity gifs = launch(GifActivity.class, new Intent(app(), GifActivity.class).putExtra("id", 7));
            run(100);
            assertTrue(log.toString().contains("inAppReviewRequest true"));
            // Requested at start, but not launched before Back.
            assertFalse(log.toString().contains("launchReviewPopup"));
            gifs.onBackPressed();
            assertTrue(gifs.isFinishing());
            // Lets the launch run on the looper after Back.
            run(100);
        } finally {
            System.setOut(console);
        }
        assertTrue(log.toString().contains("launchReviewPopup true"));
    }
}
