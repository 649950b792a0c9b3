/*
 * Bridges AliPlayer's native event listeners to an IPlay callback. setListener registers one
 * anonymous listener per event type. Each handler logs through PlayLog, then returns early when
 * the callback is null. Otherwise it forwards the event along with the holder and list position,
 * read from the callback at the moment the event fires rather than at registration. Some events
 * reach a callback method whose name differs from the event, as noted at each branch. The class
 * holds no state, so the callback captured at registration is the only link between player and
 * list.
 */
package com.app.player.code.api;

import android.graphics.Bitmap;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.app.player.PlayLog;
import com.app.player.code.enums.PlayStatus;
import com.app.player.code.enums.TouchType;
import com.app.player.code.listener.IPlay;

public final class PlayerListener {

    /**
     * Package-private and reached through PlayerControl.setCallBack. The callback may be null, in
     * which case events are only logged.
     */
    void setListener(AliPlayer player, IPlay callback) {
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Auto-play, looping and prepare all reach onStart and are told apart by the
                // TouchType: AUTO here, LOOP when a new loop begins, MANUAL from onPrepared.
                if (infoBean.getCode() == InfoCode.AutoPlayStart) {
                    PlayLog.d("--->自动播放开始");
                    if (callback == null) return;
                    callback.onStart(callback.getHolder(), callback.getPosition(), TouchType.AUTO);
                } else if (infoBean.getCode() == InfoCode.LoopingStart) {
                    PlayLog.d("--->循环播放开始");
                    if (callback == null) return;
                    callback.onStart(callback.getHolder(), callback.getPosition(), TouchType.LOOP);
                } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    PlayLog.d("--->播放进度:" + infoBean.getExtraValue());
                    if (callback == null) return;
                    callback.onLoadingProgress(callback.getHolder(), callback.getPosition(), (int) infoBean.getExtraValue());
                } else if (infoBean.getCode() == InfoCode.CacheSuccess) {
                    PlayLog.d("--->缓存成功");
                } else if (infoBean.getCode() == InfoCode.CacheError) {
                    PlayLog.e("--->缓存失败" + infoBean.getExtraMsg());
                } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    if (callback == null) return;
                    callback.onPlaying(callback.getHolder(), callback.getPosition());
                }else if (infoBean.getCode() == InfoCode.SwitchToSoftwareVideoDecoder) {
                    PlayLog.d("--->切换到软解码");
                }else if (infoBean.getCode() == InfoCode.AudioCodecNotSupport) {
                    PlayLog.e("--->音频编解码器不支持");
                }else if (infoBean.getCode() == InfoCode.LowMemory) {
                    PlayLog.e("--->低内存运行");
                }else if (infoBean.getCode() == InfoCode.NetworkRetry) {
                    PlayLog.e("--->网络超时");
                    if (callback == null) return;
                    callback.onError(callback.getHolder(), callback.getPosition(), infoBean.getExtraMsg());
                }
            }
        });

        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                PlayLog.e("--->出错:" + errorInfo.getMsg());
                if (callback == null) return;
                callback.onError(callback.getHolder(), callback.getPosition(), errorInfo.getMsg());
            }
        });

        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                PlayLog.d("--->缓冲开始");
                if (callback == null) return;
                callback.onLoadingBegin(callback.getHolder(), callback.getPosition());
            }

            @Override
            public void onLoadingProgress(int i, float v) {
                PlayLog.d("--->缓冲进度:" + i);
            }

            @Override
            public void onLoadingEnd() {
                PlayLog.d("--->缓冲结束");
                if (callback == null) return;
                callback.onLoadingEnd(callback.getHolder(), callback.getPosition());
            }
        });

        // Track readiness is where the callback learns the total duration of the media.
        player.setOnTrackReadyListener(new IPlayer.OnTrackReadyListener() {
            @Override
            public void onTrackReady(MediaInfo mediaInfo) {
                PlayLog.d("--->流准备完成,视频时长:" + mediaInfo.getDuration());
                if (callback == null) return;
                callback.onTrackReady(callback.getHolder(), callback.getPosition(), mediaInfo.getDuration());
            }
        });

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                PlayLog.d("--->准备播放");
                if (callback == null) return;
                callback.onStart(callback.getHolder(), callback.getPosition(), TouchType.MANUAL);
            }
        });

        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                PlayLog.d("--->渲染开始");
                if (callback == null) return;
                callback.onRendering(callback.getHolder(), callback.getPosition());
            }
        });

        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                // The raw state integer is mapped to PlayStatus before it is logged and forwarded.
                PlayStatus status = PlayStatus.getStatusEnum(i);
                PlayLog.d("--->播放器状态描述:" + status.getStr());
                if (callback == null) return;
                callback.onPlayStatus(callback.getHolder(), callback.getPosition(), status);
            }
        });

        player.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                PlayLog.d("--->拖动结束");
                if (callback == null) return;
                callback.onSeekComplete(callback.getHolder(), callback.getPosition());
            }
        });

        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                PlayLog.d("--->播放完成");
                if (callback == null) return;
                callback.onComplete(callback.getHolder(), callback.getPosition());
            }
        });

        player.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int i, int i1) {

            }
        });

        player.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }
        });

        player.setOnVideoRenderedListener(new IPlayer.OnVideoRenderedListener() {
            @Override
            public void onVideoRendered(long timeMs, long pts) {

            }
        });

        player.setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
            @Override
            public void onSubtitleExtAdded(int previewIndex, String url) {

            }

            @Override
            public void onSubtitleHide(int trackIndex, long id) {

            }

            @Override
            public void onSubtitleShow(int trackIndex, long id, String data) {

            }
        });

        player.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {

            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {

            }
        });

    }
}
