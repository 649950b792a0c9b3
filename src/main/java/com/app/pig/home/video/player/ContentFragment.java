/*
 * Shared engine of the video feeds. Subclasses pass each video to fillViewData, which builds a
 * ContentLayout and a PlayData for the PlayerView and records both in mVideoMap by video id.
 * Through a load listener, the player reports back its source, page changes and the need for more
 * videos, and each page shown is queued once on DisplayHandel. Taps on a layout return through the
 * ViewClick methods, which send requests and, on success, change the MerchantInfo and redraw the
 * layout. LiveEventBus events pause or resume the current video and trigger a reread of videos
 * changed elsewhere.
 */
package com.app.pig.home.video.player;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.OnClick;

import com.app.base.fragment.lazy.VPFragment;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.wechat.dialog.ShareManager;
import com.app.library.pay.wechat.dialog.ShareMessage;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.EventKey;
import com.app.pig.common.notify.VideoNotify;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.storage.enums.SearchType;
import com.app.pig.common.storage.publish.PublishStorage;
import com.app.pig.common.storage.recommend.RecommendStorage;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.common.storage.report.ReportStorage;
import com.app.pig.common.storage.video.VideoStorage;
import com.app.pig.common.utils.AppletsUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.business.BusinessActivity;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.search.SearchActivity;
import com.app.pig.home.video.bean.VideoData;
import com.app.pig.home.video.client.ReportTypeActivity;
import com.app.pig.home.video.listener.ViewClick;
import com.app.pig.home.video.player.workstation.DisplayHandel;
import com.app.player.PlayerView;
import com.app.player.code.adapter.PlayerHolder;
import com.app.player.code.api.PlayerControl;
import com.app.player.code.api.SourceControl;
import com.app.player.code.bean.PlayData;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every video feed: a full-screen player whose pages carry a ContentLayout each, with the
 * feed's actions (like, follow, share, report, block, delete one's own video) sent from here.
 * Subclasses load the videos and hand each one to fillViewData.
 */
public abstract class ContentFragment extends VPFragment implements ViewClick {

    /**
     * These views are looked up in initUI and are null until it runs.
     */
    PlayerView playerView;
    FrameLayout layVessel;
    View layEdit;

    /**
     * Player source, set and cleared through the load listener; while it is null there is no
     * current holder to play or pause.
     */
    SourceControl mSource;

    /**
     * The videos on screen by video id, each with the layout showing it.
     */
    private final Map<String, ContentNotify> mVideoMap = new LinkedHashMap<>();

    /**
     * The video whose edit menu is open.
     */
    private VideoData mEditData;

