/*
 * Inflates the tab layout into this view and keeps its XTabLayout in a package-visible field. It
 * adds no behaviour of its own, so code in this package configures the tabs through mXTabLayout.
 */
package com.app.pig.home.mall.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.app.pig.R;

public class HomeTabView extends FrameLayout {

    XTabLayout mXTabLayout;

    public HomeTabView(@NonNull Context context) {
        this(context, null);
    }

    public HomeTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_home_tab, this);
        // Looked up once after inflation; null if the layout has no xTabLayout id.
        mXTabLayout = view.findViewById(R.id.xTabLayout);
    }
}
