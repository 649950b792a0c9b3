/*
 * Shows the videos of one topic in a three-column grid, loaded 20 per request, under a header that
 * displays the topic text, video count and play count. The topic's ViewData comes in as a
 * serializable extra and is read again on each use. A refresh reloads page 1 and a load-more
 * requests the next page. The request callback fills the header once, replaces or appends the
 * items, and stops paging when a page comes back short. Scroll listeners put a shortened topic
 * text into the title bar when scrolling stops away from the top. Tapping a video fetches its
 * details before opening the player.
 */
package com.app.pig.home.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.recommend.RecommendStorage;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.common.storage.recommend.bean.RecommendList;
import com.app.pig.common.storage.topic.TopicStorage;
import com.app.pig.common.storage.video.VideoStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.search.fragment.adapter.TopicDetailAdapter;
import com.app.pig.home.search.fragment.adapter.TopicListAdapter;
import com.app.pig.home.video.bean.VideoData;
import com.app.pig.home.video.client.VideoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TopicDetailActivity extends RefreshRcvTitleActivity {

    private static final String KEY_DATA = "KEY_DATA";
    /**
     * A page with fewer records than this ends further load-more in request's success callback.
     */
    final static int PAGE_SIZE = 20;

    public static Intent newIntent(Context context, TopicListAdapter.ViewData data) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(KEY_DATA, data);
        return intent;
    }

    /**
     * pageNo is shared by onRefreshData and onLoadMoreData; request receives it by value, so each
     * callback compares the page number it actually asked for.
     */
    int pageNo = 1;
    View headerView;

    @Override
    protected String initTitle() {
        // The title starts empty and is set from the topic text once the grid is scrolled away
        // from the top.
        return "";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new TopicDetailAdapter();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 3);
    }

    @Override
    protected void onViewCreated() {
        ViewUtil.setRcvDefPaddingConfig(getRecyclerView());

        // This listener saves the first visible position as a view tag under rcv_first_position,
        // and the next listener reads it when scrolling stops; the tag is null until the first
        // scroll.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (!(manager instanceof GridLayoutManager)) return;

                int pos = ((GridLayoutManager) manager)
                    .findFirstVisibleItemPosition();
                recyclerView.setTag(R.id.rcv_first_position, pos);
            }
        });
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            // mOldPosition starts at 0, so stopping at the top before any change leaves the title
            // alone, and stopping at the same position again skips resetting it.
            int mOldPosition;

            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView,
                int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (recyclerView.getTag(R.id.rcv_first_position) == null) return;

                        int pos = (int) recyclerView.getTag(R.id.rcv_first_position);
                        if (mOldPosition == pos) return;

                        if (pos == 0) {
                            commonTitleBar.getTitleBarTitle().setText("");
                        } else {
                            String mContent = ValueUtil.toString(getIntentData().content);
                            String content;
                            // Text longer than 13 characters is cut: a 20-character topic shows
                            // its first 13 characters plus "...", giving 16; text of 13 or fewer
                            // is shown whole.
                            if (mContent.length() > 13) {
                                content = mContent.substring(0, 13) + "...";
                            } else {
                                content = mContent;
                            }

                            commonTitleBar.getTitleBarTitle().setText(content);
                        }
                        mOldPosition = pos;
                        break;
                }
            }
        });

        getAdapter().setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view,
                int position) {
                // Only the videoId of the tapped item is used; the full record is fetched again
                // before the player opens.
                VideoData data = (VideoData) adapter.getData().get(position);
                goToVideoActivity(data.videoInfo.videoId);
            }
        });

        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // The page number is advanced before the request; it is reset to 1 only by a refresh.
        ++pageNo;
        request(pageNo, PAGE_SIZE);
    }

    private TopicListAdapter.ViewData getIntentData() {
        return (TopicListAdapter.ViewData) getIntent().getSerializableExtra(KEY_DATA);
    }

    private View getRcvHeader() {
        // Passing a null parent means the header root's own layout params from the XML are not
        // applied.
        return LayoutInflater.from(getContext())
            .inflate(R.layout.item_rcv_topic_detail_header, null);
    }

    private void fillHeaderViewData() {
        // The tag set at the end marks the header as filled, so later pages skip this method; a
        // header is inflated only when the adapter has none yet.
        if (headerView != null && headerView.getTag() != null) return;
        if (getAdapter().getHeaderLayoutCount() == 0) {
            headerView = getRcvHeader();
            getAdapter().addHeaderView(headerView);
        }
        TopicListAdapter.ViewData r = getIntentData();

        AppCompatTextView tvContent = headerView.findViewById(R.id.tv_content);
        AppCompatTextView tvVideoCount = headerView.findViewById(R.id.tv_video_count);
        AppCompatTextView tvPlayCount = headerView.findViewById(R.id.tv_play_count);

        tvContent.setText(r.content);
        tvVideoCount.setText(r.videoCount);
        tvPlayCount.setText(r.playCount);

        headerView.setTag(r);
    }

    protected void fillViewData(final int pageNo, List<Recommend> data) {
        // A null list is treated as empty, so a null first page clears the grid instead of
        // failing.
        List<Recommend> tmp = data == null ? new ArrayList<Recommend>() : data;
        List<VideoData> viewData = new ArrayList<>();
        for (Recommend r : tmp) {
            viewData.add(RecommendStorage.convertDataType(r));
        }
        // Page 1 replaces all items, which makes a refresh discard earlier pages; any other page
        // is appended.
        if (pageNo == 1) {
            getAdapter().setNewData(viewData);
        } else {
            getAdapter().addData(viewData);
        }
    }

    private void request(final int pageNo, final int pageSize) {
        String id = getIntentData().id;
        TopicStorage.requestVideoList(getContext()
            , getHttpTag(), pageNo, pageSize, id
            , new HttpCallBack<RecommendList>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    // Shows the no-record placeholder when the adapter reports no items after the
                    // request.
                    ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0
                        , R.mipmap.comm_no_record, "暂无记录", "");
                }

                @Override
                public void onSuccess(Response<LzyResponse<RecommendList>> response) {
                    RecommendList data = response.body().data;
                    // A missing data object becomes an empty RecommendList, so the header is still
                    // filled and the records check below ends paging.
                    data = data == null ? new RecommendList() : data;
                    fillHeaderViewData();
                    fillViewData(pageNo, data.records);

                    if (pageNo == 1) {
                        refreshComplete();
                    } else {
                        loadComplete();
                    }

                    // Example: with pageSize 20, a page of 12 records gives 12 < 20, so loadFinish
                    // stops load-more; exactly 20 records leave it enabled.
                    if (data.records == null || data.records.isEmpty() ||
                        data.records.size() < pageSize) {
                        loadFinish();
                    }
                }

                @Override
                public void onError(Response<LzyResponse<RecommendList>> response) {
                    showMessage(NetErrUtil.parse(response));
                    // On error the parsed message is shown and further paging is stopped.
                    loadFinish();
                }
            });
    }

    // 获取视频详情
    private void goToVideoActivity(String videoId) {
        // The loading view covers the detail fetch; a null result opens nothing, otherwise the
        // player starts with a one-item list holding the converted video.
        VideoStorage.request(getContext(), getHttpTag(), videoId, new HttpCallBack<Recommend>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Recommend>> response) {
                Recommend data = response.body().data;
                if (data == null) return;

                VideoData vd = RecommendStorage.convertDataType(data);
                ArrayList<VideoData> mData = new ArrayList<>();
                mData.add(vd);
                startActivity(VideoActivity.newIntent(getContext(), mData));
            }

            @Override
            public void onError(Response<LzyResponse<Recommend>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
