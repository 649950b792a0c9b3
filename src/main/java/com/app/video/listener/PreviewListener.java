/*
 * Connects JoinVideoView to its host: the host supplies the paths, and receives attach and detach,
 * preview and join progress, and the joined VideoInfo.
 */
package com.app.video.listener;

import com.app.video.bean.VideoInfo;

import java.util.List;

/**
 * Events of JoinVideoView, which also asks its host for the files to join.
 */
public interface PreviewListener {

    //待合并的视频路径
    List<String> getPathList();

    void onAttached();

    void onDetached();

    void onPreviewProgress(int current);

    void onPreviewFinished();

    void onJoinProgress(float progress);

    void onJoinComplete(VideoInfo videoInfo);
}
