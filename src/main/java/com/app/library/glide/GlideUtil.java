/*
 * Singleton front end over Glide that loads images into ImageViews in several styles: plain,
 * blurred, GIF, circular, rounded, sized by aspect ratio, from raw bytes, or as a bare Bitmap
 * handed to a CallBack. One shared options object, with memory cache on, every version disk cached
 * and high priority, is built once in the constructor and applied by the plain load and both ratio
 * loaders; the other methods build their own options or use none. Placeholder and error drawables
 * arrive as varargs, of which only the first element is used. The static dpToPx and pxToDp helpers
 * convert with the display density.
 */
package com.app.library.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Dimension;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideUtil {
    /**
     * Shared by every call that applies it, so changing it here changes all of those loads at
     * once.
     */
    private RequestOptions options = new RequestOptions();


    @SuppressLint("CheckResult")
    private GlideUtil() {
        // These calls change the options object in place, which is why their returned value is
        // ignored.
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);// 优先加速
    }

    public static GlideUtil getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final GlideUtil INSTANCE = new GlideUtil();
    }

    /**
     * 加载字节数组
     */
    public void showImage(Context context, ImageView imageView, byte[] bytes) {
        // Byte array loads skip the disk cache and rely only on the memory cache.
        Glide.with(context).load(bytes).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).into(imageView);
    }

    /**
     * 加载图片
     *
     * @param url       支持 url资源文件，本地文件等格式
     */
    public void showImage(Context context, ImageView imageView, Object url, @DrawableRes int... placeholder) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url).apply(options);
        // An empty or missing varargs leaves no placeholder; drawables after the first are
        // ignored.
        if (placeholder != null && placeholder.length > 0) {
            requestBuilder.placeholder(placeholder[0]);
        }
        requestBuilder.into(imageView);
    }

    /**
     * 加载高斯模糊图片
     */
    public void showBlurTransImage(Context context, ImageView imageView, Object url) {
        // Applies only the blur transform, without the shared options.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new GlideBlurTransform(context))).into(imageView);
    }

    /**
     * 加载GIF图片
     */
    @SuppressLint("CheckResult")
    public void showGifImage(Context context, ImageView imageView, Object url, @DrawableRes int... drawable) {
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        RequestBuilder<GifDrawable> requestBuilder = Glide.with(context).asGif().load(url).apply(options);
        if (drawable != null && drawable.length > 0) {
            requestBuilder.placeholder(drawable[0]);
            // The same drawable serves as placeholder and as error image; disk caching is
            // AUTOMATIC here rather than ALL.
            requestBuilder.error(drawable[0]);
        }
        requestBuilder.into(imageView);
    }

    /**
     * 按比例加载图片(根据控件宽度自适应高度)
     *
     * @param context    上下文
     * @param imageView  ImageView
     * @param url        图片地址
     * @param viewWidth  ImageView的宽度
     */
    public void showImageWidthRatio(final Context context, final ImageView imageView, Object url, final int viewWidth) {
        Glide.with(context).asBitmap().load(url).apply(options).into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int bmpWidth = resource.getWidth();
                        int bmpHeight = resource.getHeight();
                        // viewWidth is taken as dp; e.g. viewWidth 300 and a 1000x500 bitmap give
                        // viewHeight 300*500/1000 = 150, so at density 2 the params become 600x300
                        // px. Integer division truncates the derived side.
                        int viewHeight = viewWidth * bmpHeight / bmpWidth;
                        ViewGroup.LayoutParams para = imageView.getLayoutParams();
                        para.height = dpToPx(context, viewHeight);
                        para.width = dpToPx(context, viewWidth);
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * 按比例加载图片(根据控件高度自适应宽度)
     *
     * @param context     上下文
     * @param imageView   ImageView
     * @param url         图片地址
     * @param viewHeight  ImageView的高度
     */
    public void showImageHeightRatio(final Context context, final ImageView imageView, Object url, final int viewHeight) {
        Glide.with(context).asBitmap().load(url).apply(options).into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int bmpWidth = resource.getWidth();
                        int bmpHeight = resource.getHeight();
                        // Mirror of the width case: viewHeight 200 and an 800x400 bitmap give
                        // viewWidth 200*800/400 = 400 dp.
                        int viewWidth = viewHeight * bmpWidth / bmpHeight;
                        ViewGroup.LayoutParams para = imageView.getLayoutParams();
                        para.height = dpToPx(context, viewHeight);
                        para.width = dpToPx(context, viewWidth);
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * 加载圆形图片
     */
    @SuppressLint("CheckResult")
    public void showCircleImage(Context context, ImageView imageView, Object url, @DrawableRes int... drawable) {
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);// 缓存所有版本的图像
        options.priority(Priority.HIGH);// 优先加速
        // Circle crop plus the same cache and priority settings as the shared options, kept in a
        // separate object so the shared one is not altered.
        options.circleCrop();
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url).apply(options);
        if (drawable != null && drawable.length > 0) {
            requestBuilder.placeholder(drawable[0]);
        }
        requestBuilder.into(imageView);
    }

    /**
     * 加载圆角图片
     *
     * @param imageView 图片控件
     * @param radius    圆角角度
     * @param drawable  占位图
     */
    @SuppressLint("CheckResult")
    public void showRoundedImage(Context context, ImageView imageView, Object url, float radius, @DrawableRes int... drawable) {
        // The radius is given in dp and converted to pixels before it reaches the transform; the
        // result fades in with a cross-fade.
        RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(dpToPx(context, radius)));
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);// 缓存所有版本的图像
        options.priority(Priority.HIGH);// 优先加速
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade());
        if (drawable != null && drawable.length > 0) {
            requestBuilder.placeholder(drawable[0]);
        }
        requestBuilder.into(imageView);
    }

    /**
     * 下载bitmap
     *
     * @param context 上下文
     * @param url     图片地址
     */
    public void downloadBitmap(final Context context, String url, final CallBack callBack) {
        // No shared options are applied. The callback hears only of success, since no failure
        // handler is overridden, and a null callback just drops the bitmap.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (null != callBack)
                    callBack.onDownload(resource);
            }
        });
    }

    public void clearMemory(Context context) {
    }

    public static int dpToPx(@NonNull final Context context, @Dimension(unit = Dimension.DP) final float dp) {
        // e.g. 10 dp at density 1.5 gives 15 px; Math.round rounds halves up.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(@NonNull final Context context, @Px final int px) {
        // e.g. 15 px at density 2 gives 7.5, which rounds to 8 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
