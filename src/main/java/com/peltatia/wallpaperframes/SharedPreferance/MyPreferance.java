/*
 * Reads and writes single string values in the app's default SharedPreferences. The public
 * constants are key names that callers pass in as keyId or key.
 */
package com.peltatia.wallpaperframes.SharedPreferance;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreferance {
    public static final String IS_FRAME_FIRSTTIME = "isFrameFirstTime";
    public static final String IS_MESSAGE_FIRSTTIME = "isMessageFirstTime";
    public static final String IS_WALLPAPER_FIRSTTIME = "isWallpaperFirstTime";
    public static final String SAVE_LIST = "savelist";
    public static final String USER_NAME = "name";

    /**
     * A key that was never saved returns an empty string, never null.
     */
    public static String getSharedPreferanceString(Context context, String keyId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(keyId, "");
    }

    /**
     * commit writes synchronously on the calling thread, so the value is stored before this method
     * returns.
     */
    public static void saveSharedPreferanceString(Context context, String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
