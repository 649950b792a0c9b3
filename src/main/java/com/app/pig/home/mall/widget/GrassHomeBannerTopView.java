/*
 * Fills in the HomeBannerView hooks for the top banner: the layout id, plus the card and banner
 * widgets found in the inflated view. initView keeps the root view, and both getters search it, so
 * they work only after initView has run.
 */
package com.app.pig.home.mall.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

import com.app.library.widget.banner.MyBanner;
import com.app.pig.R;

public class GrassHomeBannerTopView extends HomeBannerView {
    public GrassHomeBannerTopView(@NonNull Context context) {
        this(context,null);
    }

    public GrassHomeBannerTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GrassHomeBannerTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until initView assigns it; getCardView and getMyBanner depend on it.
     */
    private View view;

    @Override
    protected void initView(View view) {
        this.view=view;
    }

    @Override
    protected CardView getCardView() {
        return view.findViewById(R.id.CardView);
    }

    @Override
    protected MyBanner getMyBanner() {
        return view.findViewById(R.id.MyBanner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_grass_home_banner_top;
    }
}
