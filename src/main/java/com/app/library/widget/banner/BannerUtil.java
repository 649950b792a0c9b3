/*
 * Applies one fixed set of options to a Banner, attaches at most one click listener and loads the
 * given item list; the other two helpers just start or stop its automatic paging.
 */
package com.app.library.widget.banner;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class BannerUtil {
    /**
     * 初始化banner
     */
    public static void config(Banner banner, List<Object> bannerLsit, OnBannerListener... listener) {
        banner.setImageLoader(new GlideLoader());//设置图片加载器
        banner.setBannerAnimation(Transformer.Default);//设置Banner动画效果
        banner.setBannerStyle(1);//设置Banner样式
        banner.setIndicatorGravity(6);//设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorMargin(0, 0, 0, 0);//设置指示器边距，将指示器推离边界
        banner.isAutoPlay(true);//设置自动轮播
        banner.setDelayTime(5000);//设置轮播时间
        banner.setViewPagerIsScroll(true);//设置ViewPager是否可滚动
        // Passing null clears any page change listener left over from an earlier config call on
        // the same banner.
        banner.setOnPageChangeListener(null);
        // Only the first listener is used; any further ones are ignored, and with none the banner
        // keeps its current click listener.
        if (listener != null && listener.length > 0)
            banner.setOnBannerListener(listener[0]);
        // The list is handed over only after every option above has been set.
        banner.update(bannerLsit);
    }

    /**
     * 开始轮播
     *
     * @param banner
     */
    public static void startPlay(Banner banner) {
        banner.startAutoPlay();
    }

    /**
     * 停止轮播
     *
     * @param banner
     */
    public static void stopPlay(Banner banner) {
        banner.stopAutoPlay();
    }
}
