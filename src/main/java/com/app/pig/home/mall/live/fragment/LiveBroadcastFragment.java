/*
 * Shows a two-column staggered list of live entries, built from a LiveBroadcastAdapter and a
 * vertical StaggeredGridLayoutManager. initData wires the item taps, fills the adapter with twenty
 * identical entries, then calls loadFinish. The refresh and load-more hooks are left empty, so the
 * list never changes after that first fill.
 */
package com.app.pig.home.mall.live.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.app.base.fragment.lazy.RcvFragment;
import com.app.pig.R;
import com.app.pig.home.mall.live.LiveNoticeActivity;
import com.app.pig.home.mall.live.adapter.LiveBroadcastAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播界面 - 正在直播
 */

public class LiveBroadcastFragment extends RcvFragment {

    /**
     * Takes no arguments and returns a plain new instance, so the fragment carries no state of its
     * own when created.
     */
    public static LiveBroadcastFragment createFragment() {
        return new LiveBroadcastFragment();
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new LiveBroadcastAdapter();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A span count of 2 lays the items out in two vertical columns. Items of different heights
        // interleave between the columns instead of lining up in rows.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected void initData() {
        // Every tap starts LiveNoticeActivity with only the context, whatever position was tapped.
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                LiveBroadcastAdapter.ViewData item = (LiveBroadcastAdapter.ViewData) baseQuickAdapter.getData().get(position);
                startActivity(LiveNoticeActivity.newIntent(getContext()));
            }
        });

        // setNewData replaces the adapter's contents wholesale, and loadFinish is called only
        // after the data is in place.
        getAdapter().setNewData(getTestData());
        loadFinish();

    }

    /**
     * Builds twenty items that are all the same. videoUrl and headerUrl are given mipmap resource
     * ids, not text addresses.
     */
    private List<LiveBroadcastAdapter.ViewData> getTestData() {
        List<LiveBroadcastAdapter.ViewData> list = new ArrayList<>();

        for (int k = 0; k < 20; k++) {
            LiveBroadcastAdapter.ViewData item = new LiveBroadcastAdapter.ViewData();
            item.videoUrl = R.mipmap.test_goods_image;
            item.status = "预告";
            item.time = "14小时33分后开始";
            item.headerUrl = R.mipmap.def_header;
            item.concise = "街角糕点店";
            item.describe = "今天和大伙们聊聊下午茶吃什么的";
            list.add(item);
        }
        return list;
    }

    @Override
    protected void onLoadMoreData() {

    }

    @Override
    protected void onRefreshData() {

    }
}
