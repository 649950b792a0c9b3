/*
 * Draws a circular progress ring: a grey full circle, a colored arc that starts at the top and
 * runs clockwise over progress/max of a full turn, and the whole-number percentage centred inside.
 * setMax and setProgress clamp their input and then invalidate, so onDraw redraws with the new
 * values.
 */
package com.app.video.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload progress: a ring filled by progress/max with the percentage in its middle.
 */
public class ProgressBar extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        // Stroke width and text size are given in dp and converted to pixels with the display
        // density.
        mRingPaint.setStrokeWidth(4 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * density);
    }

    public void setMax(int max) {
        // max is at least 1, so the divisions in onDraw never divide by zero.
        mMax = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped into 0..max: with max 100, setProgress(150) stores 100 and
        // setProgress(-5) stores 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRingPaint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke width, so the ring's outer edge meets the view's
        // bounds instead of being clipped.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mRingPaint.setColor(Color.GRAY);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        mRingPaint.setColor(Color.parseColor("#FCBD30"));
        // A start angle of -90 is the top of the circle; progress 25 of max 100 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mRingPaint);
        // Shifting the centre line by half of (descent + ascent), where ascent is negative,
        // centres the text's glyph height on the middle of the view.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // Integer division rounds down, so progress 2 of max 3 shows "66%".
        canvas.drawText(mProgress * 100 / mMax + "%", getWidth() / 2f, y, mTextPaint);
    }
}
