/*
 * Shows the merchant's own short videos in a two-column grid split into three status tabs, with a
 * header of fan, display and like counts and a total on each tab. Each refresh sends three
 * independent requests: the merchant detail fills the header, the summary relabels the tabs, and
 * the list request loads page 1 of the selected tab. pageNo holds the paging state, and the
 * selected tab's tag decides which status is requested. Tapping a video fetches its full record
 * before opening the player, and a VideoInfo event opens the publish screen.
 */
package com.app.pig.home.me.workbench;

import api.API;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.RefreshActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.listener.AppBarStateChangeListener;
import com.app.library.widget.EmptyView;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.VideoStatus;
import com.app.pig.common.storage.recommend.RecommendStorage;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.common.storage.recommend.bean.RecommendList;
import com.app.pig.common.storage.video.VideoStatusStorage;
import com.app.pig.common.storage.video.VideoStorage;
import com.app.pig.common.storage.video.bean.MerchantVideoDetail;
import com.app.pig.common.storage.video.bean.Summary;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.me.workbench.adapter.VideoStatusAdapter;
import com.app.pig.home.video.bean.VideoData;
import com.app.pig.home.video.client.VideoActivity;
import com.app.video.activity.RecordVideoActivity;
import com.app.video.bean.VideoInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频信息
 */
public class VideoStatusActivity extends RefreshActivity {

    /**
     * Header counters, written only by initHeader from the merchant detail response.
     */
    @BindView(R.id.tv_fans_count)
    AppCompatTextView tvFansCount;
    @BindView(R.id.tv_display_count)
    AppCompatTextView tvDisplayCount;
    @BindView(R.id.tv_like_count)
    AppCompatTextView tvLikeCount;

