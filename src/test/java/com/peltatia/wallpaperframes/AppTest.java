package com.peltatia.wallpaperframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.utility.UtilFunctions;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import localserver.StubServer;

/**
 * Base of the app's tests: the stub server answers the feed and the ad servers, the app is created from the
 * manifest by Robolectric, and the process-wide singletons that outlive one test's files start afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null) return;
        server = StubServer.start(0);
        System.setProperty("theme.url", server.baseUrl() + "theme.txt");
        System.setProperty("inhouse.base.url", server.baseUrl());
        System.setProperty("adconfig.base.url", server.baseUrl());
    }

    @Before
    public void freshProcessState() throws Exception {
        // Robolectric gives each test new app folders; these statics would still point at the last test's.
        setStatic(DatabaseHelper.class, "databaseHelper", null);
        setStatic(DatabaseHelper.class, "db", null);
        setStatic(UtilFunctions.class, "requestQueue", null);
        setStatic(FileProvider.class, "sCache", new HashMap<>());
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for the given device time, letting network and image threads answer. */
    protected static void run(long millis) {
        for (long done = 0; done < millis; done += 50) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main looper until the condition holds, for at most 20 s of real time. */
    protected static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            run(50);
        }
    }

    /** The next activity the app started, from the application (AdUtils.changeActivity) or an activity. */
    protected static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent != null || from == null ? intent : shadowOf(from).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity the intent names, as Android does. */
    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
