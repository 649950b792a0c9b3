/*
 * A list page inside VPFragment's pull-to-refresh frame. The lazy initUI call builds a
 * RecyclerView with the subclass's adapter and layout manager, and the adapter's load-more
 * callback forwards to onLoadMoreData. Pull-to-refresh reaches onRefreshData through VPFragment.
 * Subclasses report results through refreshComplete, loadComplete and loadFinish, which stop the
 * refresh indicator and switch the adapter's load-more on or off. The list getters return null
 * until initUI has run.
 */
package com.app.base.fragment.lazy;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.R;
import com.app.library.widget.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * RecyclerViewFragment
 */
public abstract class RcvFragment extends VPFragment {
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private BaseQuickAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rcv;
    }

    @Override
    protected void initUI(View view) {
        recyclerView = view.findViewById(R.id.rcv);
        // The default is a vertical LinearLayoutManager; subclasses may override getLayoutManager.
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = getBaseAdapter();
        // getPreLoadNumber sets how near the end of the list the load-more request fires; the
        // default is 1.
        adapter.setPreLoadNumber(getPreLoadNumber());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMoreData();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        emptyView = view.findViewById(R.id.EmptyView);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected abstract BaseQuickAdapter getBaseAdapter();

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public EmptyView getEmptyView() {
        return emptyView;
    }

    /**
     * Stops the pull indicator and re-enables load-more, so a fresh first page can page again
     * after an earlier loadFinish.
     */
    @Override
    public void refreshComplete() {
        getRefreshLayout().finishRefresh();
        getAdapter().setEnableLoadMore(true);
    }

    /**
     * Ends one load-more round while leaving further pages enabled.
     */
    public void loadComplete() {
        getAdapter().loadMoreComplete();
    }

    /**
     * Signals that no more data exists: it stops the indicator and disables load-more until the
     * next refreshComplete.
     */
    public void loadFinish() {
        getRefreshLayout().finishRefresh();
        getAdapter().setEnableLoadMore(false);
    }

    public int getPreLoadNumber() {
        return 1;
    }

    protected abstract void onLoadMoreData();
}
