/*
 * Queries the media store's external video table for each video's path, width, height, size and
 * duration, ordered by when each video was added, and turns every row into a Resource.
 */
package com.app.video.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.app.video.bean.Resource;

import java.util.ArrayList;

/**
 * Reads the device's videos from the media store, oldest first.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static ArrayList<Resource> getAllVideo(Context context) {
        ArrayList<Resource> list = new ArrayList<>();
        // The order of columns here fixes the indexes read below: 0 path, 1 width, 2 height, 3
        // size, 4 duration.
        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " ASC");
        // A null cursor gives an empty list instead of null, so callers never need a null check.
        if (cursor == null) return list;
        try {
            while (cursor.moveToNext()) {
                Resource resource = new Resource();
                resource.setFilePath(cursor.getString(0));
                resource.setFileWidth(cursor.getInt(1));
                resource.setFileHeight(cursor.getInt(2));
                resource.setFileSize(cursor.getLong(3));
                resource.setFileDuration(cursor.getLong(4));
                list.add(resource);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
