/*
 * Wraps a camera recorder in a view: it drives preview and recording, forwards beauty and parts
 * settings, and turns the recorder's callbacks into RecordListener calls. A single recorder is
 * fetched lazily by getRecord, which also registers this view as its callback, and releaseRecord
 * drops it so the next call builds and registers a fresh one. Each progress event is checked
 * against mMaxDuration so recording pauses and stops at the cap. On completion the recorded parts
 * are copied or merged into one file on a background thread, the cover is copied beside it, and
 * all parts are then deleted.
 */
package com.app.video.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.app.video.R;
import com.app.video.bean.MediaResult;
import com.app.video.bean.VideoInfo;
import com.app.video.listener.RecordListener;
import com.app.video.thread.ThreadService;
import com.app.video.util.MediaUtil;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCPartsManager;
import com.tencent.ugc.TXUGCRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordVideoView extends VideoView implements TXRecordCommon.ITXVideoRecordListener {

    /**
     * Limits in milliseconds; the setters and adjusters below clamp against them, and the status
     * text divides the minimum by 1000 to show seconds.
     */
    private static final int MIN_DURATION = 15 * 1000;
    private static final int MAX_DURATION = 60 * 1000;
    /**
     * Status for a recording whose file could not be copied or merged.
     */
    private static final int RECORD_SAVE_FAILED = -6;

    /**
     * Current limits used by the progress and completion checks; they reach the recorder itself
     * only through createPreviewConfig when startCameraPreview runs again.
     */
    private int mMinDuration = MIN_DURATION;
    private int mMaxDuration = MAX_DURATION;

    private TXUGCRecord mCameraRecord;
    private TXCloudVideoView mVideoView;
    private RecordListener mRecordListener;

    /**
     * True from the first progress callback until onRecordComplete; stopCameraPreview reads it to
     * end an active recording before the camera stops.
     */
    private boolean mIsBusying;

    public RecordVideoView(@NonNull Context context) {
        this(context, null);
    }

    public RecordVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view and keeps its TXCloudVideoView as the preview
        // surface.
        View view = View.inflate(context, R.layout.layout_record_video_view, this);
        mVideoView = view.findViewById(R.id.video_view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach are only forwarded when a listener was set before the view changed
        // window state.
        if (mRecordListener == null) {
            return;
        }
        mRecordListener.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRecordListener == null) {
            return;
        }
        mRecordListener.onDetached();
    }

    private TXCloudVideoView getVideoView() {
        return mVideoView;
    }

    private void setVideoRecordListener(TXUGCRecord record, TXRecordCommon.ITXVideoRecordListener listener) {
        record.setVideoRecordListener(listener);
    }

    private void removeVideoRecordListener() {
        getRecord().setVideoRecordListener(null);
    }

    private TXUGCRecord createRecord() {
        // Built from the application context rather than the view's own context, so the recorder
        // is not tied to the hosting screen.
        return TXUGCRecord.getInstance(getContext().getApplicationContext());
    }

    private TXUGCRecord getRecord() {
        // Created on first use and again after releaseRecord clears the field; registering here
        // means any path that reaches the recorder also gets its callbacks.
        if (mCameraRecord == null) {
            mCameraRecord = createRecord();
            setVideoRecordListener(mCameraRecord, this);
        }
        return mCameraRecord;
    }

    private TXBeautyManager getRecordManager() {
        return getRecord().getBeautyManager();
    }

    private TXRecordCommon.TXUGCSimpleConfig createPreviewConfig() {
        TXRecordCommon.TXUGCSimpleConfig config = new TXRecordCommon.TXUGCSimpleConfig();
        config.videoQuality = TXRecordCommon.VIDEO_QUALITY_HIGH;
        config.minDuration = mMinDuration;
        config.maxDuration = mMaxDuration;
        // Preview opens on the back camera with tap-to-focus off; switchCamera changes the camera
        // after the preview is running.
        config.isFront = false;
        config.touchFocus = false;
        return config;
    }

    public void setListener(RecordListener listener) {
        this.mRecordListener = listener;
    }

    public void setMinDuration(int duration) {
        // Never below 15000: a request of 5000 becomes 15000, while 20000 is kept.
        mMinDuration = Math.max(duration, MIN_DURATION);
    }

    public int getMinDuration() {
        return mMinDuration;
    }

    public void setMaxDuration(int duration) {
        // Capped at 60000 with no lower bound here: 90000 becomes 60000, while 10000 is kept as
        // is.
        mMaxDuration = Math.min(duration, MAX_DURATION);
    }

    public int getMaxDuration() {
        return mMaxDuration;
    }

    public void addRecordDuration(int duration) {
        // Extends the cap but not past 60000: with a cap of 50000 and 20000 added, 70000 is cut to
        // 60000.
        final int tempDuration = mMaxDuration + duration;
        mMaxDuration = tempDuration > MAX_DURATION ? MAX_DURATION : tempDuration;
    }

    public void reduceRecordDuration(int duration) {
        // Shortens the cap but not under 15000: 60000 minus 50000 gives 10000, which is raised to
        // 15000.
        final int tempDuration = mMaxDuration - duration;
        mMaxDuration = tempDuration < MIN_DURATION ? MIN_DURATION : tempDuration;
    }

    public void startCameraPreview() {
        getRecord().startCameraSimplePreview(createPreviewConfig(), getVideoView());
        if (mRecordListener == null) {
            return;
        }
        // Reports the length already held in recorded parts, for example 0 when no part exists
        // yet.
        mRecordListener.onStartProgress(getDuration());
    }

    public void stopCameraPreview() {
        if (mIsBusying) {
            // Finishes an active recording before the camera stops, so the parts recorded so far
            // go through the completion path.
            stopRecord();
        }
        getRecord().stopCameraPreview();
    }

    public void startRecord() {
        // The recorder's return code goes to the listener with the text from getStatusDescribe,
        // success included.
        final int result = getRecord().startRecord();
        if (mRecordListener == null) {
            return;
        }
        mRecordListener.onRecordStatus(result, getStatusDescribe(result));
    }

    public void resumeRecord() {
        final int result = getRecord().resumeRecord();
        // Music resumes after the recording does, keeping the two in step; pauseRecord pauses them
        // in the same order.
        getRecord().resumeBGM();
        if (mRecordListener == null) {
            return;
        }
        mRecordListener.onRecordStatus(result, getStatusDescribe(result));
    }

    public void pauseRecord() {
        getRecord().pauseRecord();
        getRecord().pauseBGM();
    }

    public void stopRecord() {
        // Music is stopped before the recording is stopped.
        getRecord().stopBGM();
        getRecord().stopRecord();
    }

    public void releaseRecord() {
        // Stops recording and preview, detaches this view as callback, then releases the recorder;
        // clearing the field makes the next getRecord create and register a new one.
        stopRecord();
        stopCameraPreview();
        removeVideoRecordListener();
        getRecord().release();
        mCameraRecord = null;
    }

    public void switchLight(boolean open) {
        getRecord().toggleTorch(open);
    }

    public void switchCamera(boolean front) {
        getRecord().switchCamera(front);
    }

    public void setMicVolume(float volume) {
        getRecord().setMicVolume(volume);
    }

    public void setMute(boolean mute) {
        getRecord().setMute(mute);
    }

    public void setAspectRatio(int ratio) {
        getRecord().setAspectRatio(ratio);
    }

    public void setRecordSpeed(int speed) {
        getRecord().setRecordSpeed(speed);
    }

    public void setBeautyStyle(int style) {
        getRecordManager().setBeautyStyle(style);
    }

    public void setEyeScaleLevel(int level) {
        getRecordManager().setEyeScaleLevel(level);
    }

    public void setFaceScaleLevel(int level) {
        getRecordManager().setFaceSlimLevel(level);
    }

    public void setFaceVLevel(int level) {
        getRecordManager().setFaceVLevel(level);
    }

    public void setFaceShortLevel(int level) {
        getRecordManager().setFaceShortLevel(level);
    }

    public void setChinLevel(int level) {
        getRecordManager().setChinLevel(level);
    }

    public void setNoseSlimLevel(int level) {
        getRecordManager().setNoseSlimLevel(level);
    }

    public void setGreenScreenFile(String filePath) {
        getRecordManager().setGreenScreenFile(filePath);
    }

    public void setMotionTmp(String filePath) {
        getRecordManager().setMotionTmpl(filePath);
    }

    public void setMotionMute(boolean mute) {
        getRecordManager().setMotionMute(mute);
    }

    private TXUGCPartsManager getPartsManager() {
        return getRecord().getPartsManager();
    }

    public int getDuration() {
        // Total length of all recorded parts, compared against mMinDuration in getStatusDescribe
        // and onRecordComplete.
        return getPartsManager().getDuration();
    }

    public List<String> getPartsPathList() {
        return getPartsManager().getPartsPathList();
    }

    public void deleteLastPart() {
        getPartsManager().deleteLastPart();
    }

    public void deletePart(int index) {
        getPartsManager().deletePart(index);
    }

    public void deleteAllParts() {
        getPartsManager().deleteAllParts();
    }

    public void insertPart(String videoPath, int index) {
        getPartsManager().insertPart(videoPath, index);
    }

    /**
     * Maps the start-record error codes (-1 to -5) to fixed failure texts. Any other code is
     * judged by the recorded duration against the minimum.
     */
    private String getStatusDescribe(int status) {
        String describe;
        if (TXRecordCommon.START_RECORD_ERR_LICENCE_VERIFICATION_FAILED == status) {
            describe = "录制失败->licence 校验失败";
        } else if (TXRecordCommon.START_RECORD_ERR_NOT_INIT == status) {
            describe = "录制失败->初始化未结束";
        } else if (TXRecordCommon.START_RECORD_ERR_API_IS_LOWER_THAN_18 == status) {
            describe = "录制失败->版本小于18";
        } else if (TXRecordCommon.START_RECORD_ERR_VIDEO_PATH_IS_EMPTY == status) {
            describe = "录制失败->视频文件路径不能为空";
        } else if (TXRecordCommon.START_RECORD_ERR_IS_IN_RECORDING == status) {
            describe = "录制失败->存在未完成的视频任务";
        } else {
            // Codes not listed above, success included, fall through to this duration check: with
            // status 0, 8000 recorded and a 15000 minimum, the text asks for at least 15 seconds.
            if (getDuration() < getMinDuration()) {
                describe = "录制时长不能少于" + (getMinDuration() / 1000) + "秒";
            } else {
                describe = "录制正常";
            }
        }
        return describe;
    }

    private List<VideoInfo> getRecordVideoInfoList() {
        List<String> pathList = getPartsPathList();
        List<VideoInfo> infoList = new ArrayList<>();
        // Reads metadata for each part path in order; a part the reader cannot read yields an
        // empty VideoInfo.
        for (String path : pathList) {
            infoList.add(getVideoInfo(path));
        }
        return infoList;
    }

    /**
     * Tells the listener on the main thread, as it shows the message; the status is not -1, which
     * the listener takes as an unfinished task and resumes instead.
     */
    private void notifyRecordFailed() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mRecordListener != null) {
                    mRecordListener.onRecordStatus(RECORD_SAVE_FAILED, "录制失败->视频保存失败");
                }
            }
        });
    }

    @Override
    public void onRecordEvent(int i, Bundle bundle) {

    }

    @Override
    public void onRecordProgress(long progress) {
        mIsBusying = true;
        // 暂停录制.
        if (progress >= mMaxDuration) {
            // Pausing first stops further capture at the cap while the listener sees the final
            // progress; the stopRecord below then finishes the recording, which leads to
            // onRecordComplete.
            pauseRecord();
        }
        // 回调录制进度.
        if (mRecordListener != null) mRecordListener.onRecordProgress(progress);

        // 达到可录制配置的时长后. 自动合成视频.
        if (progress >= mMaxDuration) {
            stopRecord();
        }
    }

    @Override
    public void onRecordComplete(final TXRecordCommon.TXRecordResult result) {
        mIsBusying = false;
        if (mRecordListener == null) {
            return;
        }
        // A negative code or too short a total is reported as a status instead of a result:
        // retCode 0 with 10000 recorded against a 15000 minimum yields the minimum-length text.
        if (result.retCode < 0 || getDuration() < getMinDuration()) {
            mRecordListener.onRecordStatus(result.retCode, getStatusDescribe(result.retCode));
            return;
        }
        // Captured on the callback thread because the work below runs later on ThreadService; the
        // part list is read before any part is deleted.
        final int retCode = result.retCode;
        final String descMsg = result.descMsg;
        final List<VideoInfo> sourcePathList = getRecordVideoInfoList();
        // 只有一个视频片段.
        if (sourcePathList.size() == 1) {
            ThreadService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        //1.拷贝视频文件.
                        String videoSavePath = getVideoSavePath(getVideoName());
                        MediaUtil.copyFile(sourcePathList.get(0).filePath, videoSavePath);
                        //2.拷贝视频封面.
                        String videoCoverSavePath = getCoverSavePath(MediaUtil.getVideoCoverName(videoSavePath));
                        MediaUtil.copyFile(result.coverPath, videoCoverSavePath);
                        //3.封装视频信息.
                        List<VideoInfo> videoInfoList = new ArrayList<>();
                        // Metadata is read from the saved copy rather than the part, and the cover
                        // path is set separately because getVideoInfo does not fill it.
                        VideoInfo videoInfo = getVideoInfo(videoSavePath);
                        videoInfo.coverPath = videoCoverSavePath;
                        videoInfoList.add(videoInfo);
                        //4.回调录制结果.
                        mRecordListener.onRecordComplete(new MediaResult(retCode, descMsg, videoInfoList));
                    } catch (Exception e) {
                        // Any exception from copying, reading metadata or the listener call ends
                        // here and is reported through notifyRecordFailed.
                        e.printStackTrace();
                        notifyRecordFailed();
                    } finally {
                        // The parts are deleted whether the copy succeeds or fails; a failed
                        // run is reported through onRecordStatus and leaves no parts.
                        deleteAllParts();
                    }
                }
            });
        } else {
            // 大于一个视频片段.
            ThreadService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        //1.合并视频文件.
                        String videoSavePath = getVideoSavePath(getVideoName());
                        // Reads the part paths again on this thread; deleteAllParts in finally
                        // runs only after the merge returns or throws.
                        MediaUtil.mergeMp4(getPartsPathList(), videoSavePath);
                        //2.拷贝视频封面.
                        String videoCoverSavePath = getCoverSavePath(MediaUtil.getVideoCoverName(videoSavePath));
                        MediaUtil.copyFile(result.coverPath, videoCoverSavePath);
                        //3.封装视频信息.
                        List<VideoInfo> videoInfoList = new ArrayList<>();
                        VideoInfo videoInfo = getVideoInfo(videoSavePath);
                        videoInfo.coverPath = videoCoverSavePath;
                        videoInfoList.add(videoInfo);
                        //4.回调录制结果.
                        RecordListener listener = mRecordListener;
                        if (listener != null) {
                            listener.onRecordComplete(new MediaResult(retCode, descMsg, videoInfoList));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        notifyRecordFailed();
                    } finally {
                        deleteAllParts();
                    }
                }
            });

        }
    }

    /**
     * Clears the listener, releases the recorder and removes the inflated layout, leaving the view
     * empty.
     */
    public void onRelease() {
        setListener(null);
        releaseRecord();
        removeAllViews();
    }
}
