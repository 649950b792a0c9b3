/*
 * Stores whether the user agreed to the protocol as one boolean in a private SharedPreferences
 * file, reusing the file name as the key. recordStatus writes the flag and queryStatus reads it.
 */
package com.app.pig.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class ProtocolModel {

    private static final String TABLE_NAME = "TABLE_START_PROTOCOL";
    private static final String TABLE_DATA = "TABLE_START_PROTOCOL";

    public static void recordStatus(Context context, boolean open) {
        saveData(context, open);
    }

    public static boolean queryStatus(Context context) {
        return getData(context);
    }

    private static boolean getData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
        // Reads false until an agreement has been saved.
        return preferences.getBoolean(TABLE_DATA, false);
    }

    @SuppressLint("ApplySharedPref")
    private static void saveData(Context context, boolean agreed) {
        SharedPreferences preferences = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TABLE_DATA, agreed);
        // commit writes synchronously; its result is ignored, and the lint warning preferring
        // apply is suppressed.
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    private static void cleanData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Empties this preferences file, after which queryStatus returns false again.
        editor.clear();
        editor.commit();
    }
}
