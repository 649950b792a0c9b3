/*
 * Shows a two-column grid of videos that match a search keyword, loaded page by page through
 * VideoListStorage. A sticky LiveEventBus event supplies the keyword, and a SEARCH_TYPE_0 event
 * also triggers a refresh. Refresh resets pageNo to 1 and load-more increments it; both call
 * request, whose success callback passes the records to fillViewData, which replaces the list on
 * page 1 and appends on later pages. Tapping an item fetches its full details and opens
 * VideoActivity. Tapping the like area toggles the like on the server, then mirrors the change in
 * the row.
 */
package com.app.pig.home.search.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.fragment.lazy.RcvFragment;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.SearchNotify;
import com.app.pig.common.storage.enums.SearchType;
import com.app.pig.common.storage.recommend.RecommendStorage;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.common.storage.recommend.bean.RecommendList;
import com.app.pig.common.storage.video.VideoListStorage;
import com.app.pig.common.storage.video.VideoStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.search.SearchActivity;
import com.app.pig.home.search.fragment.adapter.VideoListAdapter;
import com.app.pig.home.video.bean.VideoData;
import com.app.pig.home.video.client.VideoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends RcvFragment {

    /**
     * Passed unchanged to VideoListStorage.request. It is set only by the search event, so it
     * stays null until one arrives.
     */
    String mKeyWord;
    /**
     * Page index that starts at 1. Refresh sets it back to 1, and load-more increments it before
     * requesting, so the first load-more asks for page 2.
     */
    int pageNo = 1;


    public static VideoListFragment createFragment() {
        VideoListFragment fragment = new VideoListFragment();
        return fragment;
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new VideoListAdapter();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two items per row.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected void initData() {
        // The keyword observer is registered before the autoRefresh at the end of this method
        // starts the first request.
        initEvent();

        getRecyclerView().setPadding(ValueUtil.getRCVPaddingLeft(getActivity()), 0, ValueUtil.getRCVPaddingRight(getActivity()), ValueUtil.getRCVPaddingBottom(getActivity()));

        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because the adapter is always the VideoListAdapter from
                // getBaseAdapter, whose items are Recommend.
                Recommend recommend = (Recommend) adapter.getData().get(position);
                goToVideoActivity(recommend);
            }
        });
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Recommend item = (Recommend) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.lay_like:
                        // The id and the current markLike are sent. The local count and flag
                        // change only in onSuccess, so a failed request leaves the row as it was.
                        RecommendStorage.requestLikeVideo(getContext(), getHttpTag(), item.id, item.markLike, new HttpCallBack<Object>() {
                            @Override
                            public void onStart() {
                                if (getActivity() instanceof SearchActivity) {
                                    ((SearchActivity) getActivity()).showLoadingView();
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (getActivity() instanceof SearchActivity) {
                                    ((SearchActivity) getActivity()).closeLoadingView();
                                }
                            }

                            @Override
                            public void onSuccess(Response<LzyResponse<Object>> response) {
                                int likeCount = item.likeCount;
                                // The count moves against the old flag. For example, markLike true
                                // with likeCount 10 becomes 9 and false; markLike false with 10
                                // becomes 11 and true.
                                likeCount = item.markLike ? --likeCount : ++likeCount;
                                item.likeCount = likeCount;
                                item.markLike = !item.markLike;
                                // Rebinds only this row, so VideoListAdapter redraws the like icon
                                // and count at the position captured when the view was clicked.
                                adapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onError(Response<LzyResponse<Object>> response) {
                                showMessage(NetErrUtil.parse(response));
                            }
                        });
                        break;
                }
            }
        });
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        // A refresh always starts again at page 1, so fillViewData replaces the adapter contents
        // instead of appending.
        pageNo = 1;
        request(pageNo, VideoListStorage.PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // The page number is incremented before the call, so the request uses the new value.
        request(++pageNo, VideoListStorage.PAGE_SIZE);
    }

    private void initEvent() {
        // The sticky observation is bound to this fragment's lifecycle. Every non-null event
        // updates the keyword, even one that does not trigger a refresh.
        LiveEventBus.get("KEY_EVENT_SEARCH_KEY_WORD", SearchNotify.Search.class).observeSticky(this, new Observer<SearchNotify.Search>() {
            @Override
            public void onChanged(@Nullable SearchNotify.Search search) {
                if (search == null) {
                    return;
                }
                mKeyWord = search.keyWord;
                // Only SEARCH_TYPE_0 refreshes the list. For other types the stored keyword is
                // used by the next refresh or load-more.
                if (SearchType.SEARCH_TYPE_0 == search.searchType) {
                    getRefreshLayout().autoRefresh();
                }
            }
        });
    }

    private void goToVideoActivity(Recommend data) {
        // The clicked row's data is not passed on; the video is fetched again by id, and the
        // result opens the player.
        VideoStorage.request(getContext(), getHttpTag(), data.id, new HttpCallBack<Recommend>() {
            @Override
            public void onStart() {
                if (getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).showLoadingView();
                }
            }

            @Override
            public void onFinish() {
                if (getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).closeLoadingView();
                }
            }

            @Override
            public void onSuccess(Response<LzyResponse<Recommend>> response) {
                Recommend data = response.body().data;
                // With no data nothing opens; the loading view is still closed in onFinish.
                if (data == null) {
                    return;
                }
                VideoData videoData = RecommendStorage.convertDataType(data);
                // VideoActivity.newIntent takes a list, so the single converted video is wrapped
                // in a one-element list.
                ArrayList<VideoData> list = new ArrayList<>();
                list.add(videoData);
                startActivity(VideoActivity.newIntent(getContext(), list));
            }

            @Override
            public void onError(Response<LzyResponse<Recommend>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * A null or empty list becomes an empty list, and the records are copied into a new list
     * before reaching the adapter. On page 1 setNewData replaces everything, so an empty first
     * page clears the grid; on later pages addData appends.
     */
    private void fillViewData(int pageNo, List<Recommend> list) {
        List<Recommend> mList;
        if (list == null || list.isEmpty()) {
            mList = new ArrayList<>();
        } else {
            mList = list;
        }
        List<Recommend> newData = new ArrayList<>();
        newData.addAll(mList);
        if (pageNo == 1) {
            getAdapter().setNewData(newData);
        } else {
            getAdapter().addData(newData);
        }
    }

    private void request(final int pageNo, final int pageSize) {
        VideoListStorage.request(getContext(), getHttpTag(), pageNo, pageSize, mKeyWord, new HttpCallBack<RecommendList>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // Runs after both success and error. The empty view with the "no video" text is
                // shown only while the adapter has zero items.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_love, "暂无视频信息", "");
            }

            @Override
            public void onSuccess(Response<LzyResponse<RecommendList>> response) {
                RecommendList data = response.body().data;
                if (data == null) {
                    // A null body is turned into an empty RecommendList, so its records go through
                    // the same empty handling in fillViewData.
                    data = new RecommendList();
                }
                fillViewData(pageNo, data.records);
                // Page 1 ends the refresh indicator; any later page ends the load-more indicator.
                if (pageNo == 1) {
                    refreshComplete();
                } else {
                    loadComplete();
                }
                // A short page marks the end of the data. For example, with a page size of 10, a
                // reply of 7 records calls loadFinish. A full page of exactly 10 leaves load-more
                // on, so the next page may come back empty and end it then.
                if (null == data.records || data.records.isEmpty() || data.records.size() < pageSize) {
                    loadFinish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<RecommendList>> response) {
                showMessage(NetErrUtil.parse(response));
                // After a failed request, load-more is turned off as well as showing the error.
                loadFinish();
            }
        });
    }
}
