/*
 * Posts play or pause requests on a LiveEventBus channel; ControlView observes this channel and
 * treats each request as a change of focus.
 */
package com.app.player.code.notify;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class PlayerNotify {

    public final static String KEY_EVENT_PLAYER_RESULT = "KEY_EVENT_STATUS_NOTIFY";

    //播放状态刷新
    public enum Status {

        PLAY, PAUSE
    }

    public static void sendNotify(Status msg) {
        LiveEventBus
                .get(KEY_EVENT_PLAYER_RESULT)
                .post(msg);
    }
}
