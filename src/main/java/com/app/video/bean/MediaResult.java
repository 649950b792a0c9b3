/*
 * Plain holder that RecordListener.onRecordComplete delivers; its public, mutable fields are set
 * by the constructor.
 */
package com.app.video.bean;

import java.util.List;

/**
 * A finished recording: the recorder's result code and message, and the videos it produced.
 */
public class MediaResult {

    public int retCode;
    public String descMsg;
    public List<VideoInfo> videoInfoList;

    public MediaResult(int retCode, String descMsg, List<VideoInfo> videoInfoList) {
        this.retCode = retCode;
        this.descMsg = descMsg;
        this.videoInfoList = videoInfoList;
    }
}