    /**
     * The video on screen, whose play has been recorded.
     */
    private String mShownVideoId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player;
    }

    /**
     * True hides the follow button of every item (the follow feed, where all are followed).
     */
    protected abstract boolean isDataReversal();

    /**
     * Called from the player's load listener when more videos are wanted; new videos should go to
     * fillViewData with a nonzero position so they are appended.
     */
    public abstract void onLoadMore();

    @Override
    protected void initUI(View view) {
        // initUI must run before any method below touches playerView or layEdit.
        playerView = view.findViewById(R.id.player_view);
        layVessel = view.findViewById(R.id.lay_vessel);
        layEdit = view.findViewById(R.id.lay_edit);
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu hides at once, and deletion goes ahead only if a video was chosen
                // through onEdit.
                layEdit.setVisibility(View.GONE);
                if (mEditData != null) requestDeleteVideo(mEditData);
            }
        });
        playerView.addLoadListener(new PlayerView.ILoadListener() {
            @Override
            public void onCreateSource(SourceControl source) {
                // The source exists only between this callback and onDestroySource, so
                // getCurrentHolder checks it for null.
                mSource = source;
            }

            @Override
            public void onLoadMore() {
                ContentFragment.this.onLoadMore();
            }

            @Override
            public void onDestroySource() {
                mSource = null;
            }

            @Override
            public void onShowView(int position) {
                // onPosition runs on every report, before the duplicate check.
                onPosition(position);
                // The player may report one page more than once; a play is recorded once.
                PlayData data = playerView.getDataList().get(position);
                // Only the last id is kept. Example: reports for pages 3, 3, 4 queue video 3 once
                // and then video 4; going back to 3 later queues it again.
                if (data == null || TextUtils.equals(data.id, mShownVideoId)) return;
                mShownVideoId = data.id;
                DisplayHandel.getInstance().addTask(data);
            }

            @Override
            public void onHideView(int position) {
            }
        });
        // Both observers have this fragment as owner, so they follow its lifecycle.
        initEvent();
    }

    private void initEvent() {
        LiveEventBus.get(EventKey.KEY_EVENT_VIDEO_RESULT, VideoNotify.Status.class).observe(this, new Observer<VideoNotify.Status>() {
            @Override
            public void onChanged(@Nullable VideoNotify.Status status) {
                if (status == null) return;
                // PAUSE and RELEASE both pause. Any other status resumes play only while the
                // fragment is visible, so a hidden feed stays silent.
                if (status == VideoNotify.Status.PAUSE || status == VideoNotify.Status.RELEASE) {
                    pauseCurrent();
                } else if (mIsVisibleToUser) {
                    playCurrent();
                }
            }
        });
        // A like or follow changed on another screen: the videos concerned are read again.
        LiveEventBus.get(EventKey.KEY_EVENT_VIDEO_UPDATE, ContentNotify.NotifyData.class).observe(this, new Observer<ContentNotify.NotifyData>() {
            @Override
            public void onChanged(@Nullable ContentNotify.NotifyData data) {
                if (data == null) return;
                for (ContentNotify notify : new ArrayList<>(mVideoMap.values())) {
                    VideoData.MerchantInfo info = notify.merchantInfo;
                    // A video matches by its own id or by its publisher's uid, so a change to one
                    // user refreshes every video of theirs on screen; each match sends its own
                    // request.
                    if ((data.videoId != null && data.videoId.equals(info.videoId))
                            || (data.uid != null && data.uid.equals(info.uid))) {
                        requestVideo(info.videoId);
                    }
                }
            }
        });
    }

    @Override
    protected void onViewResume(boolean isResume) {
        // Resuming the view restarts the page on screen, and pausing the view pauses it.
        playCurrent();
    }

    @Override
    protected void onViewPause(boolean isPause) {
        pauseCurrent();
    }

    private PlayerHolder getCurrentHolder() {
        if (mSource == null) return null;
        // The holder is the one at the source's play position; callers still check it for null.
        return mSource.findHolder(mSource.getPlayPosition());
    }

    private void pauseCurrent() {
        PlayerHolder holder = getCurrentHolder();
        if (holder == null) return;
        // The play icon shows while the video is paused and hides while it plays, so it matches
        // the player's state.
        holder.videoPlay.setVisibility(View.VISIBLE);
        PlayerControl.pause(holder.playView.getPlayer());
    }

    private void playCurrent() {
        PlayerHolder holder = getCurrentHolder();
        if (holder == null) return;
        holder.videoPlay.setVisibility(View.GONE);
        PlayerControl.start(holder.playView.getPlayer());
    }

    @OnClick({R.id.tv_cancel})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel only hides the menu; mEditData stays set until the next onEdit or a
                // successful delete.
                layEdit.setVisibility(View.GONE);
                break;
        }
    }

    public FrameLayout getLayVessel() {
        return layVessel;
    }

    /**
     * Returns the live map itself, so changes a caller makes show up in this fragment.
     */
    public Map<String, ContentNotify> getVideoMap() {
        return mVideoMap;
    }

    /**
     * Position 0 starts a new list; any other position is appended.
     */
    protected void fillViewData(int position, VideoData data) {
        // Each video gets a fresh layout, which is handed to the player with the PlayData and kept
        // in the map for later redraws.
        ContentLayout layout = new ContentLayout(getContext());
        layout.isDataReversal(isDataReversal());
        layout.initData(data, this, position);

        // The PlayData id is the video id, which ties together player pages, map keys and
        // removeById.
        PlayData playData = new PlayData(data.videoInfo.resUrl, data.videoInfo.coverUrl);
        playData.id = data.videoInfo.videoId;
        playData.fileId = data.videoInfo.fileId;
        playData.isAutoPlay = true;
        playData.isLoopPlay = true;

        // Example: position 0 with video A clears the map and replaces the player's list with A;
        // position 1 with B then appends B. A repeated video id replaces its map entry but still
        // adds another page.
        if (position == 0) {
            mVideoMap.clear();
            playerView.setNewData(playData, layout);
        } else {
            playerView.addData(playData, layout);
        }
        mVideoMap.put(data.videoInfo.videoId, new ContentNotify(data.merchantInfo, layout));
    }

    /**
     * Empties both the map and the player, keeping them in step.
     */
    protected void resetData() {
        mVideoMap.clear();
        playerView.resetData();
    }

    /**
     * Removes the video from the map and the player together, under the same id.
     */
    private void removeVideo(String videoId) {
        mVideoMap.remove(videoId);
        playerView.removeById(videoId);
    }

    private VideoData getVideoData(String videoId) {
        ContentNotify notify = mVideoMap.get(videoId);
        // Returns null for a video no longer on screen; callers fall back or return.
        return notify == null ? null : notify.contentLayout.mViewData;
    }

    private void updateView(String videoId) {
        ContentNotify notify = mVideoMap.get(videoId);
        if (notify == null) return;
        // Redraws the layout from its stored data; nothing is fetched again, and an unknown id is
        // ignored.
        notify.contentLayout.updateData(notify.contentLayout.mViewData);
    }

    /**
     * Opens the login screen and answers true when the session has run out.
     */
    protected boolean isTimeOut() {
        // Callers return at once on true, so the tapped action is dropped rather than retried
        // after login.
        if (Attribute.isTimeOut) {
            startActivity(LoginActivity.newIntent(getContext()));
        }
        return Attribute.isTimeOut;
    }

    // - - - - - - - - - - - - - - - - - ViewClick - - - - - - - - - - - - - - - - - -

    @Override
    public void onPosition(int position) {
    }

    @Override
    public void onTopic(String topicName) {
        startActivity(SearchActivity.newIntent(getContext(), SearchType.SEARCH_TYPE_3, topicName));
    }

    @Override
    public void onHeader(VideoData.MerchantInfo merchant, int position) {
        // merchantId is kept as text and converted here for the intent.
        startActivity(BusinessActivity.newIntent(getContext(), ValueUtil.toInteger(merchant.merchantId)));
    }

    @Override
    public void onGoodsInfo(VideoData.GoodsInfo info, int position) {
        startActivity(GoodsDetailActivity.newIntent(getContext(), ValueUtil.toInteger(info.goodsId), OrderType.GROUP));
    }

    @Override
    public void onCollect(final VideoData.MerchantInfo merchant, int position) {
        // Only a follow (true) is sent; there is no unfollow path here.
        if (isTimeOut()) return;
        RecommendStorage.requestMerchantFollowVideo(getContext(), getHttpTag(), merchant.merchantId, true, new HttpCallBack<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // Every video of the merchant on screen now shows it as followed.
                for (ContentNotify notify : mVideoMap.values()) {
                    // Matching is by merchantId, so one follow marks every on-screen video of that
                    // merchant as followed.
                    if (merchant.merchantId != null && merchant.merchantId.equals(notify.merchantInfo.merchantId)) {
                        notify.merchantInfo.markCollect = true;
                        notify.contentLayout.updateData(notify.contentLayout.mViewData);
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    @Override
    public void onLike(final VideoData.MerchantInfo merchant, int position) {
        // With no session, no request is sent and the layout is redrawn from stored data, undoing
        // the button the tap had toggled.
        if (isTimeOut()) {
            updateView(merchant.videoId);
            return;
        }
        // The current markLike is passed unchanged; the local state flips only after the server
        // accepts.
        RecommendStorage.requestLikeVideo(getContext(), getHttpTag(), merchant.videoId, merchant.markLike, new HttpCallBack<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                merchant.markLike = !merchant.markLike;
                // Example: likeNum "12" becomes "13" on a like, and "0" stays "0" on an unlike
                // because addCount floors at zero.
                merchant.likeNum = addCount(merchant.likeNum, merchant.markLike ? 1 : -1);
                updateView(merchant.videoId);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                showMessage(NetErrUtil.parse(response));
                // The button already flipped; it goes back to the stored state.
                updateView(merchant.videoId);
            }
        });
    }

    @Override
    public void onShare(final VideoData.MerchantInfo merchant, VideoData.GoodsInfo info, int position) {
        if (isTimeOut()) return;
        // The video's cover becomes the share image; if the video has left the map, the merchant's
        // image is used instead.
        VideoData data = getVideoData(merchant.videoId);
        AppletsUtil.ViewData viewData = AppletsUtil.getViewDataByBusiness(merchant.merchantName, merchant.description,
                data == null ? merchant.merchantUrl : data.videoInfo.coverUrl);
        ShareMessage message = new ShareMessage();
        message.title = viewData.title;
        message.description = viewData.description;
        message.thumbUrl = viewData.imgUrl;
        // The shared page is the merchant's shop, not the video itself.
        message.pageUrl = ValueUtil.getMerchantShopShareUrl(ValueUtil.toInteger(merchant.merchantId));
        ShareManager.showDialogMini(getChildFragmentManager(), getContext(), message, new ShareManager.CallBack() {
            @Override
            public void onShield() {
                // Besides sharing, the dialog offers two actions: block the publisher, or open the
                // report form filled with this video's details.
                requestShield(merchant);
            }

            @Override
            public void onReport() {
                startActivity(ReportTypeActivity.newIntent(getContext(), getReportData(merchant.videoId)));
            }
        }, new WXShare.SendCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(File path, byte[] thumb) {
                // After a successful share, the forward count rises only if WeChat is installed;
                // otherwise the hint shows and nothing is counted.
                if (!WXHelp.isInstallWX(getActivity())) {
                    showMessage(WXHelp.HINT);
                    return;
                }
                requestForwardCount(merchant);
            }

            @Override
            public void onFail(String msg) {
                showMessage(msg);
            }
        });
    }

    @Override
    public void onEdit(VideoData data, int tag) {
        // Remembers which video the menu is for, since the delete button reads it.
        mEditData = data;
        layEdit.setVisibility(View.VISIBLE);
    }

    private ReportStorage.SubmitData getReportData(String videoId) {
        VideoData data = getVideoData(videoId);
        ReportStorage.SubmitData submitData = new ReportStorage.SubmitData();
        // A video no longer in the map yields an empty SubmitData, so the report form opens
        // without details.
        if (data == null) return submitData;
        submitData.merchantId = data.merchantInfo.merchantId;
        submitData.merchantName = data.merchantInfo.merchantName;
        submitData.videoId = data.videoInfo.videoId;
        submitData.videoUrl = data.videoInfo.resUrl;
        submitData.picUrl = data.videoInfo.coverUrl;
        submitData.videoDescribe = data.merchantInfo.description;
        return submitData;
    }

    /**
     * Adds to a count shown as a number; a shortened count ("1.20w") stays as it is.
     */
    static String addCount(String count, int add) {
        try {
            // Examples: ("5", 1) gives "6"; ("0", -1) gives "0" because of the floor; ("1.20w", 1)
            // fails to parse and returns "1.20w"; a null count also reaches the catch and comes
            // back as null.
            return String.valueOf(Math.max(0, Long.parseLong(count) + add));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    // - - - - - - - - - - - - - - - - - Http request - - - - - - - - - - - - - - - - - -

    private void requestForwardCount(final VideoData.MerchantInfo merchant) {
        RecommendStorage.requestForwardCount(getContext(), getHttpTag(), merchant.videoId, new HttpCallBack<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // Only the share count changes, and it is raised locally rather than read back
                // from the server.
                merchant.shareNum = addCount(merchant.shareNum, 1);
                updateView(merchant.videoId);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * Blocks the video's publisher: every video of theirs leaves the feed.
     */
    private void requestShield(final VideoData.MerchantInfo merchant) {
        ReportStorage.requestShield(getContext(), getHttpTag(), merchant.uid, false, new HttpCallBack<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // Ids are collected first and removed afterwards, because removing entries while
                // iterating the map's entry set would throw ConcurrentModificationException.
                List<String> ids = new ArrayList<>();
                for (Map.Entry<String, ContentNotify> entry : mVideoMap.entrySet()) {
                    if (merchant.uid != null && merchant.uid.equals(entry.getValue().merchantInfo.uid)) {
                        ids.add(entry.getKey());
                    }
                }
                for (String id : ids) removeVideo(id);
                showMessage("屏蔽成功");
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    private void requestDeleteVideo(final VideoData data) {
        PublishStorage.requestDeleteVideo(getContext(), getHttpTag(), data.videoInfo.videoId, new HttpCallBack<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // mEditData is cleared so a later delete tap cannot resend the request for this
                // video.
                mEditData = null;
                removeVideo(data.videoInfo.videoId);
                showMessage("删除成功");
                // The last video gone, the screen showing it closes.
                if (mVideoMap.isEmpty() && getActivity() != null && getParentFragment() == null) {
                    // This happens only when the fragment sits directly in an activity; inside a
                    // parent fragment, the emptied feed stays open.
                    getActivity().finish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    private void requestVideo(final String videoId) {
        VideoStorage.request(getContext(), getHttpTag(), videoId, new HttpCallBack<Recommend>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<Recommend>> response) {
                // The map is read again when the reply arrives, because the video may have been
                // removed in the meantime.
                ContentNotify notify = mVideoMap.get(videoId);
                Recommend recommend = response.body().data;
                if (notify == null || recommend == null) return;
                VideoData.MerchantInfo info = RecommendStorage.convertDataType(recommend).merchantInfo;
                // Only these four counts and flags are copied; the layout and every other field
                // stay as they were.
                notify.merchantInfo.markLike = info.markLike;
                notify.merchantInfo.likeNum = info.likeNum;
                notify.merchantInfo.shareNum = info.shareNum;
                notify.merchantInfo.markCollect = info.markCollect;
                notify.contentLayout.updateData(notify.contentLayout.mViewData);
            }

            // Errors are ignored, and the layout keeps its old values.
            @Override
            public void onError(Response<LzyResponse<Recommend>> response) {
            }
        });
    }
}
