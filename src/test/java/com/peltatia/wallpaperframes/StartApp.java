package com.peltatia.wallpaperframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.activity.ThemeActivity;
import com.peltatia.wallpaperframes.splash.SplashActivityRelease;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import localserver.StubServer;

/**
 * Starts the app the way Android does, with Robolectric as its host: the Application from the manifest, then
 * the launcher activity, the main looper run as on a device, and each activity that the app starts after it.
 * Prints each activity that comes to the top and saves a PNG of its window in target/screens. Not part of the
 * test run: README has the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("theme.url", server.baseUrl() + "theme.txt");
        System.setProperty("inhouse.base.url", server.baseUrl());
        System.setProperty("adconfig.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity top = show(Robolectric.buildActivity(SplashActivityRelease.class).setup().get(), dir);
        // Up to two minutes of device time, in 100 ms steps.
        for (int step = 0; step < 1200; step++) {
            run(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = show(Robolectric.buildActivity(cls, next).setup().get(), dir);
            }
            if (top instanceof ThemeActivity && themesShown((ThemeActivity) top)) {
                // Lets the theme images arrive before the screenshot.
                for (int i = 0; i < 30; i++) run(100);
                show(top, dir);
                return;
            }
        }
        throw new AssertionError("the theme list did not show the feed's themes");
    }

    private static boolean themesShown(ThemeActivity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter();
        return adapter != null && adapter.getItemCount() > 0;
    }

    /** Runs the main looper for the given device time, letting network and image threads answer. */
    private static void run(long millis) throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Activity show(Activity activity, File dir) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("On top: " + name);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }
}
