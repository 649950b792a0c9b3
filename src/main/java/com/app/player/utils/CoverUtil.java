/*
 * Wraps ViewPropertyAnimator fades and a Glide image load. Each fade first cancels the view's
 * running animation, so the latest show or hide wins.
 */
package com.app.player.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Fades views in and out over a given time in ms, and loads a cover image.
 */
public final class CoverUtil {

    private CoverUtil() {
    }

    public static void showView(View view, long duration) {
        view.animate().cancel();
        // A hidden view starts from alpha 0. An already visible view fades up from its current
        // alpha, such as partway through a cancelled hide.
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(duration).start();
    }

    /**
     * The view is gone once the fade ends; a show in the meantime cancels the fade and keeps it.
     */
    public static void hideView(final View view, long duration) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * url may be anything Glide loads: an address, a file, a resource id.
     */
    public static void showImage(Context context, ImageView imageView, Object url) {
        Glide.with(context).load(url).into(imageView);
    }
}
