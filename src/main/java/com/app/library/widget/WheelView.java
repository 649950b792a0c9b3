/*
 * Custom Android view that draws an array of strings as a vertical wheel and turns vertical drags
 * into index changes. The index lives in value: setValue and refreshByNewDisplayedValues change it
 * quietly through clamp, while onTouchEvent moves it a row at a time during a drag and notifies
 * the listener once on release. offset is the pixel shift shared by onTouchEvent and onDraw, and
 * it is reset to 0 whenever a touch ends. Row height comes from the measured height, so it is 0
 * before layout.
 */
package com.app.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择器: shows a list of texts, five rows high, the middle one selected; dragging moves the
 * selection a row per row height, and the change is reported when the finger lifts.
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;

    public interface OnValueChangeListener {
        void onValueChange(WheelView picker, int oldVal, int newVal);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] displayedValues = new String[0];
    private int value;
    private boolean wrapSelectorWheel;
    private int selectedTextColor = 0xFF333333;
    private int normalTextColor = 0xFF999999;
    private OnValueChangeListener listener;

    /**
     * Last touch y, used to turn each move event into a delta.
     */
    private float lastY;
    /**
     * Pixel shift of all rows during a drag; positive means moved down. After each move it stays
     * under one row, because every full row becomes an index step.
     */
    private float offset;
    /**
     * Index when the finger went down; it is compared with value on release to decide whether to
     * notify.
     */
    private int valueAtTouch;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        dividerPaint.setColor(0xFFE5E5E5);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Index of the selected text.
     */
    public int getValue() {
        return value;
    }

    /**
     * Selects an index without telling the listener.
     */
    public void setValue(int value) {
        this.value = clamp(value);
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    /**
     * Replaces the texts; the selection stays where it was when still in range, else goes to the
     * last one.
     */
    public void refreshByNewDisplayedValues(String[] values) {
        displayedValues = values == null ? new String[0] : values;
        // For example, selection 7 with a new list of 3 texts gives 2, and an empty list gives 0.
        value = clamp(value);
        invalidate();
    }

    private int clamp(int v) {
        if (displayedValues.length == 0) return 0;
        return Math.max(0, Math.min(displayedValues.length - 1, v));
    }

    private float rowHeight() {
        // A height of 500 px gives rows of 100 px.
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default height is 5 rows × 40dp = 200dp; resolveSize lets an exact height spec win and
        // an at-most spec cap it.
        int defHeight = (int) (VISIBLE_ROWS * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, dividerPaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, dividerPaint);
        int n = displayedValues.length;
        // With 5 rows, i runs from −3 to 3: one extra row on each side, so text sliding in from
        // the edge is drawn while offset is non-zero.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = value + i;
            if (wrapSelectorWheel && n > 0) {
                // This also wraps negative indexes, e.g. −1 with 4 texts becomes 3; without
                // wrapping, rows out of range are skipped below.
                index = ((index % n) + n) % n;
            }
            if (index < 0 || index >= n) continue;
            float y = centerY + i * row + offset;
            textPaint.setColor(i == 0 ? selectedTextColor : normalTextColor);
            // ascent is negative, so this puts the text's vertical middle at y.
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(displayedValues[index], cx, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || displayedValues.length == 0) {
            return super.onTouchEvent(event);
        }
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from intercepting the vertical drag; returning true
                // keeps the move and up events coming here.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                valueAtTouch = value;
                offset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Each full row dragged down selects the previous text, up the next one.
                while (row > 0 && Math.abs(offset) >= row) {
                    // Example: with 100 px rows, a 250 px drag down takes two steps of −1 and
                    // leaves offset at 50.
                    int step = offset > 0 ? -1 : 1;
                    int next = value + step;
                    if (!wrapSelectorWheel && (next < 0 || next >= displayedValues.length)) {
                        // Without wrap, reaching either end drops the leftover shift, so the end
                        // text rests in the middle row.
                        offset = 0;
                        break;
                    }
                    value = wrapSelectorWheel ? (next + displayedValues.length) % displayedValues.length : next;
                    // One index step shifts the drawn rows back by one row, so the same text stays
                    // under the finger.
                    offset += step * row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release settles on the nearer row: more than half a row of leftover shift takes
                // one more step, e.g. 60 px with 100 px rows.
                if (row > 0 && Math.abs(offset) > row / 2) {
                    int step = offset > 0 ? -1 : 1;
                    value = wrapSelectorWheel ? (value + step + displayedValues.length) % displayedValues.length : clamp(value + step);
                }
                offset = 0;
                invalidate();
                // Only a net change notifies; with wrap, a full turn back to the same index
                // reports nothing.
                if (valueAtTouch != value && listener != null) {
                    listener.onValueChange(this, valueAtTouch, value);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
