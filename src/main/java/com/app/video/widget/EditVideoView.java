/*
 * Wraps a TXVideoEditer for previewing, cutting, filtering and exporting one video inside an
 * inflated container layout. The editor is created lazily by getVideoEdit. It is configured when
 * the view is attached, using the VideoInfo that the EditListener supplies, so setListener must be
 * called before attachment or nothing is set up. The view registers itself for the editor's
 * thumbnail, preprocessing, preview and generation callbacks and forwards each one to the
 * listener, dropping it when no listener is set. onRelease tears the editor down, and any later
 * editor call builds a fresh, unconfigured one.
 */
package com.app.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.app.video.R;
import com.app.video.bean.VideoInfo;
import com.app.video.listener.EditListener;
import com.app.video.util.MediaUtil;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.io.IOException;

public class EditVideoView extends VideoView implements TXVideoEditer.TXVideoPreviewListener,
        TXVideoEditer.TXThumbnailListener, TXVideoEditer.TXVideoProcessListener, TXVideoEditer.TXVideoGenerateListener {

    private View view;
    /**
     * Expected number of thumbnails, written by getThumbnailCount and read by onThumbnail to flag
     * the last one.
     */
    private int thumbnailCount;

    private TXVideoEditer txVideoEdit;
    private EditListener mEditListener;

    public EditVideoView(@NonNull Context context) {
        this(context, null);
    }

    public EditVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout holds the video_container that the preview renders into.
        view = inflate(context, R.layout.layout_edit_video_view, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // No listener means no VideoInfo, so the editor is left without a source or listeners.
        if (null == mEditListener) {
            return;
        }
        //获取外部传参
        VideoInfo videoInfo = mEditListener.getVideoInfo();
        initVideoEdit(videoInfo);
        mEditListener.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null == mEditListener) {
            return;
        }
        mEditListener.onDetached();
    }

    private FrameLayout getVideoContainer() {
        return view.findViewById(R.id.video_container);
    }

    /**
     * Every editor call goes through here, so an editor exists from its first use after
     * construction or after onRelease.
     */
    private TXVideoEditer getVideoEdit() {
        if (null == txVideoEdit) {
            txVideoEdit = new TXVideoEditer(getContext());
        }
        return txVideoEdit;
    }

    private TXVideoEditConstants.TXPreviewParam getPreviewParam() {
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = getVideoContainer();
        //视频显示模式：占满屏幕
        param.renderMode = 1;
        return param;
    }

    private TXVideoEditConstants.TXThumbnail getThumbnailParam(VideoInfo videoInfo) {
        TXVideoEditConstants.TXThumbnail param = new TXVideoEditConstants.TXThumbnail();
        // This call also stores the count in thumbnailCount, which onThumbnail depends on.
        param.count = getThumbnailCount(videoInfo.fileDuration);
        param.width = 100;
        param.height = 100;
        return param;
    }

    private void cleanThumbnailListener() {
        getVideoEdit().setThumbnailListener(null);
    }

    private void initVideoEdit(VideoInfo videoInfo) {
        //视频源地址
        getVideoEdit().setVideoPath(videoInfo.filePath);
        //初始化播放预览参数
        getVideoEdit().initWithPreview(getPreviewParam());

        //设置关键帧缩略图参数
        getVideoEdit().setThumbnail(getThumbnailParam(videoInfo));

        //关键帧缩略图回调
        getVideoEdit().setThumbnailListener(this);

        //视频预处理监听
        getVideoEdit().setVideoProcessListener(this);

        //视频播放进度预览监听
        getVideoEdit().setTXVideoPreviewListener(this);

        //视频生成监听
        getVideoEdit().setVideoGenerateListener(this);
    }

    public void setListener(EditListener editListener) {
        mEditListener = editListener;
    }

    @Override
    public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
        if (null == mEditListener) {
            return;
        }
        // The last flag is true from index thumbnailCount - 1 onward; with a count of 3, index 2
        // is the last, and with a count of 0 every index counts as last.
        mEditListener.onThumbnail(
                index,
                timeMs,
                bitmap,
                index >= (thumbnailCount - 1));
    }

    @Override
    public void onProcessProgress(float progress) {
        if (null == mEditListener) {
            return;
        }
        // Preprocessing progress and completion are reported to the listener as thumbnail progress
        // and completion.
        mEditListener.onThumbnailProgress(progress);
    }

    @Override
    public void onProcessComplete(TXVideoEditConstants.TXGenerateResult result) {
        if (null == mEditListener) {
            return;
        }
        mEditListener.onThumbnailComplete(
                result.retCode,
                result.descMsg);
    }

    @Override
    public void onPreviewProgress(int time) {
        if (null == mEditListener) {
            return;
        }
        mEditListener.onPreviewProgress(time);
    }

    @Override
    public void onPreviewFinished() {
        if (null == mEditListener) {
            return;
        }
        mEditListener.onPreviewFinished();
    }

    @Override
    public void onGenerateProgress(float progress) {
        if (null == mEditListener) {
            return;
        }
        mEditListener.onGenerateProgress(progress);
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
        if (null == mEditListener) {
            return;
        }
        mEditListener.onGenerateComplete(txGenerateResult.retCode, txGenerateResult.descMsg);
    }

    /**
     * 根据视频时长计算关键帧缩略图数量
     */
    public int getThumbnailCount(long fileDuration) {
        // Integer division gives one thumbnail per full 3000 ms: 10000 ms gives 3, and anything
        // under 3000 ms gives 0.
        thumbnailCount = (int) (fileDuration / 3000);
        return thumbnailCount;
    }

    public void processVideo() {
        getVideoEdit().processVideo();
    }

    public void previewAtTime(long timeMs) {
        getVideoEdit().previewAtTime(timeMs);
    }

    public void startPlayFromTime(long startTime, long endTime) {
        getVideoEdit().startPlayFromTime(startTime, endTime);
    }

    public void pausePlay() {
        getVideoEdit().pausePlay();
    }

    public void resumePlay() {
        getVideoEdit().resumePlay();
    }

    public void stopPlay() {
        getVideoEdit().stopPlay();
    }

    public void releasePlay() {
        getVideoEdit().release();
    }

    public void onRelease() {
        // The thumbnail listener is detached first, then the editor is stopped and released;
        // nulling txVideoEdit makes the next editor call create a new editor, and clearing the
        // listener makes leftover callbacks return early.
        cleanThumbnailListener();
        stopPlay();
        releasePlay();
        txVideoEdit = null;
        setListener(null);
        removeAllViews();
    }

    public void setFilter(final Bitmap image) {
        getVideoEdit().setFilter(image);
    }

    public void setFilter(Bitmap image, final float intensity, final Bitmap image2, final float intensity2, final float time) {
        getVideoEdit().setFilter(image, intensity, image2, intensity2, time);
    }

    public void setSpecialRatio(float ratio) {
        getVideoEdit().setSpecialRatio(ratio);
    }

    public void setWaterMark(Bitmap image) {
        // Only x, y and width are set on the placement rectangle; height is not assigned here.
        TXVideoEditConstants.TXRect rect = new TXVideoEditConstants.TXRect();
        rect.x = 0.5F;
        rect.y = 0.5F;
        rect.width = 0.5F;
        getVideoEdit().setWaterMark(image, rect);
    }

    public void setVideoBitrate(int bitrate) {
        getVideoEdit().setVideoBitrate(bitrate);
    }

    public void setCutFromTime(long startTime, long endTime) {
        getVideoEdit().setCutFromTime(startTime, endTime);
    }

    public void generateVideo() {
        // Writes to the path from getGenerateVideoPath; progress and the result arrive through
        // onGenerateProgress and onGenerateComplete.
        getVideoEdit().generateVideo(
                3,
                getGenerateVideoPath());
    }

    public void cancelGenerateVideo() {
        getVideoEdit().cancel();
    }

    public String getGenerateVideoPath() {
        return getVideoSavePath(getVideoName());
    }

    public VideoInfo getGenerateVideoInfo() throws IOException {
        // Reads the file at the same path generateVideo writes to, then attaches a cover image
        // built from its width and height; the declared IOException reaches the caller.
        VideoInfo videoInfo = getVideoInfo(getGenerateVideoPath());
        videoInfo.coverPath = MediaUtil.createVideoCoverPicture(
                getContext(),
                videoInfo.filePath,
                videoInfo.fileWidth,
                videoInfo.fileHeight);
        return videoInfo;
    }
}
