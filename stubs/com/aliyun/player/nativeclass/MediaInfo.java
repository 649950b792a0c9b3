// Plain stand-in for the Aliyun player SDK (com.aliyun.player): the prepared media's facts.
package com.aliyun.player.nativeclass;

public class MediaInfo {

    private final int mDuration;

    public MediaInfo(int duration) {
        mDuration = duration;
    }

    /** Duration in ms; 0 when it could not be read. */
    public int getDuration() {
        return mDuration;
    }
}
