/*
 * Adapts the banner library's image loader to the app's GlideUtil singleton and passes the path
 * object through unchanged.
 */
package com.app.library.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.app.library.glide.GlideUtil;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader on Glide.
 */
public class GlideLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtil.getInstance().showImage(context, imageView, path);
    }
}
