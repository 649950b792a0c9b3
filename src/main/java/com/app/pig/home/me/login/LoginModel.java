/*
 * Writes the logged-in flag under one key in a private preferences file; nothing here reads it
 * back.
 */
package com.app.pig.home.me.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores whether a user is logged in, as one boolean in a private preferences file.
 */
public class LoginModel {

    private static final String TABLE_NAME = "TABLE_LOGIN";
    private static final String TABLE_DATA = "TABLE_LOGIN";

    public static void recordStatus(Context context, boolean login) {
        saveData(context, login);
    }

    @SuppressLint("ApplySharedPref")
    private static void saveData(Context context, boolean login) {
        SharedPreferences preferences = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TABLE_DATA, login);
        // commit writes synchronously on the calling thread, which the ApplySharedPref suppression
        // covers; its boolean result is ignored.
        editor.commit();
    }
}
