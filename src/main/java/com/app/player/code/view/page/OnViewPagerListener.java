package com.app.player.code.view.page;

/**
 * Page events of RecyclerViewManager.
 */
public interface OnViewPagerListener {

    //首个页面已显示（列表从空到有）
    void onInitComplete();

    //页面滑出（是否向下一页滑动，滑出的位置）
    void onPageRelease(boolean isNext, int position);

    //页面停稳（停住的位置，是否最后一页）
    void onPageSelected(int position, boolean isBottom);
}
