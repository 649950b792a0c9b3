/*
 * Draws a buffering line that exists only while its animator runs. startAnimate builds the
 * animator on first use and starts it. Each animation frame stores the fraction and redraws, and
 * onDraw turns the fraction into a centred rectangle and an alpha. stopAnimate and detaching from
 * the window cancel the animator but keep it for reuse.
 */
package com.app.player.code.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Buffering line: a line that grows from the centre to both edges while fading out, over and over.
 */
public class BufferLineView extends View {

    /**
     * Length of one sweep from the centre to the edges, in milliseconds; the sweep repeats without
     * end.
     */
    private static final long DURATION = 800;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public BufferLineView(Context context) {
        this(context, null);
    }

    public BufferLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BufferLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
    }

    private ValueAnimator getAnimator() {
        if (mAnimator == null) {
            // Runs from 0 to 1 on a decelerating curve, so the line spreads fast and slows near
            // the edges.
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(DURATION);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new DecelerateInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mFraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        return mAnimator;
    }

    public void startAnimate() {
        if (!getAnimator().isStarted()) getAnimator().start();
    }

    public void stopAnimate() {
        if (mAnimator != null) mAnimator.cancel();
        // onDraw draws nothing once the animator is not started, so this reset and redraw clear
        // the line at once.
        mFraction = 0f;
        invalidate();
    }

    /**
     * Stops and drops the animator; a later startAnimate builds a new one.
     */
    public void destroyAnimate() {
        if (mAnimator == null) return;
        mAnimator.cancel();
        mAnimator.removeAllUpdateListeners();
        mAnimator = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null || !mAnimator.isStarted()) return;
        // Example: width 400 and fraction 0.5 give half 100, so the rect runs from 100 to 300 with
        // alpha (int)(255 * 0.5) = 127. At fraction 1 it spans the full width with alpha 0.
        float half = getWidth() / 2f * mFraction;
        mPaint.setAlpha((int) (255 * (1f - mFraction)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), mPaint);
    }
}
