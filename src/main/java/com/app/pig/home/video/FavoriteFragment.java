/*
 * Feeds the player from ContentFragment with videos from requestFollowVideoList, one record per
 * request. Refresh first checks Attribute.isTimeOut; if it is set, no request is made and a login
 * prompt fills the vessel layout. Otherwise paging restarts at 0 and load-more increments the
 * page. Each successful reply has its first record converted to VideoData, marked as collected,
 * and added through fillViewData unless its videoId is already in the video map. An empty first
 * page shows an empty-state view instead.
 */
package com.app.pig.home.video;

import android.view.LayoutInflater;
import android.view.View;

import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.recommend.RecommendStorage;
import com.app.pig.common.storage.recommend.bean.RecommendList;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.video.bean.VideoData;
import com.app.pig.home.video.player.ContentFragment;
import com.lzy.okgo.model.Response;

/**
 * 关注 Fragment
 */
public class FavoriteFragment extends ContentFragment {

    /**
     * Page index that starts at 0. Refresh sets it to 0, and onLoadMore increments it before each
     * request.
     */
    int mPageNo;
    /**
     * Each request asks for one record, and only records.get(0) is used.
     */
    final static int PAGE_SIZE = 1;

    public static FavoriteFragment createFragment() {
        FavoriteFragment fragment = new FavoriteFragment();
        return fragment;
    }

    @Override
    protected boolean isDataReversal() {
        return true;
    }

    @Override
    protected void initData() {
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        if (Attribute.isTimeOut) {  //Token 过期
            resetData();
            getLayVessel().removeAllViews();
            // While the token is expired, existing videos are cleared and only the login view is
            // shown. refreshComplete stops the indicator because no request will finish it.
            getLayVessel().addView(getLoginView());
            getLayVessel().setVisibility(View.VISIBLE);
            refreshComplete();
            return;
        }

        final int position = 0;
        mPageNo = position;
        request(position);
    }

    @Override
    public void onLoadMore() {
        request(++mPageNo);
    }

    protected void request(final int position) {
        RecommendStorage.requestFollowVideoList(getContext(), getHttpTag(), position, PAGE_SIZE, new HttpCallBack<RecommendList>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Called after both success and error, for refresh and load-more alike, so the
                // indicator is always stopped.
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<RecommendList>> response) {
                RecommendList data = response.body().data;
                if (data == null || data.records == null || data.records.isEmpty()) {
                    // An empty reply on a later page returns without changes, so the videos
                    // already loaded stay.
                    if (position == 0) {
                        resetData();
                        getLayVessel().removeAllViews();
                        getLayVessel().addView(getEmptyView());
                        getLayVessel().setVisibility(View.VISIBLE);
                    }
                    return;
                }

                // A visible vessel means the login or empty view was shown earlier. That view and
                // the old data are cleared before the first real video is added.
                if (getLayVessel().getVisibility() == View.VISIBLE) {
                    resetData();
                    getLayVessel().removeAllViews();
                    getLayVessel().setVisibility(View.GONE);
                }
                VideoData videoData = RecommendStorage.convertDataType(data.records.get(0));
                // Every video from this list is marked as collected before it is shown.
                videoData.merchantInfo.markCollect = true;
                // A videoId already in getVideoMap() is skipped, so the same video returned twice
                // is added only once.
                if (getVideoMap().get(videoData.videoInfo.videoId) == null) {
                    fillViewData(position, videoData);
                }
            }

            @Override
            public void onError(Response<LzyResponse<RecommendList>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    private View getLoginView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_remind_login, null);
        View tvLogin = view.findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(LoginActivity.newIntent(getContext()));
            }
        });
        return view;
    }

    private View getEmptyView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_remind_emtity, null);
    }

    /**
     * Returns the token-expired flag. When the flag is set, it also opens LoginActivity as a side
     * effect, so a caller can use it as a guard before an action.
     */
    public boolean isTimeOut() {
        if (Attribute.isTimeOut) {
            getContext().startActivity(LoginActivity.newIntent(getContext()));
        }
        return Attribute.isTimeOut;
    }
}
