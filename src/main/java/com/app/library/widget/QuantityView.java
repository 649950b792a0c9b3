/*
 * Builds itself in code as a horizontal row of three text views and keeps the count in quantity,
 * always between minQuantity and maxQuantity. Button clicks go through change, which rejects
 * out-of-range steps and reports them as a reached limit. Calls from code go through setQuantity,
 * which clamps instead. The listener's programmatically flag tells the two paths apart.
 */
package com.app.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity picker: "-" count "+", between a minimum (1) and a maximum.
 */
public class QuantityView extends LinearLayout {

    public interface OnQuantityChangeListener {
        /**
         * programmatically is true for setQuantity and false for a button click.
         */
        void onQuantityChanged(int newQuantity, boolean programmatically);

        /**
         * Called when a click would step outside the range; quantity is left unchanged.
         */
        void onLimitReached();
    }

    private final TextView tvMinus;
    private final TextView tvQuantity;
    private final TextView tvAdd;
    private int quantity = 1;
    private int minQuantity = 1;
    private int maxQuantity = Integer.MAX_VALUE;
    private OnQuantityChangeListener listener;

    public QuantityView(Context context) {
        this(context, null);
    }

    public QuantityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvMinus = createText("-");
        tvQuantity = createText(String.valueOf(quantity));
        tvAdd = createText("+");
        // Converts 12 dp to pixels; at density 3 this gives 36 px on each side of the number.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tvQuantity.setPadding(pad, 0, pad, 0);
        addView(tvMinus);
        addView(tvQuantity);
        addView(tvAdd);
        // Each click reads the current quantity, so a step always starts from the latest value.
        tvMinus.setOnClickListener(v -> change(quantity - 1));
        tvAdd.setOnClickListener(v -> change(quantity + 1));
    }

    private TextView createText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        return tv;
    }

    private void change(int newQuantity) {
        // With max 5 and quantity 5, "+" asks for 6, which fails this check: the listener hears
        // onLimitReached and the display stays at 5.
        if (newQuantity < minQuantity || newQuantity > maxQuantity) {
            if (listener != null) listener.onLimitReached();
            return;
        }
        quantity = newQuantity;
        tvQuantity.setText(String.valueOf(quantity));
        if (listener != null) listener.onQuantityChanged(quantity, false);
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int newQuantity) {
        // Clamps rather than rejects: with min 1 and max 5, setQuantity(9) stores 5 and
        // setQuantity(0) stores 1.
        quantity = Math.max(minQuantity, Math.min(maxQuantity, newQuantity));
        tvQuantity.setText(String.valueOf(quantity));
        // The listener is called even when the clamped value equals the old one.
        if (listener != null) listener.onQuantityChanged(quantity, true);
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
        // Lowering the maximum below the current count pulls the count down and notifies the
        // listener; raising the maximum changes nothing on screen.
        if (quantity > maxQuantity) setQuantity(maxQuantity);
    }

    /**
     * 禁止修改数量: the "-" and "+" buttons stop working and are hidden.
     */
    public void setQuantityNoEnabled() {
        // The click listeners stay attached, but a disabled view does not deliver clicks. Making
        // the buttons invisible keeps their space, so the number does not shift.
        tvMinus.setEnabled(false);
        tvAdd.setEnabled(false);
        tvMinus.setVisibility(INVISIBLE);
        tvAdd.setVisibility(INVISIBLE);
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        this.listener = listener;
    }
}
