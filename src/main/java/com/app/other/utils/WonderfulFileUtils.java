/*
 * Builds a File for a name inside the app's own files folder, creating that folder when it is
 * missing; the file itself is not created.
 */
package com.app.other.utils;

import android.content.Context;

import java.io.File;

/**
 * File helpers.
 */
public class WonderfulFileUtils {

    /**
     * A file under the app's common folder (external files folder, else internal files folder);
     * null when neither is available.
     */
    public static File getCommonPathFile(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Null also when the folder does not exist and mkdirs cannot create it.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        return new File(dir, name);
    }
}
