/*
 * Base frame layout on a black background that gives recording subclasses a generated video file
 * name, save paths for videos and covers under MediaUtil's directories, and metadata read through
 * a lazily fetched TXVideoInfoReader. The name, once made, is cached in the view, so later save
 * paths from the same instance use it too.
 */
package com.app.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.app.video.bean.VideoInfo;
import com.app.video.util.MediaUtil;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.util.UUID;

public class VideoView extends FrameLayout {

    /**
     * Fetched on the first getVideoInfo call with the application context and then reused.
     */
    private TXVideoInfoReader mVideoReader;

    private String mVideoFullName;

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    private TXVideoInfoReader createVideoReader() {
        return TXVideoInfoReader.getInstance(getContext().getApplicationContext());
    }

    private TXVideoInfoReader getVideoReader() {
        if (mVideoReader == null) {
            mVideoReader = createVideoReader();
        }
        return mVideoReader;
    }

    protected String getVideoName() {
        if (TextUtils.isEmpty(mVideoFullName)) {
            // A random UUID plus .mp4, made only while no name is cached; later calls return the
            // same name, so repeated saves from one view share a file name.
            mVideoFullName = UUID.randomUUID().toString() + ".mp4";
        }
        return mVideoFullName;
    }

    protected String getVideoSavePath(String videoName) {
        // Joins the name onto the directory MediaUtil gives for videos; getCoverSavePath does the
        // same with the cover directory.
        String videoFilePath = MediaUtil.getVideoFilePath(getContext()).getAbsolutePath();
        return new File(videoFilePath, videoName).getAbsolutePath();
    }

    protected String getCoverSavePath(String videoCoverName) {
        String coverFilePath = MediaUtil.getVideoCoverPath(getContext()).getAbsolutePath();
        return new File(coverFilePath, videoCoverName).getAbsolutePath();
    }

    protected VideoInfo getVideoInfo(String videoPath) {
        TXVideoEditConstants.TXVideoInfo txVideoInfo = getVideoReader().getVideoFileInfo(videoPath);
        // When the reader returns null, an empty VideoInfo with no path, size or dimensions is
        // returned, so callers get an object rather than null.
        if (txVideoInfo == null) return new VideoInfo();
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.fileWidth = txVideoInfo.width;
        videoInfo.fileHeight = txVideoInfo.height;
        videoInfo.fileDuration = txVideoInfo.duration;
        videoInfo.fileSize = txVideoInfo.fileSize;
        videoInfo.filePath = videoPath;
        return videoInfo;
    }

}
