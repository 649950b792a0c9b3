/*
 * Sends every touch on this layout to a GestureDetector, which separates a double tap from a
 * single tap. A double tap adds a heart image centred on the touch point, animates it and reports
 * this view to the OnItemClickListener. A confirmed single tap walks up the parents and clicks the
 * first one that has a click listener. Each heart removes itself when its animation ends, so
 * several hearts can be on screen at once.
 */
package com.app.player.code.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.app.player.R;

/**
 * Double-tap heart: a double tap shows a red heart that rises and fades where it was tapped and
 * reports the tap; a single tap goes on to the nearest parent that listens for clicks (the feed's
 * play/pause).
 */
public class RedHeartView extends RelativeLayout {

    private static final long HEART_DURATION = 600;

    private final GestureDetector mGestureDetector;
    private OnItemClickListener mListener;

    public RedHeartView(Context context) {
        this(context, null);
    }

    public RedHeartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedHeartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so this view keeps
                // getting the rest of the gesture and the detector can see a second tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                ViewParent parent = getParent();
                // The loop stops at the view root, whose parent is not a View. It returns false if
                // no ancestor has a click listener.
                while (parent instanceof View) {
                    View view = (View) parent;
                    if (view.hasOnClickListeners()) {
                        view.performClick();
                        return true;
                    }
                    parent = view.getParent();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                if (mListener != null) mListener.onItemClicked(RedHeartView.this);
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The RelativeLayout's own handling runs only when the detector does not consume the
        // event.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void showHeart(float x, float y) {
        final AppCompatImageView heart = new AppCompatImageView(getContext());
        heart.setImageResource(R.drawable.player_red_heart);
        // Example: at density 3 the heart is 240 px, so a tap at (500, 800) gives margins 380 and
        // 680, centring the heart on the tap.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = (int) x - size / 2;
        params.topMargin = (int) y - size / 2;
        addView(heart, params);
        heart.setScaleX(0.6f);
        heart.setScaleY(0.6f);
        // The heart grows from 0.6 to 1.2 of its size, fades to transparent and rises by half its
        // size over HEART_DURATION ms.
        heart.animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).translationY(-size / 2f)
                .setDuration(HEART_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                }).start();
    }

    public interface OnItemClickListener {
        void onItemClicked(View view);
    }
}
