/*
 * Hosts a vertically paged video list. setListener builds the adapter, the SourceControl data
 * store and the LifeView pager, and wires all three to one IListener created in getListener.
 * Paging events from LifeView show or hide items; showing starts that holder's AliPlayer and
 * records the play position in SourceControl, and hiding pauses it. Binding an item registers its
 * holder, fills its cover and custom view, attaches player callbacks and sets the data source.
 * Window focus changes and PLAY/PAUSE bus events become focus callbacks, and losing focus pauses
 * the current item. setListener has to run before the view is attached, detached or refocused,
 * because those paths read mControlHolder directly.
 */
package com.app.player.code.view;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.aliyun.player.AliPlayer;
import com.app.player.PlayLog;
import com.app.player.code.adapter.PlayerAdapter;
import com.app.player.code.adapter.PlayerHolder;
import com.app.player.code.api.PlayerControl;
import com.app.player.code.api.SourceControl;
import com.app.player.code.bean.PlayData;
import com.app.player.code.enums.PlayStatus;
import com.app.player.code.enums.TouchType;
import com.app.player.code.listener.IAbstract;
import com.app.player.code.listener.IListener;
import com.app.player.code.notify.PlayerNotify;
import com.app.player.utils.CoverUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Map;

/**
 * 播放控制view：
 * 1、切换资源
 * 2、移除资源
 * 3、重置资源
 * 4、添加更多资源
 * 5、播放、暂停、拖动、重置等
 * 6、播放次数记录
 * 7、播放进度记录
 * 8、获取播放时间回调
 */
public class ControlView extends RelativeLayout implements LifecycleObserver {

    /**
     * Created by setListener; it bundles the pager, the data store and the host listener, and
     * every callback below reads these fields at call time.
     */
    private ControlHolder mControlHolder;

    public ControlView(Context context) {
        this(context, null);
    }

