/*
 * Shows a paged list of the accounts the user follows, each with a button to follow or unfollow.
 * Refresh sets pageNo to 1 and load-more increments it. Both call request, whose success handler
 * turns rows into view data, replacing the list for page 1 and appending to it otherwise. Paging
 * ends when a page comes back short. A tap on a row's button sends that row's current follow flag.
 * On success the flag flips, the row is redrawn and a notification with the account's uid goes
 * out. onViewCreated registers the tap listener before starting the first refresh.
 */
package com.app.pig.home.me.attention;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.VideoNotify;
import com.app.pig.common.storage.attention.AttentionStorage;
import com.app.pig.common.storage.attention.bean.Attention;
import com.app.pig.common.storage.recommend.RecommendStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.me.attention.adapter.AttentionAdapter;
import com.app.pig.home.video.player.ContentNotify;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注列表
 */
public class AttentionActivity extends RefreshRcvTitleActivity {

    /**
     * Sent as the page size and also used as the threshold below which paging is ended.
     */
    final int PAGE_SIZE = 20;

    /**
     * The next page to ask for; onRefreshData resets it and onLoadMoreData advances it before each
     * request.
     */
    int pageNo = 1;

    public static Intent newIntent(Context context) {
        return new Intent(context, AttentionActivity.class);
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new AttentionAdapter(getContext());
    }

    @Override
    protected void onViewCreated() {
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // The row object is captured so the success handler can flip its flag in place.
                final AttentionAdapter.ViewData data = (AttentionAdapter.ViewData) adapter.getData().get(position);
                // The row's current follow flag is sent, and the flag flips only after the server
                // succeeds, so the row never shows a change the server refused.
                RecommendStorage.requestFollowVideo(getContext(), getHttpTag(), data.uid, data.markCollect,
                        new HttpCallBack<Object>() {
                            @Override
                            public void onStart() {
                                showLoadingView();
                            }

                            @Override
                            public void onFinish() {
                                closeLoadingView();
                            }

                            @Override
                            public void onSuccess(Response<LzyResponse<Object>> response) {
                                data.markCollect = !data.markCollect;
                                // Only this position is rebound, so the adapter draws the button
                                // in its new state.
                                adapter.notifyItemChanged(position);
                                //发送通知
                                VideoNotify.sendNotify(new ContentNotify.NotifyData(null, data.uid));
                            }

                            @Override
                            public void onError(Response<LzyResponse<Object>> response) {
                                showMessage(NetErrUtil.parse(response));
                            }
                        });
            }
        });
        // Starts the first load through the refresh path, which fetches page 1.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        pageNo++;
        request(pageNo, PAGE_SIZE);
    }

    //填充界面
    private void fillViewData(int pageNo, List<Attention.Row> data) {
        // A null or empty page becomes an empty list, so an empty page 1 clears the adapter.
        List<Attention.Row> dataList = (data == null || data.isEmpty()) ? new ArrayList<Attention.Row>() : data;
        List<AttentionAdapter.ViewData> viewData = new ArrayList<>();
        for (Attention.Row bean : dataList) {
            AttentionAdapter.ViewData viewInfo = new AttentionAdapter.ViewData();
            viewInfo.uid = ValueUtil.toString(bean.uid);
            viewInfo.portrait = ValueUtil.toString(bean.portrait);
            viewInfo.nickName = ValueUtil.toString(bean.nickName);
            viewInfo.description = ValueUtil.toString(bean.description);
            // Every row starts as followed, since the list holds only accounts the user follows.
            viewInfo.markCollect = true;
            viewData.add(viewInfo);
        }
        // Page 1 replaces whatever was shown; for example, page 3 appends its rows after those of
        // pages 1 and 2.
        if (pageNo == 1) {
            getAdapter().setNewData(viewData);
        } else {
            getAdapter().addData(viewData);
        }
    }

    /**
     * The pageNo parameter shadows the field so the callback uses the page this request was made
     * for, even if pageNo changes before it returns.
     */
    private void request(final int pageNo, final int pageSize) {
        AttentionStorage.request(getContext(), getHttpTag(), pageNo, pageSize, new HttpCallBack<Attention>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Runs after success or error, so the empty view reflects the adapter's final item
                // count either way.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_attention, "快去看短视频吧~", "");
            }

            @Override
            public void onSuccess(Response<LzyResponse<Attention>> response) {
                Attention data = response.body().data;
                if (data == null) {
                    // A missing body becomes an empty Attention, whose null records give an empty
                    // fill and end paging.
                    data = new Attention();
                }

                fillViewData(pageNo, data.records);
                // Stops whichever indicator started this request: the pull-to-refresh one for page
                // 1, the load-more one otherwise.
                if (pageNo == 1) {
                    refreshComplete();
                } else {
                    loadComplete();
                }

                // Example: with pageSize 20, a page of 13 rows ends paging; a full page of 20
                // allows another load.
                if (data.records == null || data.records.isEmpty() || data.records.size() < pageSize) {
                    loadFinish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<Attention>> response) {
                showMessage(NetErrUtil.parse(response));
                // After a failed request, further loading is stopped.
                loadFinish();
            }
        });

    }

    @Override
    protected String initTitle() {
        return "我的关注";
    }

}
