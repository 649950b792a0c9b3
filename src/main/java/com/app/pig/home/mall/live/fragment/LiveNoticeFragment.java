/*
 * Shows a two-column staggered grid of notice entries backed by a LiveNoticeAdapter, as a
 * TabFragment. initData fills the adapter once with twenty identical entries and then calls
 * loadFinish. No click listener is set. The only paging hook, onLoadMoreData, is empty.
 */
package com.app.pig.home.mall.live.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.app.base.fragment.lazy.TabFragment;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.live.adapter.LiveNoticeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播界面 - 直播预告
 */

public class LiveNoticeFragment extends TabFragment {

    public static LiveNoticeFragment createFragment() {
        return new LiveNoticeFragment();
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new LiveNoticeAdapter();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two spans in vertical orientation, the same grid that the broadcast list uses.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected void initData() {
        // The adapter is filled before loadFinish, so the list already holds data once loading
        // ends.
        getAdapter().setNewData(getTestData());
        loadFinish();

    }

    /**
     * Each of the twenty items gets a mipmap resource id in url, a long repeated description, and
     * the two prices set below.
     */
    private List<LiveNoticeAdapter.ViewData> getTestData() {
        List<LiveNoticeAdapter.ViewData> list = new ArrayList<>();

        for (int k = 0; k < 20; k++) {
            LiveNoticeAdapter.ViewData item = new LiveNoticeAdapter.ViewData();
            item.url = R.mipmap.test_goods_image;
            item.describe = "豪华景区别墅2晚豪华景区别墅2晚豪华景区别墅2晚豪华景区别墅2晚豪华景区别墅2晚豪华景区别墅2晚";
            // The selling price goes through ValueUtil.shrinkDecimals with true, while the market
            // price is stored already formatted with its currency sign.
            item.sellingPrice = ValueUtil.shrinkDecimals("20.00", true);
            item.marketPrice = "¥25.00";
            list.add(item);
        }
        return list;
    }

    @Override
    protected void onLoadMoreData() {

    }
}