    public ControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Subscribes to PLAY/PAUSE notifications as soon as the view is constructed, before
        // setListener has run.
        bindEvent(context);
    }

    /**
     * 焦点改变事件
     * @param hasWindowFocus 是否获取焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus, for example when a dialog or another screen covers this one,
        // reaches onItemFocus(false) and pauses the current item; gaining focus has no effect
        // there.
        onFocusChanged(hasWindowFocus);
    }

    /**
     * 移除Window
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The chain source, then adapter, then listener is checked link by link; onViewDetached,
        // which releases the data, runs only when all three exist.
        if (mControlHolder.source == null) return;
        if (mControlHolder.source.getAdapter() == null) return;
        if (mControlHolder.source.getAdapter().getListener() == null) return;
        mControlHolder.source.getAdapter().getListener().onViewDetached();
    }

    /**
     * Shared by window focus changes and bus events; it forwards to the listener held by the
     * source's adapter.
     */
    private void onFocusChanged(boolean hasWindowFocus) {
        if (mControlHolder.source == null) return;
        if (mControlHolder.source.getAdapter() == null) return;
        if (mControlHolder.source.getAdapter().getListener() == null) return;
        mControlHolder.source.getAdapter().getListener().onItemFocus(hasWindowFocus);
    }

    private void bindEvent(Context context) {
        // Bus events are observed only when the Context is a LifecycleOwner, and the subscription
        // follows that owner's lifecycle; with any other Context, PLAY/PAUSE posts are ignored by
        // this view.
        if (context instanceof LifecycleOwner) {
            LiveEventBus
                    .get(PlayerNotify.KEY_EVENT_PLAYER_RESULT, PlayerNotify.Status.class)
                    .observe((LifecycleOwner) context, new Observer<PlayerNotify.Status>() {
                        @Override
                        public void onChanged(@Nullable PlayerNotify.Status status) {
                            if (status == null) return;
                            // PLAY is forwarded as focus gained, which onItemFocus ignores, so
                            // only PAUSE has a visible effect here.
                            if (status == PlayerNotify.Status.PLAY) onFocusChanged(true);
                            else if (status == PlayerNotify.Status.PAUSE) onFocusChanged(false);
                        }
                    });
        }
    }

    /**
     * Builds the adapter over a fresh IListener, the SourceControl that owns the data and holders,
     * and the LifeView pager, then adds the pager full size to this view. Calling it again
     * replaces mControlHolder and adds another pager.
     */
    public void setListener(Context context, OnPlayListener listener) {
        LifeView lifeView = new LifeView(context);
        IListener playListener = getListener();
        PlayerAdapter adapter = new PlayerAdapter(context, playListener);
        SourceControl source = new SourceControl(adapter);
        // The pager gets the same adapter and listener, so its paging events and the adapter's
        // bindings reach the same callbacks.
        lifeView.initView(context, adapter, playListener);

        mControlHolder = new ControlHolder();
        mControlHolder.listener = listener;
        mControlHolder.source = source;
        mControlHolder.lifeView = lifeView;
        addView(mControlHolder.lifeView, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * setNewData, addData, removeById and resetData do nothing until setListener has created the
     * holder and source; after that they pass straight through to SourceControl.
     */
    public void setNewData(PlayData data) {
        if (mControlHolder == null) return;
        if (mControlHolder.source == null) return;
        mControlHolder.source.setNewData(data);
    }

    public void addData(PlayData data) {
        if (mControlHolder == null) return;
        if (mControlHolder.source == null) return;
        mControlHolder.source.addData(data);
    }

    public void removeById(String unionId) {
        if (mControlHolder == null) return;
        if (mControlHolder.source == null) return;
        mControlHolder.source.removeById(unionId);
    }

    public void resetData() {
        if (mControlHolder == null) return;
        if (mControlHolder.source == null) return;
        mControlHolder.source.resetData();
    }

    /**
     * The listener is created before setListener assigns mControlHolder, which works only because
     * every callback reads the field when it is called, not when the listener is created.
     */
    private IListener getListener() {
        return new IListener() {
            @Override
            public void onItemFocus(boolean hasFocus) {
                //LiveEvent：界面焦点不在当前页面时，暂停当前视频播放
                //1、模拟切换焦点
                //2、切换页面
                if (hasFocus) return;
                if (mControlHolder.source == null) return;
                // Acts only on the item at the recorded play position and shows its play button,
                // so a later tap through onItemClick resumes it.
                int position = mControlHolder.source.getPlayPosition();
                PlayerHolder holder = mControlHolder.source.findHolder(position);
                if (holder == null) return;
                holder.videoPlay.setVisibility(VISIBLE);
                PlayerControl.pause(holder.playView.getPlayer());
            }

            @Override
            public void onLoadMore() {
                // Passes the current item count to the host so it knows how many items are already
                // loaded.
                mControlHolder.listener.onLoadMore(mControlHolder.source.getData().size());
            }

            @Override
            public int getItemCount() {
                return mControlHolder.source.getData().size();
            }

            @Override
            public void onItemClick() {
                //切换当前资源的播放/暂停状态
                int position      = mControlHolder.source.getPlayPosition();
                PlayerHolder holder = mControlHolder.source.findHolder(position);
                AliPlayer    player = holder.playView.getPlayer();
                // The play button's visibility serves as the toggle state: GONE means playing, so
                // a tap pauses and shows the button; visible means paused, so a tap hides it and
                // starts playback.
                boolean      isShow = holder.videoPlay.getVisibility() == View.GONE;
                if (isShow) {
                    //1、暂停当前视频播放
                    holder.videoPlay.setVisibility(VISIBLE);
                    PlayerControl.pause(player);
                } else {
                    //2、隐藏播放按钮并开始当前视频播放
                    holder.videoPlay.setVisibility(GONE);
                    PlayerControl.start(player);
                }
            }

            // LifeView calls this once its initial layout is complete. The order matters: the host
            // first fills the source, then is asked to load more using the resulting count, and
            // finally item 0 is shown so the first page starts; if holder 0 is not bound yet,
            // onItemViewShow simply returns.
            @Override
            public void onViewAttached() {
                //1、为当前页面绑定数据源
                mControlHolder.listener.onCreateSource(mControlHolder.source);

                //2、加载更多数据
                mControlHolder.listener.onLoadMore(mControlHolder.source.getData().size());

                //3、主动刷新首次播放状态
                onItemViewShow(0);
            }

            // Reached from onDetachedFromWindow; the host drops its source first, and then the
            // stored data is cleared.
            @Override
            public void onViewDetached() {
                mControlHolder.listener.onDestroySource();
                mControlHolder.source.deleteData();
            }

            @Override
            public void onBindData(PlayerHolder holder, int position) {
                //1、holder回调和池化管理
                mControlHolder.source.addHolder(position, holder);

                //2、填充视频封面图片
                Map<Integer, PlayData> dataMap = mControlHolder.source.getData();
                // Data is looked up by adapter position; a position with no data stops binding
                // here, after the holder is registered, so no cover, callbacks or source are set
                // for it.
                if (dataMap == null) return;
                PlayData data = dataMap.get(position);
                if (data == null) return;
                // With no cover the cover view is hidden; otherwise it is shown and the image
                // loaded, and onRendering hides it once video starts rendering.
                if (data.coverUrl == null) {
                    CoverUtil.hideView(holder.videoCover, 300);
                } else {
                    CoverUtil.showView(holder.videoCover, 300);
                    CoverUtil.showImage(getContext(), holder.videoCover, data.coverUrl);
                }

                //3、填充自定义View
                if (mControlHolder.listener != null) {
                    // A recycled holder may still hold the previous item's custom view, so the
                    // container is cleared before the new one is added.
                    if (holder.videoContainer.getChildCount() > 0)
                        holder.videoContainer.removeAllViews();
                    View view = mControlHolder.listener.getFillView(position);
                    if (view != null) {
                        // A View can have only one parent, and addView throws if the child is
                        // still attached elsewhere, so a view the host reuses across positions is
                        // removed from its old parent first.
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }
                        holder.videoContainer.addView(view);
                        CoverUtil.showView(view, 200);
                    }
                }

                //4、播放组件绑定
                PlayerControl.setCallBack(holder.playView.getPlayer(), new IAbstract(holder, position) {

                    // Last progress value from onLoadingProgress; each status change copies it
                    // into PlayData.displayTime, so the item records how far it got.
                    private long mDisplayTime;

                    // INIT and ERROR start and show the buffer line, and PREPARED stops and hides
                    // it; other states leave it unchanged. The status and progress are then
                    // written onto the PlayData at this position.
                    @Override
                    public void onPlayStatus(PlayerHolder holder, int position, PlayStatus status) {
                        //buffer动
                        if (PlayStatus.INIT == status || PlayStatus.ERROR == status) {
                            holder.bufferLineView.startAnimate();
                            CoverUtil.showView(holder.bufferLineView, 100);
                        } else if (PlayStatus.PREPARED == status) {
                            holder.bufferLineView.stopAnimate();
                            CoverUtil.hideView(holder.bufferLineView, 100);
                        }

                        //记录状态
                        PlayData data = mControlHolder.source.getData().get(position);
                        // Writing to the PlayData keeps these values with the item instead of with
                        // the holder, which gets recycled.
                        if (data == null) return;
                        data.playStatus = status;
                        data.displayTime = mDisplayTime;
                    }

                    @Override
                    public void onLoadingProgress(PlayerHolder holder, int position, int duration) {
                        //刷新进度
                        mDisplayTime = duration;
                        holder.seekBar.setProgress(duration);
                    }

                    @Override
                    public void onLoadingBegin(PlayerHolder holder, int position) {
                        //loadingView动
                        holder.loadingView.setVisibility(VISIBLE);
                        holder.loadingView.start();
                    }

                    @Override
                    public void onLoadingEnd(PlayerHolder holder, int position) {
                        //loadingView停
                        holder.loadingView.stop();
                        holder.loadingView.setVisibility(GONE);
                    }

                    @Override
                    public void onTrackReady(PlayerHolder holder, int position, long duration) {
                        //设置进度最大值
                        //拖动进度调整当前播放时间
                        holder.seekBar.setTag(duration);
                        holder.seekBar.setProgress(0);
                        holder.seekBar.setMax((int) duration);

                        //seekBar进度改变监听事件
                        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            private int progress;

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Keeps the latest value, whether it comes from a user drag or
                                // from setProgress during playback; only the value at the moment
                                // of release is used.
                                this.progress = progress;
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                // On release it seeks with the track duration and the last
                                // progress; for example, with max 60000 and a release at 15000,
                                // PlayerControl.seekTo receives 60000 and 15000.
                                PlayerControl.seekTo(holder.playView.getPlayer(), duration, progress);
                            }
                        });
                    }

                    @Override
                    public void onStart(PlayerHolder holder, int position, TouchType triggerType) {
                        //更新当前holder的播放状态
                        holder.videoPlay.setVisibility(GONE);

                        //为播放次数计数累加
                        PlayData data = mControlHolder.source.getData().get(position);
                        // Without PlayData, both the play count and the position check below are
                        // skipped; otherwise each start adds one to playTimes.
                        if (data == null) return;
                        data.playTimes += 1;

                        //非当前播放位置的资源开始播放时则暂停
                        if (position == mControlHolder.source.getPlayPosition()) return;
                        // A player that starts while it is not at the recorded play position is
                        // paused at once; for example, if position 3 starts while the play
                        // position is 2, position 3 is paused, which keeps items that are not
                        // being shown from playing.
                        PlayerControl.pause(holder.playView.getPlayer());
                    }

                    @Override
                    public void onRendering(PlayerHolder holder, int position) {
                        //开始渲染，隐藏封面
                        CoverUtil.hideView(holder.videoCover, 300);
                    }

                    @Override
                    public void onError(PlayerHolder holder, int position, String error) {

                    }

                    @Override
                    public void onPlaying(PlayerHolder holder, int position) {

                    }

                    @Override
                    public void onSeekComplete(PlayerHolder holder, int position) {

                    }

                    @Override
                    public void onComplete(PlayerHolder holder, int position) {
                        PlayerControl.reload(holder.playView.getPlayer());
                    }
                });

                //5、绑定播放源
                PlayerControl.setDataSource(holder.playView.getPlayer(),
                        data.fileUrl, data.isAutoPlay, data.isLoopPlay);
            }

            // Synchronized on the listener object, so showing and hiding neighbouring pages cannot
            // interleave. A position with no bound holder is ignored, and the play position is
            // left unchanged.
            @Override
            public synchronized void onItemViewShow(int position) {
                //播放视频：1、回调方法；2、本地方法
                PlayerHolder holder = mControlHolder.source.getHolder().get(position);
                if (holder == null) return;
                holder.videoPlay.setVisibility(GONE);
                PlayerControl.start(holder.playView.getPlayer());
                // Recording the position after starting is what lets onStart pause other items,
                // and lets clicks and focus loss target this one.
                mControlHolder.source.setPlayPosition(position);
                PlayLog.d("--->ShowPosition：" + position);

                //播放监听事件回调
                if (mControlHolder.listener == null) return;
                mControlHolder.listener.onShowView(position);
            }

            @Override
            public synchronized void onItemViewHide(int position) {
                // Pauses without showing the play button or changing the play position; the
                // onItemViewShow for the next page moves the position.
                PlayerHolder holder = mControlHolder.source.getHolder().get(position);
                if (holder == null) return;
                PlayerControl.pause(holder.playView.getPlayer());
                PlayLog.d("--->HidePosition：" + position);

                //播放监听事件回调
                if (mControlHolder.listener == null) return;
                mControlHolder.listener.onHideView(position);
            }
        };
    }

    /**
     * Callbacks the host provides: it fills the SourceControl on attach and releases it on detach,
     * is told which position is shown or hidden, is asked for more data along with the current
     * count, and can return an extra view to place in each item's container, or null for none.
     */
    public interface OnPlayListener {

        //创建接口类，增加数据集合
        void onCreateSource(SourceControl source);

        //销毁更新接口类
        void onDestroySource();

        //视频开始播放
        void onShowView(int position);

        //视频暂停播放
        void onHideView(int position);

        //数据加载
        void onLoadMore(int position);

        //填充其他view
        View getFillView(int position);
    }

    //播放board
    public static final class ControlHolder {

        public LifeView       lifeView;
        public SourceControl  source;
        public OnPlayListener listener;
    }
}
