/*
 * Chooses a per-app storage folder path.
 */
package com.app.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage paths.
 */
public class SDCardUtil {

    /**
     * The app's external files folder when the card is mounted, else its internal files folder.
     */
    public static String getDefaultPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can still return null when shared storage is unavailable, so the
            // internal folder below is the fallback and the result is never null.
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
