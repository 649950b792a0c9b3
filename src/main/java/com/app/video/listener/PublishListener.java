/*
 * Progress values run from 0 to the maxValue given in onStart, which VideoHelper sets to 100.
 */
package com.app.video.listener;

import com.app.video.bean.VideoInfo;

/**
 * Upload events of VideoHelper.uploadVideo; onFinish follows both onSuccess and onError.
 */
public interface PublishListener {

    //开始上传（进度最大值）
    void onStart(int maxValue);

    //上传进度
    void onProgress(int val);

    //上传成功，带回 fileId、fileUrl、coverUrl
    void onSuccess(VideoInfo data);

    void onError(String errMsg);

    void onFinish();
}
