/*
 * Lists topics that match the search keyword in pages of PAGE_SIZE and opens the topic detail
 * screen with the tapped row's data. The keyword comes from a sticky event-bus observer, which
 * starts a refresh only when the search type is SEARCH_TYPE_3. A refresh loads page 1 and replaces
 * the list, while load-more requests the next page and appends its rows. A page with fewer than
 * PAGE_SIZE rows ends further loading.
 */
package com.app.pig.home.search.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

import com.app.base.fragment.lazy.RcvFragment;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.SearchNotify;
import com.app.pig.common.storage.enums.SearchType;
import com.app.pig.common.storage.topic.TopicStorage;
import com.app.pig.common.storage.topic.bean.TopicSchema;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.search.TopicDetailActivity;
import com.app.pig.home.search.fragment.adapter.TopicListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends RcvFragment {

    /**
     * The page size is sent with each request and is also the short-page threshold that ends
     * load-more.
     */
    static final int PAGE_SIZE = 10;
    int pageNo = 1;
    String mKeyWord;

    public static TopicListFragment createFragment() {
        return new TopicListFragment();
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new TopicListAdapter();
    }

    @Override
    protected void initData() {
        initEvent();

        getRecyclerView().setPadding(
                ValueUtil.getRCVPaddingLeft(getActivity()), 0,
                ValueUtil.getRCVPaddingRight(getActivity()),
                ValueUtil.getRCVPaddingBottom(getActivity())
        );

        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole ViewData object is passed to the detail screen, not just its id.
                TopicListAdapter.ViewData viewData = (TopicListAdapter.ViewData) adapter.getData().get(position);
                startActivity(TopicDetailActivity.newIntent(getContext(), viewData));
            }
        });
    }

    @Override
    protected void onRefreshData() {
        // Restarting at page 1 makes the results replace the list.
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // Increments before the request, so the first load-more asks for page 2.
        request(++pageNo, PAGE_SIZE);
    }

    private void initEvent() {
        // 搜索关键词
        LiveEventBus.get("KEY_EVENT_SEARCH_KEY_WORD", SearchNotify.Search.class).observeSticky(this, new Observer<SearchNotify.Search>() {
            @Override
            public void onChanged(@Nullable SearchNotify.Search data) {
                if (data == null)
                    return;

                // The keyword is stored before the type check, so an event for another search type
                // still changes what this list searches for on its next refresh.
                mKeyWord = data.keyWord;
                // 非当前搜索类型则不刷新列表
                if (SearchType.SEARCH_TYPE_3 != data.searchType)
                    return;

                getRefreshLayout().autoRefresh();
            }
        });
    }

    private void fillViewData(int pageNo, List<TopicSchema.Row> rowList) {
        // A null or empty list becomes a new empty list, so page 1 with no records clears the
        // adapter.
        if (rowList == null || rowList.isEmpty()) {
            rowList = new ArrayList<>();
        }
        List<TopicListAdapter.ViewData> dataList = new ArrayList<>();

        for (TopicSchema.Row row : rowList) {
            TopicListAdapter.ViewData data = new TopicListAdapter.ViewData();
            data.id = ValueUtil.toString(row.id);
            // Every row shows the same local icon resource rather than an image taken from the
            // row.
            data.url = R.mipmap.search_topic_icon;
            data.content = ValueUtil.toString(row.topic);
            // The counts are formatted by ValueUtil.formatNum and shown after their labels.
            data.videoCount = "视频 " + ValueUtil.formatNum(row.videoCount, 2);
            data.playCount = "播放" + ValueUtil.formatNum(row.playCount, 2);

            dataList.add(data);
        }

        if (pageNo == 1) {
            getAdapter().setNewData(dataList);
        } else {
            getAdapter().addData(dataList);
        }
    }

    private void request(final int pageNo, final int pageSize) {
        // The page number comes before the page size in this call, and the keyword is passed last.
        TopicStorage.request(getActivity(), getHttpTag(), pageNo, pageSize, mKeyWord, new HttpCallBack<TopicSchema>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<TopicSchema>> response) {
                TopicSchema data = response.body().data;
                // A null payload is replaced with a new TopicSchema, so the fill and completion
                // steps still run.
                if (data == null) data = new TopicSchema();

                fillViewData(pageNo, data.records);

                if (pageNo == 1) {
                    refreshComplete();
                } else {
                    loadComplete();
                }

                // With PAGE_SIZE 10, a page of 4 topics ends loading, while a full page of 10
                // leaves load-more on.
                if (data.records == null || data.records.isEmpty() || data.records.size() < pageSize) {
                    loadFinish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<TopicSchema>> response) {
                showMessage(NetErrUtil.parse(response));
                // Shows the parsed error message and stops further loading.
                loadFinish();
            }

            @Override
            public void onFinish() {
                // Runs when the request ends and shows the placeholder only when the adapter is
                // empty.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
            }
        });
    }
}
