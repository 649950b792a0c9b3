/*
 * Public mutable fields let each step write its part in place. VideoHelper.uploadVideo fills
 * fileId, fileUrl and coverUrl on the same object it was given.
 */
package com.app.video.bean;

import java.io.Serializable;

/**
 * One video file on its way from recording or picking, through editing, to upload: the local file
 * and cover, and after upload the cloud's file id and URLs.
 */
public class VideoInfo implements Serializable {

    public String filePath;
    public int fileWidth;
    public int fileHeight;
    public long fileSize;
    // 时长（毫秒）
    public long fileDuration;
    public String coverPath;

    // 上传签名
    public String signature;
    // 上传结果
    public String fileId;
    public String fileUrl;
    public String coverUrl;

    // 调用方附带的数据（如草稿）
    public Object tag;
}
