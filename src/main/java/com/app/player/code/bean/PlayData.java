/*
 * Holds one playable item: its video source and cover, ids, and the per-item playback record
 * (status, last progress, play count) that the player callbacks in ControlView update in place.
 */
package com.app.player.code.bean;

import com.app.player.code.enums.PlayStatus;

public class PlayData {

    /**
     * 唯一
     */
    public String id;
    /**
     * 封面地址
     */
    public Object coverUrl;
    /**
     * 视频地址
     */
    public String fileUrl;
    /**
     * 视频ID
     */
    public String fileId; //用于获取播放地址
    public String unionId; //唯一id

    // 播放时间
    public long displayTime;
    // 播放次数
    public long playTimes;

    // 是否自动播放
    public boolean isAutoPlay;
    // 是否循环播放
    public boolean isLoopPlay;
    // 播放状态
    public PlayStatus playStatus;

    /**
     * Only the source and cover are set; ids, counters, flags and status keep Java defaults (null,
     * 0, false, null) until assigned.
     */
    public PlayData(String fileUrl, Object coverUrl) {
        this.fileUrl = fileUrl;
        this.coverUrl = coverUrl;
    }
}
