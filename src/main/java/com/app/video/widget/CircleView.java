/*
 * Draws a filled disc with a progress ring around it. Colors, radius and stroke width come from
 * the CircleView styled attributes, and the paints are built once from them in the constructor.
 * onDraw recomputes the center from the current size on each pass. setTotalProgress sets the
 * denominator and setProgress the numerator, but only setProgress requests a redraw, so the total
 * should be set first.
 */
package com.app.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.app.video.R;

public class CircleView extends View {

    private float mRadius;
    private int mCircleColor;
    private float mStrokeWidth;
    private int mRingColor;
    private int mRingBgColor;
    private float mRingRadius;
    private Paint mCirclePaint, mRingPaintBg, mRingPaint;
    private int mXCenter;
    private int mYCenter;
    private int mProgress;
    /**
     * Denominator of the progress fraction, cast to float when the sweep angle is computed.
     */
    private long mTotalProgress;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs must run before initVariable, because the paints copy the colors and stroke width
     * it reads.
     */
    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initVariable();
    }

    /**
     * 获取自定义属性。
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircleView,
                0, 0
        );

        mRadius = attributes.getDimension(R.styleable.CircleView_radius, 80);
        mStrokeWidth = attributes.getDimension(R.styleable.CircleView_strokeWidth, 10);
        mCircleColor = attributes.getColor(R.styleable.CircleView_circleColor, Color.WHITE);
        mRingColor = attributes.getColor(R.styleable.CircleView_ringColor, Color.WHITE);
        mRingBgColor = attributes.getColor(R.styleable.CircleView_ringBgColor, Color.WHITE);

        // Puts the ring's stroke centerline half a stroke outside the disc, so the ring sits flush
        // against it; with defaults 80 and 10 the centerline is at 85 and the stroke covers 80 to
        // 90.
        mRingRadius = mRadius + mStrokeWidth / 2;
    }

    private void initVariable() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        // Round caps give the progress arc rounded ends; the full background ring does not need
        // them.
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;

        //绘制中心圆
        canvas.drawCircle(mXCenter, mYCenter,
                mRadius,
                mCirclePaint);

        //绘制背景圆环
        RectF mRectF = new RectF();
        // The bounds are the center plus or minus mRingRadius; a center of 200 and a radius of 85
        // give 115 to 285.
        mRectF.left = (mXCenter - mRingRadius);//左上角x
        mRectF.top = (mYCenter - mRingRadius);//左上角y
        mRectF.right = mRingRadius * 2 + (mXCenter - mRingRadius);//右下角x
        mRectF.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);//右下角y

        canvas.drawArc(
                mRectF,
                0,
                360,
                false,
                mRingPaintBg);

        // At zero or below no arc is drawn, leaving only the background ring.
        if (mProgress > 0) {
            //绘制前景进度
            RectF mRectF2 = new RectF(); // 用于定义的圆弧的形状和大小的界限
            mRectF2.left = (mXCenter - mRingRadius);//左上角x
            mRectF2.top = (mYCenter - mRingRadius);//左上角y
            mRectF2.right = mRingRadius * 2 + (mXCenter - mRingRadius);//右下角x
            mRectF2.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);//右下角y

            // Starts at -90 degrees, the top, and sweeps clockwise by progress over total times
            // 360; progress 25 of 100 gives a 90 degree arc ending at the right.
            canvas.drawArc(mRectF2,
                    -90,
                    mProgress / (float)mTotalProgress * 360,
                    false,
                    mRingPaint);
        }
    }

    public void setProgress(int mProgress) {
        this.mProgress = mProgress;
        // postInvalidate queues the redraw on the UI thread, so progress may be set from a worker
        // thread.
        this.postInvalidate();
    }

    public void setTotalProgress(long mTotalProgress) {
        this.mTotalProgress = mTotalProgress;
    }
}
