/*
 * An empty-state panel that inflates an icon, a caption and an explanation text into itself and
 * lets callers set or reach them. It sizes itself square to the width it is given, and it swallows
 * the touches that reach it.
 */
package com.app.library.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.library.R;

public class EmptyView extends FrameLayout {

    private AppCompatImageView ivType;
    private AppCompatTextView tvCaption;
    private AppCompatTextView tvExplain;

    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置自定义的ContentView
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //子视图按本视图的宽度精确测量宽和高
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // super.onMeasure gets the same exact width spec for both axes, so the frame and its
        // children end up square. A width spec of 1080 gives 1080 by 1080, whatever height was
        // offered, and an UNSPECIFIED width gives 0 by 0.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childWidthMeasureSpec);
    }

    private void initView(Context context) {
        //加载布局
        View.inflate(context, R.layout.layout_empty_view, this);
        ivType = findViewById(R.id.iv_type);
        tvCaption = findViewById(R.id.tv_caption);
        tvExplain = findViewById(R.id.tv_explain);
    }

    /**
     * 设置 类型图标
     *
     * @param resId 图片 id
     */
    public void setIvType(@DrawableRes int resId) {
        ivType.setImageResource(resId);
    }

    /**
     * 设置标题
     *
     * @param str 标题文字
     */
    public void setTvCaption(String str) {
        tvCaption.setText(str);
    }

    /**
     * 设置正文内容
     *
     * @param str 正文文字
     */
    public void setTvExplain(String str) {
        tvExplain.setText(str);
    }

    public AppCompatTextView getTvCaptionView() {
        return tvCaption;
    }

    public AppCompatTextView getTvExplainView() {
        return tvExplain;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true claims each touch that reaches this view, so taps on its blank areas do
        // not fall through to views underneath.
        return true;
    }
}
