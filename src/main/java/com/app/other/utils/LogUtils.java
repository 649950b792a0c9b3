/*
 * Writes error-level log lines; a null message is logged as the text "null" instead of being
 * passed on as null.
 */
package com.app.other.utils;

import android.util.Log;

/**
 * Log shortcuts.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
