/*
 * position is a page's offset from the current page, in page widths. The scale falls linearly from
 * 1 at 0 to MIN_SCALE at ±1 and stays at MIN_SCALE beyond that, on both axes.
 */
package com.app.library.adapter.viewpager.transformer;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The current page at full size, its neighbours shrunk to {@link #MIN_SCALE}, in between in
 * proportion to the scroll.
 */
public class ScaleTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale;
        if (position < -1 || position > 1) {
            scale = MIN_SCALE;
        } else {
            // For example, position -0.5 gives 0.85 + 0.5 × 0.15 = 0.925.
            scale = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
