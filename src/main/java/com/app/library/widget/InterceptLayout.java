/*
 * A FrameLayout that consumes every touch reaching it, so the area it covers blocks input to
 * whatever lies beneath.
 */
package com.app.library.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptLayout extends FrameLayout {
    public InterceptLayout(@NonNull Context context) {
        super(context);
    }

    public InterceptLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Children still get a touch first; only the touches they leave unhandled end here.
        return true;
    }
}
