package com.app.video.listener;

import com.app.video.bean.MediaResult;

/**
 * Events of RecordVideoView; durations are in milliseconds.
 */
public interface RecordListener {

    //视图已附加，可开始预览
    void onAttached();

    //视图已移除，释放录制
    void onDetached();

    //录制状态（状态码，描述）
    void onRecordStatus(int status, String message);

    //开始预览时已录制的时长
    void onStartProgress(long currentProgress);

    //录制进度
    void onRecordProgress(long currentProgress);

    //录制完成
    void onRecordComplete(MediaResult result);
}
