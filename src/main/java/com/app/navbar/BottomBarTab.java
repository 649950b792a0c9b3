/*
 * A vertical, centred tab made of a 24dp icon over an 11sp title. setSelected also colours the
 * title, with the main colour when selected and the hint colour otherwise. The selected state
 * passes down to the child views, so a state-list icon follows it.
 */
package com.app.navbar;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.R;

/**
 * One tab of the BottomBar: an icon over a title. The icon is a state list drawable that follows
 * the tab's selected state.
 */
public class BottomBarTab extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;

    public BottomBarTab(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        // 24dp in pixels, for example 48px at density 2.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Gives the title its unselected colour from the start; it must run after titleView
        // exists, because the override uses it.
        setSelected(false);
    }

    public void setIcon(@DrawableRes int iconResId) {
        iconView.setImageResource(iconResId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        titleView.setTextColor(ContextCompat.getColor(getContext(),
                selected ? R.color.color_main : R.color.color_text_hint));
    }
}
