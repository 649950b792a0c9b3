/*
 * Connects EditVideoView to its host: getVideoInfo supplies the input, onAttached and onDetached
 * mark the start and end of the view's life, and the other methods report thumbnail, preview and
 * generate progress and results.
 */
package com.app.video.listener;

import android.graphics.Bitmap;

import com.app.video.bean.VideoInfo;

/**
 * Events of EditVideoView, which also asks its host for the video to edit.
 */
public interface EditListener {

    //待编辑的视频
    VideoInfo getVideoInfo();

    void onAttached();

    void onDetached();

    //关键帧缩略图（序号，时间，图片，是否最后一张）
    void onThumbnail(int index, long timeMs, Bitmap bitmap, boolean isLast);

    void onThumbnailProgress(float progress);

    void onThumbnailComplete(int retCode, String descMsg);

    void onPreviewProgress(int time);

    void onPreviewFinished();

    void onGenerateProgress(float progress);

    void onGenerateComplete(int retCode, String descMsg);
}
