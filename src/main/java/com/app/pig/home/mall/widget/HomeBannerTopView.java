/*
 * Supplies the top banner layout to HomeBannerView, whose constructor inflates it and hands the
 * root to initView. The card and banner getters search that root by id each time they are called.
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

public class HomeBannerTopView extends HomeBannerView {

    /**
     * Set during the superclass constructor through initView, so giving it an initializer would
     * reset it afterwards.
     */
    private View view;

    public HomeBannerTopView(@NonNull Context context) {
        this(context, null);
    }

    public HomeBannerTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        this.view = view;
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
        return R.layout.layout_home_banner_top;
    }
}
