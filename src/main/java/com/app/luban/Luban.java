/*
 * Builder-style image compressor: with captures the context, and load, setTargetDir and
 * setCompressListener store values and return this. Then launch or compress runs the work.
 * compress reads only the image bounds, picks a power-of-two sample size so the longer side fits
 * 1280, decodes at that size and writes a JPEG to a fresh file. The file goes in the target
 * directory, or in the app cache when none is set. launch runs compress on a new thread and posts
 * each callback to the main looper.
 */
package com.app.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compressor: samples the picture down to at most {@link #MAX_SIDE} px a side and writes it as
 * a JPEG (quality {@link #QUALITY}) into a new file, off the main thread.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private String path;
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        // The application context keeps the worker thread from holding an activity.
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts the compression; onStart, then onSuccess or onError reach the listener on the main thread.
     */
    public void launch() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // onStart is posted to the same queue before the outcome, so it always reaches the
                // listener first.
                if (listener != null) listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onSuccess(file);
                        }
                    });
                } catch (final Throwable e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onError(e);
                        }
                    });
                }
            }
        }, "luban").start();
    }

    /**
     * Compresses now, on the calling thread.
     */
    public File compress() throws IOException {
        if (path == null || !new File(path).exists()) {
            throw new IOException("file not found: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This decode fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, MAX_SIDE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null when the file cannot be decoded as an image.
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getAbsolutePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp plus a random 0–999 keeps two calls in the same millisecond from sharing a
        // name.
        File out = new File(dir, "luban_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            // The stream is closed and the bitmap recycled even when writing throws.
            stream.close();
            bitmap.recycle();
        }
        return out;
    }

    /**
     * The power-of-two sample size that brings the longer side to at most maxSide.
     */
    public static int computeSampleSize(int width, int height, int maxSide) {
        int longSide = Math.max(width, height);
        int sample = 1;
        // Example: for 4000x3000, 4000 > 1280 gives 2; 2000 > 1280 gives 4; 1000 fits, so the
        // decode is 1000x750. A 2560 side stops at 2, because 1280 is not greater than 1280. Zero
        // sizes give 1.
        while (longSide / sample > maxSide) {
            sample *= 2;
        }
        return sample;
    }
}
