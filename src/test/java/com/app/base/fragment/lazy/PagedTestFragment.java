/*
 * An RcvFragment for tests that serves pages from its own pages list. initData sets an empty view
 * and loads the first page, a refresh starts again from page one, and each load-more appends the
 * next page until an empty page ends paging. initDataCalls and loadMoreCalls count the base
 * class's calls, so tests can check lazy loading and paging.
 */
package com.app.base.fragment.lazy;

import com.app.base.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test-only RcvFragment: pages come from {@link #pages}, one per request; an empty list shows the
 * adapter's empty view.
 */
public class PagedTestFragment extends RcvFragment {

    /**
     * The list belongs to each instance, so a test can give a fragment its pages after creating
     * it, even after it is shown.
     */
    final List<List<String>> pages = new ArrayList<>();
    int next;
    int initDataCalls;
    int loadMoreCalls;

    void pages(String[]... lists) {
        pages.clear();
        for (String[] list : lists) {
            pages.add(Arrays.asList(list));
        }
    }

    private List<String> nextPage() {
        // The page is copied before it goes to the adapter; past the last page an empty list is
        // returned, and onLoadMoreData treats that as the end.
        return next < pages.size() ? new ArrayList<>(pages.get(next++)) : new ArrayList<String>();
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_item_combo) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_product_name, item);
            }
        };
    }

    @Override
    protected void initData() {
        initDataCalls++;
        // The empty view is set before the first load, so an empty first page shows it as the
        // list's only row.
        getAdapter().setEmptyView(R.layout.fragment_scrap);
        onRefreshData();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onRefreshData() {
        next = 0;
        getAdapter().setNewData(nextPage());
        refreshComplete();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onLoadMoreData() {
        loadMoreCalls++;
        List<String> page = nextPage();
        if (page.isEmpty()) {
            loadFinish();
        } else {
            getAdapter().addData(page);
            loadComplete();
        }
    }
}
