/*
 * A centred, clickable text view whose background is a StateListDrawable of rounded rectangles
 * built in code. The constructor builds it only when the layout gave no background.
 * resetNormalColor stores new colours and rebuilds it, replacing whatever background was there.
 */
package com.app.library.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A rounded button drawn by code: its background is a rounded shape in a normal colour, switching
 * to a pressed colour while pressed (and to the pressed colour when disabled).
 */
public class ShapeButton extends AppCompatTextView {
    /**
     * ARGB ints with full alpha in the top byte.
     */
    private static final int DEFAULT_NORMAL_COLOR = 0xFFFCBD30;
    private static final int DEFAULT_PRESSED_COLOR = 0xFFE0A520;
    private int normalColor = DEFAULT_NORMAL_COLOR;
    private int pressedColor = DEFAULT_PRESSED_COLOR;

    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the default text appearance a plain TextView gets.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // Without clickable the view never enters the pressed state, so the pressed colour would
        // never show.
        setClickable(true);
        // A background given in the layout is kept; otherwise the shape is drawn.
        if (getBackground() == null) {
            applyBackground();
        }
    }

    /**
     * 重置背景颜色
     *
     * @param normalColor  colour at rest
     * @param pressedColor colour while pressed or disabled
     */
    public void resetNormalColor(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        applyBackground();
    }

    public int getNormalColor() {
        return normalColor;
    }

    private void applyBackground() {
        // Converts 4 dp to pixels; at density 2 the corners are 8 px.
        float radius = 4 * getResources().getDisplayMetrics().density;
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states match, so order matters: pressed
        // wins over disabled here.
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor, radius));
        // The minus sign makes the entry match when the state is absent, that is, when the view is
        // disabled.
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(pressedColor, radius));
        // An empty state set matches every state, so it must stay last as the fallback.
        states.addState(new int[]{}, shape(normalColor, radius));
        setBackground(states);
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        // Each state gets its own drawable, since one drawable cannot show two colours at once.
        drawable.setColor(ColorStateList.valueOf(color));
        return drawable;
    }
}
