/*
 * Renders a view into a white-backed ARGB bitmap and inserts it into the device's image store. For
 * a ScrollView or NestedScrollView with children, the height becomes the sum of the children's
 * heights so that off-screen content is included. The width stays the view's own.
 */
package com.app.library.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

/**
 * 截图: draws a view (a scroll view with all its content) into a bitmap and saves it to the gallery.
 */
public class CutUtil {

    /**
     * @return the gallery uri of the saved picture, null when it could not be saved
     */
    public static String shotView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A scroll container is drawn at the full height of its content.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                && (view instanceof android.widget.ScrollView || view instanceof android.support.v4.widget.NestedScrollView)) {
            // Usually one child decides the height: a 1200 px tall child inside an 800 px viewport
            // gives a 1200 px bitmap.
            height = 0;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                height += group.getChildAt(i).getHeight();
            }
        }
        // A view that is not yet laid out reports 0, and createBitmap rejects a zero side, so such
        // a view returns null here.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled first so that transparent parts of the view come out white rather than
        // transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        try {
            return MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), bitmap,
                    "shot_" + System.currentTimeMillis(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
