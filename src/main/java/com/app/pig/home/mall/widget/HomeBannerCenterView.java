/*
 * Supplies the centre banner layout to HomeBannerView, which inflates it in its constructor and
 * then passes the root to initView. The two getters look up the card and the banner by id in that
 * root on every call.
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

public class HomeBannerCenterView extends HomeBannerView {

    /**
     * Assigned from the superclass constructor through initView; an initializer on this field
     * would run after that call and overwrite it.
     */
    private View view;

    public HomeBannerCenterView(@NonNull Context context) {
        this(context, null);
    }

    public HomeBannerCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        return R.layout.layout_home_banner_center;
    }
}
