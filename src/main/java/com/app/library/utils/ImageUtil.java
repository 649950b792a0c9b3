/*
 * Image helpers that share the app's image cache folder from CachePath. They provide a fixed
 * corner radius for rounded pictures, an asynchronous compression of a file path through Luban,
 * and a synchronous compression of raw bytes into a JPEG file. The byte version decodes in two
 * passes: first only the bounds, to choose a sample size, then the scaled pixels.
 */
package com.app.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.library.glide.CachePath;
import com.app.luban.Luban;
import com.app.luban.OnCompressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers: the app's corner radius for rounded pictures and compression.
 */
public class ImageUtil {
    /**
     * 圆角大小 (dp) shared by all rounded pictures.
     */
    private static final float ROUNDED_IMAGE_VAL = 5f;

    public static float getRoundedImageVal() {
        return ROUNDED_IMAGE_VAL;
    }

    /**
     * 压缩图片 in the background (Luban) into the image cache; the listener is called on the main
     * thread with a new file (the original is left as it is).
     */
    public static void compressImage(Context context, String path, OnCompressListener listener) {
        // Only builds and launches the request; results and errors reach the caller only through
        // the listener.
        Luban.with(context)
                .load(path)
                .setTargetDir(CachePath.getInstance().getImageCachePath())
                .setCompressListener(listener)
                .launch();
    }

    /**
     * 压缩图片字节 into a new JPEG file (quality 50, at most 1280 px a side) in the image cache.
     */
    public static File compressImage(byte[] bytes) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In this bounds-only pass, decodeByteArray fills outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // A sample size of 2 decodes every second pixel in each direction, so a 4000 x 3000 source
        // becomes 2000 x 1500 in memory.
        options.inSampleSize = Luban.computeSampleSize(options.outWidth, options.outHeight, 1280);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // decodeByteArray returns null for bytes that are not a decodable image.
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        // The millisecond timestamp keeps file names distinct between calls made at different
        // times.
        File file = new File(CachePath.getInstance().getImageCachePath(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        } finally {
            out.close();
            // The bitmap is released after the write whether the write succeeded or not, since it
            // is not returned.
            bitmap.recycle();
        }
        return file;
    }
}
