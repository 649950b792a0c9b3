/*
 * Builds a titled list screen with pull-to-refresh and adapter-driven paging on top of
 * BaseTitleActivity. initUI binds the refresh layout, the list with the subclass's layout manager
 * and adapter, and the empty view; initData then hands off to onViewCreated(). Pulling down calls
 * onRefreshData() and nearing the end calls onLoadMoreData(). The subclass answers with
 * refreshComplete(), loadComplete() or loadFinish(), which decide whether the adapter keeps asking
 * for more.
 */
package com.app.base.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.base.R;
import com.app.library.widget.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * RefreshRcvTitleActivity
 */

public abstract class RefreshRcvTitleActivity extends BaseTitleActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    private EmptyView emptyView;

    /**
     * 获取LayoutManager
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        // Gives a vertical list by default. Override it for a grid or another manager; it is
        // applied once in initUI.
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_rcv;
    }

    @Override
    protected void initUI() {
        refreshLayout = findViewById(R.id.refreshLayout);
        // The layout's own load-more is off because paging runs through the adapter's listener
        // instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });

        recyclerView = findViewById(R.id.rcv);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // init adapter
        adapter = getBaseAdapter();
        // With the default of 1, the load-more request fires when about one item is left before
        // the end of the list.
        adapter.setPreLoadNumber(getPreLoadNumber());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMoreData();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.EmptyView);
    }

    @Override
    protected void initData() {
        onViewCreated();
    }

    /**
     * 获取adapter
     */
    protected abstract BaseQuickAdapter getBaseAdapter();

    /**
     * 刷新加载view后的操作
     */
    protected abstract void onViewCreated();

    /**
     * 刷新数据
     */
    protected abstract void onRefreshData();

    /**
     * 加载更多数据
     */
    protected abstract void onLoadMoreData();

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public EmptyView getEmptyView() {
        return emptyView;
    }

    /**
     * 预加载个数
     */
    public int getPreLoadNumber() {
        return 1;
    }

    /**
     * 完成刷新
     */
    public void refreshComplete() {
        // This re-enables paging, so after a fresh pull a list that loadFinish() had closed can
        // load pages again.
        getRefreshLayout().finishRefresh();
        getAdapter().setEnableLoadMore(true);
    }

    /**
     * 完成加载
     */
    public void loadComplete() {
        getAdapter().loadMoreComplete();
    }

    /**
     * 刷新并且加载完成
     */
    public void loadFinish() {
        getRefreshLayout().finishRefresh();

        // Use this when the last page has arrived: the refresh header closes and the adapter stops
        // asking for more.
        getAdapter().setEnableLoadMore(false);
    }
}
