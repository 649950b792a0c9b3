/*
 * Previews a list of clips in sequence and joins them into one file through a TXVideoJoiner that
 * the constructor creates and wires to an inflated video container. The clip paths are taken from
 * the PreviewListener when the view is attached, so the listener must be set before that. Join and
 * preview callbacks are forwarded to the listener while it is set.
 */
package com.app.video.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.app.video.R;
import com.app.video.bean.VideoInfo;
import com.app.video.listener.PreviewListener;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoJoiner;

import java.util.List;

public class JoinVideoView extends VideoView implements TXVideoJoiner.TXVideoPreviewListener,
        TXVideoJoiner.TXVideoJoinerListener {

    private TXVideoJoiner tXVideoJoiner;
    private PreviewListener mPreviewListener;

    public JoinVideoView(@NonNull Context context) {
        this(context, null);
    }

    public JoinVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public JoinVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.layout_join_video_view, this);
        FrameLayout videoContainer = view.findViewById(R.id.video_container);

        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = videoContainer;
        param.renderMode = 1;

        // Both listeners are registered before the preview is initialized.
        tXVideoJoiner = new TXVideoJoiner(getContext());
        tXVideoJoiner.setTXVideoPreviewListener(this);
        tXVideoJoiner.setVideoJoinerListener(this);
        tXVideoJoiner.initWithPreview(param);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == mPreviewListener) {
            return;
        }
        // Without a listener this line is skipped and no path list reaches the joiner.
        setPath(mPreviewListener.getPathList());
        mPreviewListener.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(null == mPreviewListener) {
            return;
        }
        mPreviewListener.onDetached();
    }

    public void setListener(PreviewListener previewListener) {
        this.mPreviewListener = previewListener;
    }

    private void setPath(List<String> pathList) {
        tXVideoJoiner.setVideoPathList(pathList);
    }

    public void startJoin() {
        // onJoinComplete rebuilds the output path the same way, so both calls must resolve to the
        // same file.
        tXVideoJoiner.joinVideo(
                3,
                getVideoSavePath(getVideoName()));
    }

    public void cancelJoin() {
        tXVideoJoiner.cancel();
    }

    public void startPlay() {
        tXVideoJoiner.startPlay();
    }

    public void pausePlay() {
        tXVideoJoiner.pausePlay();
    }

    public void resumePlay() {
        tXVideoJoiner.resumePlay();
    }

    public void stopPlay() {
        tXVideoJoiner.stopPlay();
    }

    public void onRelease() {
        // The listener is cleared first, so callbacks raised while stopping or cancelling return
        // early at their null checks.
        setListener(null);
        stopPlay();
        cancelJoin();
        removeAllViews();
    }

    @Override
    public void onPreviewProgress(int current) {
        // Each forwarding callback below returns early once setListener(null) or onRelease has
        // cleared the listener.
        if (null == mPreviewListener) {
            return;
        }
        mPreviewListener.onPreviewProgress(current);
    }

    @Override
    public void onPreviewFinished() {
        if (null == mPreviewListener) {
            return;
        }
        mPreviewListener.onPreviewFinished();
    }

    @Override
    public void onJoinProgress(float progress) {
        if (null == mPreviewListener) {
            return;
        }
        mPreviewListener.onJoinProgress(progress);
    }

    @Override
    public void onJoinComplete(TXVideoEditConstants.TXJoinerResult result) {
        // Reads the output file before the listener check, so the file is read even when no one
        // receives the result. A failed or cancelled join is not reported as complete.
        if (null == result || result.retCode != TXVideoEditConstants.JOIN_RESULT_OK) {
            return;
        }
        VideoInfo videoInfo = getVideoInfo(getVideoSavePath(getVideoName()));
        if (null == mPreviewListener) {
            return;
        }
        mPreviewListener.onJoinComplete(videoInfo);
    }
}
