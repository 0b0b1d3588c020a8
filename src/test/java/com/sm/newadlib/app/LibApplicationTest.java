package com.sm.newadlib.app;

import static org.junit.Assert.assertEquals;

import com.onesignal.OneSignal;
import com.peltatia.wallpaperframes.AppTest;

import org.junit.Test;

import java.lang.reflect.Field;

public class LibApplicationTest extends AppTest {

    /** The app starts OneSignal with its context and app id (the stand-in keeps them in private fields). */
    @Test
    public void pushStartedWithAppId() throws Exception {
        assertEquals(app(), field("appContext"));
        assertEquals("YOUR_ONESIGNAL_APP_ID", field("appId"));
    }

    private static Object field(String name) throws Exception {
        Field field = OneSignal.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(OneSignal.INSTANCE);
    }
}
