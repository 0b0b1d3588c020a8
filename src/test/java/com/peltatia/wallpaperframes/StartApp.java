package com.peltatia.wallpaperframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.activity.ThemeActivity;
import com.peltatia.wallpaperframes.splash.SplashActivityRelease;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way Android does, with Robolectric as its host and the stub server as its servers: the
 * Application from the manifest, then the launcher activity, the main looper run as on a device, and each activity
 * that the app starts after it. Prints each activity that comes to the top and saves a PNG of its window in
 * target/screens. Not part of the test run: README has the command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity top = show(launch(SplashActivityRelease.class, null), dir);
        // Up to two minutes of device time, in 100 ms steps.
        for (int step = 0; step < 1200; step++) {
            run(100);
            Intent next = nextStarted(top);
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = show(launch(cls, next), dir);
            }
            if (top instanceof ThemeActivity && themesShown((ThemeActivity) top)) {
                // Lets the theme images arrive before the screenshot.
                run(3_000);
                save(top, dir);
                return;
            }
        }
        throw new AssertionError("the theme list did not show the feed's themes");
    }

    private static boolean themesShown(ThemeActivity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter();
        return adapter != null && adapter.getItemCount() > 0;
    }

    private static Activity show(Activity activity, File dir) throws Exception {
        System.out.println("On top: " + activity.getClass().getSimpleName());
        save(activity, dir);
        return activity;
    }

    private static void save(Activity activity, File dir) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
