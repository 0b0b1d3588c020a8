/*
 * Tests MessageActivity on content JSON stored for theme 7 under "texts", opened the way
 * MenuActivity opens it. The first test walks the whole flow: the theme's texts fill the pager,
 * the Add dialog refuses empty text, typed text goes onto the current card and is saved, the
 * saved-text list offers it back for another card, and Send shares a picture of the card. The
 * second test shows that parsing keeps only the entries read before a bad one, and that non-JSON
 * content leaves an empty pager whose buttons do nothing.
 */
package com.peltatia.wallpaperframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.peltatia.wallpaperframes.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class MessageActivityTest extends SectionTestSupport {

    /**
     * Three entries, so page 1, where the pager opens, shows the second text, "Have a bright day".
     */
    private static final String TEXTS = "{\"texts\":[{\"text\":\"Good morning!\"},{\"text\":\"Have a bright day\"},{\"text\":\"Rise and shine\"}]}";

    /** The theme's texts; Add your text refuses empty text, puts the text on the card and saves it; Add from saved text; Send. */
    @Test
    public void ownTextIsShownSavedReusedAndSent() {
        store(7, TEXTS);
        MessageActivity messages = open(MessageActivity.class, R.id.newYearMessage, 7);
        ViewPager2 pager = messages.findViewById(R.id.myviewpager);
        assertEquals(3, pager.getAdapter().getItemCount());
        // The pager opens on item 1 rather than item 0.
        assertEquals(1, pager.getCurrentItem());
        TextView text = page(pager, 1).findViewById(R.id.text);
        assertEquals("Have a bright day", text.getText().toString());

        // An empty text is refused: the dialog stays open with a toast, so the same dialog is then
        // used to type the real text.
        Dialog dialog = addText(messages, "");
        assertTrue(dialog.isShowing());
        assertEquals("Please enter message first", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etMsg)).setText("Good night");
        dialog.findViewById(R.id.add).performClick();
        assertFalse(dialog.isShowing());
        // The text view was taken from page 1 before the dialog, so the typed text replaced the
        // theme text on the current card.
        assertEquals("Good night", text.getText().toString());

        // Jumps to page 2 without animation; run(200) lets the pager lay out that page so page()
        // can find its view holder.
        pager.setCurrentItem(2, false);
        run(200);
        messages.findViewById(R.id.addSavedText).performClick();
        Intent saved = nextStarted(messages);
        // A single-item list shows that only the text typed at Add was saved; the theme texts are
        // not in the saved list.
        assertEquals(Collections.singletonList("Good night"), saved.getStringArrayListExtra("list"));
        // Launches the list screen, taps row 0 and feeds its result back to this activity as
        // onActivityResult would.
        pick(messages, saved, 0);
        assertEquals("Good night", ((TextView) page(pager, 2).findViewById(R.id.text)).getText().toString());

        messages.findViewById(R.id.send).performClick();
        View card = page(pager, 2).findViewById(R.id.lay);
        // The shared bitmap is as wide as the card view on page 2, which shows the card itself was
        // drawn into the image.
        assertEquals(card.getWidth(), sharedImage(messages).getWidth());
    }

    /** A text entry without "text" ends the texts read so far; bad JSON leaves none with a notice. */
    @Test
    public void brokenContentKeepsWhatWasReadBefore() {
        // The second entry uses the key "txt", so reading stops there and the valid "C" after it
        // is never read, giving one page.
        store(7, "{\"texts\":[{\"text\":\"A\"},{\"txt\":\"B\"},{\"text\":\"C\"}]}");
        // This content is not JSON at all, so no page is built and the connection notice is shown.
        store(8, "texts: A, B");
        assertEquals(1, open(MessageActivity.class, R.id.newYearMessage, 7).<ViewPager2>findViewById(R.id.myviewpager).getAdapter().getItemCount());
        MessageActivity empty = open(MessageActivity.class, R.id.newYearMessage, 8);
        assertEquals(0, empty.<ViewPager2>findViewById(R.id.myviewpager).getAdapter().getItemCount());
        assertEquals("Please check your internet connection and restart application", ShadowToast.getTextOfLatestToast());
        // With no pages, each action button must do nothing: no exception and no started screen.
        tapAll(empty, R.id.addYourText, R.id.addSavedText, R.id.send);
    }
}
