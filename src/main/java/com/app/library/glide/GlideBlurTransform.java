/*
 * Glide bitmap transformation that center-crops the source to the requested size, then shrinks it
 * to half that size and blurs it with RenderScript's intrinsic blur at radius 25. The smaller
 * output goes to the target, which scales it back up. Equality, hash and disk cache key all come
 * from the one ID constant, so any two instances count as the same transformation for caching.
 */
package com.app.library.glide;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class GlideBlurTransform extends CenterCrop {
    private static final String ID = "com.app.library.glide.GlideBlurTransform";
    private Context context;

    public GlideBlurTransform(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // e.g. a 400x300 request is center-cropped to 400x300, then blurred at 200x150; the int
        // cast truncates, so a width of 401 gives 200.
        toTransform = super.transform(pool, toTransform, outWidth, outHeight);
        return blurBitmap(this.context, toTransform, 25f, (int)(outWidth * 0.5D), (int)(outHeight * 0.5D));
    }

    /**
     * Adds this transform's id to the disk cache key, so cached results tell this transform apart
     * from others.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // The context field is ignored, so instances built with different contexts still compare
        // equal and share cache entries.
        return o instanceof GlideBlurTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @TargetApi(17)
    public Bitmap blurBitmap(Context context, Bitmap image, float blurRadius, int scaleWidth, int scaleHeight) {
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, scaleWidth, scaleHeight, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(context);
        // U8_4 means four unsigned bytes per pixel, the layout of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // Radius 25 is the largest ScriptIntrinsicBlur accepts; it is set only on API 17 and up.
        if (Build.VERSION.SDK_INT >= 17) {
            theIntrinsic.setRadius(blurRadius);
        }
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Results are copied back into the bitmap before the allocations, script and RenderScript
        // context are destroyed, since that bitmap is what gets returned.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }
}
