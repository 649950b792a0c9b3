/*
 * A RefreshRcvTitleActivity subclass for tests that serves list pages from the static pages list.
 * A refresh resets to the first page and replaces the adapter's data. Each load-more request
 * appends the next page, or ends paging with loadFinish once the pages run out. next is the index
 * of the page to serve, and loadMoreCalls counts how often the base class asked for more.
 */
package com.app.base.activity;

import com.app.base.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test-only list screen on RefreshRcvTitleActivity: pages come from {@link #pages}, one per request.
 */
public class ListTestActivity extends RefreshRcvTitleActivity {

    /**
     * pages is static so a test can fill it before Robolectric builds the activity.
     */
    static List<List<String>> pages = new ArrayList<>();
    int next;
    int loadMoreCalls;

    static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TextAdapter() {
            super(R.layout.layout_item_combo);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_product_name, item);
        }
    }

    /**
     * All pages are replaced, and each array becomes one page, kept in argument order.
     */
    static void pages(String[]... lists) {
        pages.clear();
        for (String[] list : lists) {
            pages.add(Arrays.asList(list));
        }
    }

    private List<String> nextPage() {
        // The page is copied so that adapter changes never touch pages. Past the last page an
        // empty list is returned, which onLoadMoreData reads as the end.
        return next < pages.size() ? new ArrayList<>(pages.get(next++)) : new ArrayList<String>();
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new TextAdapter();
    }

    @Override
    protected String initTitle() {
        return "list";
    }

    @Override
    protected void onViewCreated() {
        // The first page is loaded as soon as the view exists.
        onRefreshData();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onRefreshData() {
        // Resetting next makes every refresh start again from page one.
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
