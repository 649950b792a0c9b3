/*
 * Reads the screen width in pixels from the display metrics of the context's resources.
 */
package com.app.library.utils;

import android.content.Context;

/**
 * Screen size.
 */
public class ScreenUtil {

    /**
     * 屏幕宽度 in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
