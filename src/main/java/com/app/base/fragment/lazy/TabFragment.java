/*
 * Builds the same RecyclerView, adapter and load-more wiring as RcvFragment, but directly on
 * BaseFragment without a refresh layout. The list is therefore set up in the lazy initUI call and
 * stays null until first visibility. refreshComplete and loadFinish only switch the adapter's
 * load-more, and loadComplete ends one load-more round. Subclasses supply the adapter, handle
 * onLoadMoreData and may override getLayoutManager and getPreLoadNumber.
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
public abstract class TabFragment extends BaseFragment {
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
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // getBaseAdapter is called on every initUI, which means once per created view.
        adapter = getBaseAdapter();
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

    public void refreshComplete() {
        // Re-enables load-more after a refresh, undoing an earlier loadFinish.
        getAdapter().setEnableLoadMore(true);
    }

    public void loadComplete() {
        getAdapter().loadMoreComplete();
    }

    public void loadFinish() {
        // Disables load-more until refreshComplete is called.
        getAdapter().setEnableLoadMore(false);
    }

    public int getPreLoadNumber() {
        return 1;
    }

    protected abstract void onLoadMoreData();
}
