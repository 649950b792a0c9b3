/*
 * Process-wide entry point that wraps each PlayData's id in a WorkTask and hands it to one shared
 * WorkStation, which throttles the play-history requests.
 */
package com.app.pig.home.video.player.workstation;

import com.app.player.code.bean.PlayData;

public class DisplayHandel {

    private DisplayHandel() {
    }

    private WorkStation mWorkStation = new WorkStation();

    public static DisplayHandel getInstance() {
        return Holder.INSTANCE;
    }

    public void addTask(PlayData playData) {
        mWorkStation.add(new WorkTask(playData.id));
    }

    private static class Holder {
        private static final DisplayHandel INSTANCE = new DisplayHandel();
    }
}
