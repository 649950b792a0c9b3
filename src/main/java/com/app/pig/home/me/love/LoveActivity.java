/*
 * Shows the user's liked videos in a two-column grid that pages with pull-to-refresh and
 * load-more. Both paths go through request, which fetches a page from LoveStorage; fillViewData
 * then replaces or appends the adapter's list. Tapping an item refetches the video by id before
 * opening the player. If its releaseStatus is not 1, a dialog offers to remove it instead. The
 * like button toggles the like through requestLikeVideo, updates the row and broadcasts the change
 * on VideoNotify.
 */
package com.app.pig.home.me.love;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.VideoNotify;
import com.app.pig.common.storage.love.LoveStorage;
import com.app.pig.common.storage.recommend.RecommendStorage;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.common.storage.recommend.bean.RecommendList;
import com.app.pig.common.storage.video.VideoStorage;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.search.fragment.adapter.VideoListAdapter;
import com.app.pig.home.video.bean.VideoData;
import com.app.pig.home.video.client.VideoActivity;
import com.app.pig.home.video.player.ContentNotify;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class LoveActivity extends RefreshRcvTitleActivity {
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, LoveActivity.class);
        return intent;
    }

    @Override
    protected String initTitle() {
        return "我的喜欢";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new VideoListAdapter();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected void onViewCreated() {
        ViewUtil.setRcvDefPaddingConfig(getRecyclerView());
        this.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final Recommend data = (Recommend) adapter.getData().get(position);
                goToVideoActivity(data, position);
            }
        });
        this.getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final Recommend data = (Recommend) adapter.getData().get(position);
                // Only the like view reacts. The row is redrawn in place, so an unliked video
                // stays visible until the next refresh.
                if (view.getId() == R.id.lay_like) {
                    requestLikeVideo(data, position, false);
                }
            }
        });
        getRefreshLayout().autoRefresh();
    }

    public final int PAGE_SIZE = 20;
    /**
     * The last page requested. It is reset to 1 on refresh and pre-incremented on load-more, so
     * the first load-more after a refresh asks for page 2.
     */
    private int pageNo = 1;

    @Override
    protected void onRefreshData() {
        this.pageNo = 1;
        this.request(this.pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        this.request(++this.pageNo, PAGE_SIZE);
    }

    /**
     * Shown when a tapped video's releaseStatus is not 1; back and outside taps cannot dismiss it.
     * Confirming unlikes the video if it is still marked liked, then reloads everything; if it is
     * already unliked, it only refreshes.
     */
    private void showAlertDialog(Recommend data, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("视频已被删除？");
        builder.setMessage("是否将它从“你的喜欢”里删除？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (data.markLike) {
                    requestLikeVideo(data, position, true);
                } else {
                    getRefreshLayout().autoRefresh();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);

        AlertDialog alert = builder.show();
        // Colors are set after show(), because getButton returns the buttons only once the dialog
        // exists.
        Button nButton = alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        nButton.setTextColor(getContext().getResources().getColor(R.color.button_positive));
        Button pButton = alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
        pButton.setTextColor(getContext().getResources().getColor(R.color.button_negative));
    }

    private void goToVideoActivity(Recommend data, int position) {
        // Fetches a fresh copy by id instead of using the list row, so the release state checked
        // below is current.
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
                // This data shadows the tapped row, so the dialog and the player both get the
                // fetched copy. A null body returns without showing anything.
                Recommend data = response.body().data;
                if (data == null) {
                    return;
                }
                if (data.releaseStatus != 1) {
                    showAlertDialog(data, position);
                } else {
                    VideoData vData = RecommendStorage.convertDataType(data);
                    ArrayList<VideoData> datas = new ArrayList<>();
                    datas.add(vData);
                    LoveActivity.this.startActivity(VideoActivity.newIntent(LoveActivity.this.getContext(), datas));
                }
            }

            @Override
            public void onError(Response<LzyResponse<Recommend>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * Page 1 replaces the whole list, so an empty or null first page clears it; later pages
     * append. Items are copied into a new list before going to the adapter.
     */
    private void fillViewData(int pageNo, List<Recommend> list) {
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }

        List<Recommend> fill = new ArrayList<>();
        fill.addAll(list);
        if (pageNo == 1) {
            this.getAdapter().setNewData(fill);
        } else {
            this.getAdapter().addData(fill);
        }
    }

    private void request(int pageNo, int pageSize) {
        // The callbacks use the pageNo and pageSize parameters, captured when the call starts, not
        // the field. A later refresh therefore does not change how this response is placed.
        LoveStorage.request(getContext(), getHttpTag(), pageNo, pageSize, new HttpCallBack<RecommendList>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Shows the empty view with its image and hint whenever the adapter holds no items
                // once the call finishes.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_love,
                        "快去看短视频吧~", "");
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<RecommendList>> response) {
                RecommendList body = response.body().data;
                if (body == null) {
                    body = new RecommendList();
                }

                fillViewData(pageNo, body.records);
                if (pageNo == 1) {
                    refreshComplete();
                } else {
                    loadComplete();
                }

                // A short page means nothing is left. With PAGE_SIZE 20, a page of 13 stops
                // load-more. A full page of 20 allows one more request, which may come back empty
                // and stop it then.
                if (body.records == null || body.records.isEmpty() || body.records.size() < pageSize) {
                    loadFinish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<RecommendList>> response) {
                showMessage(NetErrUtil.parse(response));
                loadFinish();
            }
        });
    }

    private void requestLikeVideo(Recommend data, int position, boolean isRefreshAllData) {
        // Sends the id with the current markLike; the local state flips only after success.
        RecommendStorage.requestLikeVideo(getContext(), getHttpTag(), data.id, data.markLike, new HttpCallBack<Object>() {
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
                // Adjusts the count locally instead of refetching. A liked video with 5 likes
                // becomes unliked with 4; an unliked one with 5 becomes liked with 6.
                int fakeCount = data.likeCount;
                if (data.markLike) {
                    fakeCount--;
                } else {
                    fakeCount++;
                }
                data.likeCount = fakeCount;
                data.markLike = !data.markLike;

                // The dialog path reloads from page 1 so the removed video leaves the list; the
                // like button only redraws this row.
                if (isRefreshAllData) {
                    LoveActivity.this.onRefreshData();
                } else {
                    LoveActivity.this.getAdapter().notifyItemChanged(position);
                }

                // Screens listening on VideoNotify learn that this id changed; the second field is
                // null.
                ContentNotify.NotifyData notifyData = new ContentNotify.NotifyData(data.id, null);
                VideoNotify.sendNotify(notifyData);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
