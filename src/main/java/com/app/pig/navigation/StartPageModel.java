/*
 * Persists one flag saying whether the onboarding pages were finished. It lives in a private
 * SharedPreferences file whose file name and key are the same string.
 */
package com.app.pig.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class StartPageModel {

    private static final String TABLE_NAME = "TABLE_START_PAGE";
    private static final String TABLE_DATA = "TABLE_START_PAGE";

    public static void recordStatus(Context context, boolean open) {
        saveData(context, open);
    }

    public static boolean queryStatus(Context context) {
        return getData(context);
    }

    private static boolean getData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
        // A flag that was never written reads as false, as on first launch.
        return preferences.getBoolean(TABLE_DATA, false);
    }

    @SuppressLint("ApplySharedPref")
    private static void saveData(Context context, boolean seen) {
        SharedPreferences preferences = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TABLE_DATA, seen);
        // commit writes synchronously on the calling thread. Its boolean result is not checked,
        // and the lint warning favouring apply is suppressed above.
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    private static void cleanData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // clear drops every entry in this preferences file, so the flag then reads as false again.
        editor.clear();
        editor.commit();
    }
}