    /**
     * Title bar whose background follows the app bar's collapse state.
     */
    @BindView(R.id.lay_title)
    LinearLayout layTitle;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.rcv)
    RecyclerView recyclerView;
    @BindView(R.id.EmptyView)
    EmptyView emptyView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Needs no extras, because every value shown is fetched on refresh.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, VideoStatusActivity.class);
    }

    /**
     * Two spans per row, so videos appear two side by side.
     */
    private RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    /**
     * A page that returns fewer records than this is treated as the last page.
     */
    public final int PAGE_SIZE = 20;
    /**
     * One-based page of the latest list request; refreshData resets it to 1 and onLoadMoreData
     * increments it before requesting.
     */
    private int pageNo = 1;

    VideoStatusAdapter adapter;

    /**
     * Runs after page 1 arrives and turns load-more back on, since loadFinish may have turned it
     * off after an earlier short page or an error.
     */
    @Override
    public void refreshComplete() {
        getRefreshLayout().finishRefresh();
        adapter.setEnableLoadMore(true);
    }

    /**
     * Ends the adapter's loading-more state so the next scroll to the end can request another
     * page.
     */
    private void loadComplete() {
        adapter.loadMoreComplete();
    }

    /**
     * Stops the refresh and turns off load-more; used when no further pages exist or a list
     * request fails.
     */
    private void loadFinish() {
        getRefreshLayout().finishRefresh();
        adapter.setEnableLoadMore(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_video_status;
    }

    @Override
    protected void initData() {
    }

    /**
     * The tabs and the adapter must exist before the list is requested, because requestVideoList
     * reads the selected tab's tag and its callbacks use adapter.
     */
    @Override
    protected void initUI() {
        initEvent();
        setAppBarLayoutListener();
        initTabLayout();
        initRecyclerView();

        getRefreshLayout().autoRefresh();
    }

    private void initEvent() {
        // Observing with this activity as the lifecycle owner ties the subscription to it; a
        // VideoInfo posted under this key opens the publish screen with that video, and a null
        // value is ignored.
        LiveEventBus.get("KEY_EVENT_VIDEO_INFO", VideoInfo.class).observe(this, new Observer<VideoInfo>() {
            @Override
            public void onChanged(@Nullable VideoInfo resultVideo) {
                if (resultVideo == null) {
                    return;
                }
                startActivity(PublishActivity.newIntent(getContext(), resultVideo));
            }
        });
    }

    /**
     * The three requests do not wait for one another, so the header, the tab counts and the list
     * can arrive in any order, and one failing does not stop the others.
     */
    @Override
    protected void onRefreshData() {
        requestMerchantVideoDetail();
        requestVideoSummary();
        refreshData();
    }

    /**
     * Passing page 1 makes the list request's onStart clear the adapter and its onSuccess replace
     * the data instead of appending.
     */
    private void refreshData() {
        pageNo = 1;
        requestVideoList(1, PAGE_SIZE);
    }

    /**
     * pageNo is incremented before the request and is set back only by refreshData.
     */
    private void onLoadMoreData() {
        pageNo++;
        requestVideoList(pageNo, PAGE_SIZE);
    }

    /**
     * Both views route to this one handler, which tells them apart by view id.
     */
    @OnClick({R.id.lay_go_back, R.id.tv_add_video})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.lay_go_back:
                finish();
                break;
            case R.id.tv_add_video:
                startActivity(RecordVideoActivity.newIntent(getContext()));
                break;
        }
    }

    private void setAppBarLayoutListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // EXPANDED makes the title bar transparent over the header; collapsed and
                // in-between states give it a solid fill.
                if (State.EXPANDED == state) {
                    //展开状态
                    layTitle.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    //折叠或中间状态
                    layTitle.setBackgroundColor(Color.parseColor("#FBA932"));
                }
            }
        });
    }

    /**
     * Counts are shown as plain decimals, so 1200 shows as "1200", whereas the tab totals go
     * through ValueUtil.formatNum.
     */
    private void initHeader(int fansNum, int displayNum, int likeNum) {
        tvFansCount.setText(String.valueOf(fansNum));
        tvDisplayCount.setText(String.valueOf(displayNum));
        tvLikeCount.setText(String.valueOf(likeNum));
    }

    /**
     * Each tab carries its VideoStatus as its tag, and requestVideoList reads it. The first tab is
     * selected while it is added, before the listener below exists, so building the tabs does not
     * trigger refreshData.
     */
    private void initTabLayout() {
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setTag(VideoStatus.VIDEO_STATUS_1);
        tab1.setText(VideoStatus.VIDEO_STATUS_1.getStr());
        tabLayout.addTab(tab1, true);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setTag(VideoStatus.VIDEO_STATUS_2);
        tab2.setText(VideoStatus.VIDEO_STATUS_2.getStr());
        tabLayout.addTab(tab2);

        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setTag(VideoStatus.VIDEO_STATUS_3);
        tab3.setText(VideoStatus.VIDEO_STATUS_3.getStr());
        tabLayout.addTab(tab3);

        // Selecting another tab reloads page 1 for its status, but the header and tab totals are
        // not fetched again; reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                refreshData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Assumes the three tabs built by initTabLayout, in that order, and skips the update if the
     * count differs. Each label is the status text, a space, then the count, e.g. the first
     * status's text followed by " 5".
     */
    private void updateTabCounts(String releaseCount, String unReleaseCount, String unAuditeCount) {
        if (tabLayout.getTabCount() != 3) {
            return;
        }
        tabLayout.getTabAt(0).setText(VideoStatus.VIDEO_STATUS_1.getStr() + " " + releaseCount);
        tabLayout.getTabAt(1).setText(VideoStatus.VIDEO_STATUS_2.getStr() + " " + unReleaseCount);
        tabLayout.getTabAt(2).setText(VideoStatus.VIDEO_STATUS_3.getStr() + " " + unAuditeCount);
    }

    /**
     * With a pre-load number of 2, load-more is triggered when the list is scrolled to within two
     * items of its end, before the last item shows.
     */
    private void initRecyclerView() {
        ViewUtil.setRcvDefPaddingConfig(recyclerView);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new VideoStatusAdapter();
        adapter.setPreLoadNumber(2);
        // Looks up the tapped item by position in the adapter's current data and opens it with
        // edit mode on.
        adapter.setOnItemClickListener((base, view, position) -> {
            //item 点击
            goToVideoActivity(((List<Recommend>) base.getData()).get(position), true);
        });
        adapter.setOnLoadMoreListener(() -> onLoadMoreData(), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null or empty list becomes an empty list, so page 1 still clears the grid; page 1 replaces
     * the contents and later pages append.
     */
    private void fillViewData(int pageNo, List<Recommend> list) {
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }
        if (pageNo == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
    }

    /**
     * 请求商家视频详情
     */
    private void requestMerchantVideoDetail() {
        // A null data body leaves the header unchanged; an error only shows a message and does not
        // touch the refresh state.
        VideoStatusStorage.requestMerchantVideoDetail(getHttpTag(), new HttpCallBack<MerchantVideoDetail>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<MerchantVideoDetail>> response) {
                MerchantVideoDetail merchantVideoDetail = response.body().data;
                if (merchantVideoDetail == null) {
                    return;
                }
                initHeader(merchantVideoDetail.fansNo, merchantVideoDetail.displayCount, merchantVideoDetail.likeCount);
            }

            @Override
            public void onError(Response<LzyResponse<MerchantVideoDetail>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * 请求商家视频汇总
     */
    private void requestVideoSummary() {
        VideoStatusStorage.requestVideoSummary(getHttpTag(), new HttpCallBack<Summary>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<Summary>> response) {
                Summary summary = response.body().data;
                if (summary == null) {
                    return;
                }
                // Each of the three totals is formatted by ValueUtil.formatNum with 2 as its
                // second argument before going into the tab labels.
                updateTabCounts(ValueUtil.formatNum(summary.release, 2), ValueUtil.formatNum(summary.unRelease, 2), ValueUtil.formatNum(summary.unAudit, 2));
            }

            @Override
            public void onError(Response<LzyResponse<Summary>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * 获取视频列表
     * 接口地址:/center/videoMerchant/videoList
     *
     * @param pageNo 页数，1开始
     */
    private void requestVideoList(int pageNo, int pageSize) {
        // The status to request is taken from the tag of whichever tab is selected when the
        // request is made.
        VideoStatus videoStatus = (VideoStatus) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag();
        VideoStatusStorage.requestVideoList(
                getContext(),
                getHttpTag(),
                API.ShortVideoList, null,
                pageNo, pageSize, videoStatus, new HttpCallBack<RecommendList>() {

                    @Override
                    public void onStart() {
                        // Clearing on page 1 before the response arrives keeps the previous tab's
                        // items from showing while the new list loads.
                        if (pageNo == 1) {
                            adapter.setNewData(null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the empty view shows whenever the
                        // adapter ends up with no items.
                        ViewUtil.setEmptyView(emptyView, (adapter.getItemCount() == 0), R.mipmap.home_video_stauts_icon,
                                "快去发布短视频吧~", "");
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<RecommendList>> response) {
                        RecommendList result = response.body().data;
                        if (result == null) {
                            result = new RecommendList();
                        }

                        fillViewData(pageNo, result.records);
                        if (pageNo == 1) {
                            refreshComplete();
                        } else {
                            loadComplete();
                        }
                        // Detects the last page: with PAGE_SIZE 20, a reply of 13 records calls
                        // loadFinish; exactly 20 leaves load-more on, and the next request then
                        // returns an empty page and ends it.
                        if (result.records == null || result.records.isEmpty() || result.records.size() < pageSize) {
                            loadFinish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<RecommendList>> response) {
                        showMessage(NetErrUtil.parse(response));
                        // Load-more stays off after an error until a refresh turns it back on
                        // through refreshComplete.
                        loadFinish();
                    }
                });
    }

    /**
     * Fetches the full record by id instead of reusing the list item, showing the loading view
     * from start to finish; the player receives a one-element list marked with isEdit.
     */
    private void goToVideoActivity(Recommend data, boolean isEdit) {
        VideoStorage.request(getContext(), getHttpTag(), data.id, new HttpCallBack<Recommend>() {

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
                Recommend recommend = response.body().data;
                // With no data the loading view still closes in onFinish, but no screen is opened.
                if (recommend == null) {
                    return;
                }
                VideoData convertData = RecommendStorage.convertDataType(recommend);
                convertData.isEdit = isEdit;
                ArrayList<VideoData> data = new ArrayList<>();
                data.add(convertData);
                startActivity(VideoActivity.newIntent(getContext(), data));
            }

            @Override
            public void onError(Response<LzyResponse<Recommend>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
