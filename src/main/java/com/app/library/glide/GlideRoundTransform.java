/*
 * A Glide transformation that first center-crops to the requested size, then rounds the corners of
 * the cropped bitmap using bitmaps from Glide's pool. equals, hashCode and the disk cache key all
 * depend only on the radius. Glide therefore shares cache entries between instances with the same
 * radius and keeps different radii apart.
 */
package com.app.library.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Center-crops, then rounds the corners by a radius in pixels.
 */
public class GlideRoundTransform extends CenterCrop {
    private static final String ID = "com.app.library.glide.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = super.transform(pool, toTransform, outWidth, outHeight);
        // Because rounding comes after the crop, the radius is in pixels of the output bitmap, not
        // of the source.
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: instances with the same radius give the same hash.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // The radius is written as 4 big-endian bytes after the ID, so radius 8 adds 00 00 00 08.
        // Without it, every radius would share one disk cache entry.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
