/*
 * Checks the exit screen's timing: launching it finishes a theme list started before it, and it
 * starts the home screen and finishes itself only once 1.5 s of device time have passed.
 */
package com.peltatia.wallpaperframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.peltatia.wallpaperframes.AppTest;

import org.junit.Test;

public class ExitActivityTest extends AppTest {

    /** The exit screen closes the theme list at once and opens the home screen after 1.5 s. */
    @Test
    public void closesThemeListAndGoesHome() {
        ThemeActivity themes = launch(ThemeActivity.class, null);
        ExitActivity exit = launch(ExitActivity.class, null);
        assertTrue(themes.isFinishing());

        // 1400 ms is short of the delay, so nothing is started yet and the screen is still open.
        run(1_400);
        assertNull(nextStarted(exit));
        assertFalse(exit.isFinishing());
        // 200 ms more makes 1600, past the delay.
        run(200);
        Intent home = nextStarted(exit);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(exit.isFinishing());
    }
}
