/*
 * Draws one filled rectangle whose width is the current progress, as a percentage, of the view's
 * width. Its default height is 2dp. WebConfig drives it: show on page start, setWebProgress as
 * loading advances, hide on page finish.
 */
package com.app.library.widget.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin loading bar over a web view: its filled width follows the page's load progress (0-100);
 * shown while a page loads, hidden when it finishes.
 */
public class WebProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always kept within 0–100.
     */
    private int progress;

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default fill colour until setColor changes it.
        paint.setColor(0xFFFCBD30);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setWebProgress(int newProgress) {
        // Clamps the value: 130 becomes 100 and hides the bar; -5 becomes 0.
        progress = Math.max(0, Math.min(100, newProgress));
        if (progress >= 100) {
            hide();
        } else {
            invalidate();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        // show does not reset this value, so after hide the bar reappears full until the next
        // setWebProgress.
        progress = 100;
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 2dp in pixels, for example 6px at density 3. resolveSize lets an exact or at-most height
        // from the layout take over.
        int defHeight = (int) (2 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a width of 300 at progress 40 fills 120px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
