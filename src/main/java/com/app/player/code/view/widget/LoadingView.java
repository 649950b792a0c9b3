/*
 * Draws a spinner as a 90 degree arc whose start angle a looping linear animator turns through a
 * full circle every second. start builds the animator once and starts it if it is idle. stop and
 * detaching from the window cancel it. onDraw always draws the arc at the last stored angle, so a
 * stopped spinner shows the arc frozen in place.
 */
package com.app.player.code.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading spinner: a quarter arc turning round while started.
 */
public class LoadingView extends View {

    private static final long DURATION = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;
    private float mAngle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        // 3 dp converted to pixels: at density 2 the stroke is 6 px.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        if (mAnimator == null) {
            // Linear from 0 to 360, so the arc turns at a constant 360 degrees per DURATION.
            mAnimator = ValueAnimator.ofFloat(0f, 360f);
            mAnimator.setDuration(DURATION);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        if (!mAnimator.isStarted()) mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) mAnimator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke to
        // keep it from being clipped: with a 6 px stroke in a 100 px view, the oval runs from 3 to
        // 97.
        float half = mPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        // Angles are in degrees, clockwise from 3 o'clock: at mAngle 90 the arc runs from 6
        // o'clock to 9 o'clock.
        canvas.drawArc(mOval, mAngle, 90, false, mPaint);
    }
}
