/*
 * Holds the file id, playback URL and cover URL of one uploaded video as public fields.
 */
package com.app.pig.common.storage.publish.bean;

public class FileData {
    public String fileId;   // 视频文件id
    public String videoUrl; // 视频播放地址
    public String picUrl;   // 视频封面
}
