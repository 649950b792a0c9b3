/*
 * Lazily created singleton that saves and reads int values in a private SharedPreferences file of
 * the application. The first getInstance call opens the file through ActUtil's application, so
 * ActUtil must already hold it by then. getInstance is synchronized, so two threads cannot build
 * two instances. Writes go through apply, which stores to disk in the background while later reads
 * in the process already see the new value.
 */
package com.app.other.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.library.utils.ActUtil;

/**
 * The older SharedPreferences store (its own file), kept for the values saved through it.
 */
public class OldSpUtils {

    private static final String FILE_NAME = "old_sp";
    private static OldSpUtils instance;
    private final SharedPreferences sp;

    private OldSpUtils(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized OldSpUtils getInstance() {
        if (instance == null) {
            instance = new OldSpUtils(ActUtil.getInstance().getApplication());
        }
        return instance;
    }

    public void save(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Returns defValue when the key has never been saved.
     */
    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }
}
