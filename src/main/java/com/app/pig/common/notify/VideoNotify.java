/*
 * Two overloads post on separate channels: playback state changes as Status values under the
 * video-result key, and ContentNotify.NotifyData payloads under the video-update key. Observers
 * therefore pick the event by key and payload type.
 */
package com.app.pig.common.notify;

import com.app.pig.home.video.player.ContentNotify;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class VideoNotify {
    public enum Status{
        PLAY,PAUSE,RESUME,RELEASE
    }

    public static void sendNotify(Status status) {
        LiveEventBus.get(EventKey.KEY_EVENT_VIDEO_RESULT).post(status);
    }

    public static void sendNotify(ContentNotify.NotifyData notifyData) {
        LiveEventBus.get(EventKey.KEY_EVENT_VIDEO_UPDATE).post(notifyData);
    }
}
