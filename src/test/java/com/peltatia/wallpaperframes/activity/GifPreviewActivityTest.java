/*
 * Checks sending from the GIF preview pager, fed a list of GIF URLs on the stub server. Send
 * downloads the GIF of the shown page in the background, so each test polls the main looper until
 * a chooser starts or a toast shows. The shared provider Uri is read back under the cache dir and
 * compared byte for byte with the server's resource; a URL with no file behind it must give a
 * notice and no share, both from the button and from a ShareGifTask run by hand.
 */
package com.peltatia.wallpaperframes.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.viewpager2.widget.ViewPager2;

import com.peltatia.wallpaperframes.AppTest;
import com.peltatia.wallpaperframes.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import localserver.StubServer;

public class GifPreviewActivityTest extends AppTest {
    /**
     * A field, not a local, since the polling lambda assigns it.
     */
    private Intent shared;

    /**
     * Each name becomes server.url() + "/img/" + name + ".gif"; clickedBtn is 7.
     */
    private static GifPreviewActivity open(int pos, String... names) {
        ArrayList<String> list = new ArrayList<>();
        for (String name : names) list.add(server.url() + "/img/" + name + ".gif");
        return launch(GifPreviewActivity.class, new Intent(app(), GifPreviewActivity.class)
                .putStringArrayListExtra("list", list).putExtra("pos", pos).putExtra("clickedBtn", 7));
    }

    /** The pager opens at the tapped GIF; Send downloads the GIF shown and shares it as image/gif (provider). */
    @Test
    public void sendSharesShownGifThroughFileProvider() throws Exception {
        GifPreviewActivity preview = open(1, "anim_redblue", "anim_greenorange", "anim_purpleteal");
        ViewPager2 pager = preview.findViewById(R.id.myviewpager);
        assertEquals(1, pager.getCurrentItem());
        // Moved to the third GIF without animation, so Send must share the page shown, not the one
        // opened.
        pager.setCurrentItem(2, false);
        preview.findViewById(R.id.send).performClick();
        // Polls until the download ends and the chooser starts.
        runUntil(() -> (shared = nextStarted(preview)) != null);

        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
        Intent send = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.peltatia.wallpaperframes.provider", uri.getAuthority());
        // The file at the Uri's path under the cache dir must match the served GIF byte for byte.
        try (InputStream served = StubServer.class.getResourceAsStream("data/img/anim_purpleteal.gif")) {
            File sent = new File(app().getCacheDir(), uri.getPath());
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(sent.toPath()));
        }
    }

    /** A GIF that cannot be downloaded gives a notice and shares nothing, through Send or the share task. */
    @Test
    public void failedDownloadShowsNoticeAndSharesNothing() {
        // No resource named missing.gif exists, so the download fails.
        GifPreviewActivity preview = open(0, "missing");
        preview.findViewById(R.id.send).performClick();
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(preview));

        // The latest toast already reads the notice, so the wait counts toasts to see a new one.
        int toasts = ShadowToast.shownToastCount();
        preview.new ShareGifTask(preview, server.url() + "/img/missing.gif").execute();
        runUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(preview));
    }
}
