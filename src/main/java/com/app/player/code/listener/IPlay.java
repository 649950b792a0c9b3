/*
 * Full set of playback callbacks for one list item: it adds status, start, rendering, playing,
 * error, seek and completion events to the loading events, and exposes the holder and position
 * these callbacks belong to.
 */
package com.app.player.code.listener;

import com.app.player.code.adapter.PlayerHolder;
import com.app.player.code.enums.PlayStatus;
import com.app.player.code.enums.TouchType;

public interface IPlay extends ILoad {

    PlayerHolder getHolder();

    int getPosition();

    //播放状态（当前holder，当前位置，当前状态）
    void onPlayStatus(PlayerHolder holder, int position, PlayStatus status);

    //开始播放（当前holder，当前位置，触发类型：手动触发/系统自动触发/循环触发）
    void onStart(PlayerHolder holder, int position, TouchType type);

    //开始渲染
    void onRendering(PlayerHolder holder, int position);

    //播放中
    void onPlaying(PlayerHolder holder, int position);

    //播放出错
    void onError(PlayerHolder holder, int position, String error);

    //拖动时间调整完毕
    void onSeekComplete(PlayerHolder holder, int position);

    //播放完成
    void onComplete(PlayerHolder holder, int position);
}
