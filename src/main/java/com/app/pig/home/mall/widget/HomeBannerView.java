/*
 * Base for banner widgets: the constructor inflates the subclass layout into this view and calls
 * initView. fillBannerData then shows the card only when there is data, feeds the image URLs to
 * the banner and opens the tapped item's page through BannerController.
 */
package com.app.pig.home.mall.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.app.library.widget.banner.BannerUtil;
import com.app.library.widget.banner.MyBanner;
import com.app.pig.common.storage.banner.BannerController;
import com.app.pig.common.storage.banner.BannerViewData;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeBannerView extends FrameLayout {

    public HomeBannerView(@NonNull Context context) {
        this(context, null);
    }

    public HomeBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId and initView run inside this constructor, before any subclass field
        // initializers, so subclasses must not rely on their own initialized fields there.
        View.inflate(context, getLayoutId(), this);
        initView(this);
    }

    protected abstract CardView getCardView();

    protected abstract MyBanner getMyBanner();

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    public void fillBannerData(List<BannerViewData> dataList) {

        if (dataList == null || dataList.isEmpty()) {
            dataList = new ArrayList<>();
        }

        // Null and empty lists hide the card and return before the banner is touched.
        getCardView().setVisibility(dataList.isEmpty() ? GONE : VISIBLE);

        if (dataList.isEmpty()) {
            return;
        }

        // URLs are collected in list order, so banner position n maps to item n of dataList.
        List<Object> imgUrls = new ArrayList<>();
        for (BannerViewData data : dataList) {
            imgUrls.add(data.imgUrl);
        }

        // The list kept as the banner's tag is read back on click, so positions resolve against
        // the list from the latest call.
        getMyBanner().setTag(dataList);

        BannerUtil.config(getMyBanner(), imgUrls, new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                if (getMyBanner().getTag() == null) {
                    return;
                }

                List<BannerViewData> list = (List<BannerViewData>) getMyBanner().getTag();
                BannerController.goToPage(getContext(), list.get(position));
            }
        });

        BannerUtil.startPlay(getMyBanner());
    }

}
