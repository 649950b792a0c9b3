/*
 * Stores strings and booleans in one private SharedPreferences file, "share_data". init keeps the
 * application context so that callers may pass null later, and every method reaches the file
 * through sp.
 */
package com.app.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences store of the app (one file).
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";
    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept rather than the given one, so the static field does not
        // hold an activity alive.
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences sp(Context context) {
        // A null context uses the one kept by init, so init must run first for null to work.
        Context ctx = context != null ? context : appContext;
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background and returns at once; the new value is readable
        // immediately in this process.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * null when not stored.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * false when not stored.
     */
    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
