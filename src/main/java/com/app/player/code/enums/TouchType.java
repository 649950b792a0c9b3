package com.app.player.code.enums;

/**
 * Passed to IPlay.onStart to say what started playback.
 */
public enum TouchType {
    //手动触发
    MANUAL,
    //自动触发
    AUTO,
    //循环触发：（播放过的资源）
    LOOP,
}
