/*
 * Static wrappers around AliPlayer calls used by the list code, plus a duration formatter.
 * setCallBack hooks a player's events to an IPlay callback through PlayerListener, and
 * setDataSource loads a URL and prepares it. The remaining methods forward playback commands, and
 * only release tolerates a null player. formatMs turns milliseconds into a clock string for
 * display.
 */
package com.app.player.code.api;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.app.player.code.listener.IPlay;

public final class PlayerControl {

    private static UrlSource getUrlSource(String url) {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        return urlSource;
    }

    /**
     * Each call builds a fresh PlayerListener and registers its listeners on the player. Passing
     * null leaves listeners that only log, which is what SourceControl does before tearing players
     * down.
     */
    public static void setCallBack(AliPlayer player, IPlay listener) {
        new PlayerListener().setListener(player, listener);
    }

    public static void setVolume(AliPlayer player, boolean mute, float level) {
        player.setMute(mute);
        player.setVolume(level);
    }

    /**
     * Chooses accurate seeking when the duration is at most 300 000 and inaccurate seeking above
     * that; e.g. 300000 seeks accurately, 300001 does not.
     */
    public static void seekTo(AliPlayer player, long duration, long position) {
        if (duration <= 300 * 1000) {
            player.seekTo(position, IPlayer.SeekMode.Accurate);
        } else {
            player.seekTo(position, IPlayer.SeekMode.Inaccurate);
        }
    }

    public static void setSpeed(AliPlayer player, float speed) {
        player.setSpeed(speed);
    }

    /**
     * Takes a snapshot; the result arrives through the snapshot listener.
     */
    public static void snapshot(AliPlayer player) {
        player.snapshot();
    }

    /**
     * prepare comes last, so the source, auto-play and loop flags are all set before preparation
     * begins.
     */
    public static void setDataSource(AliPlayer player, String url, boolean autoPlay, boolean loop) {
        player.setDataSource(getUrlSource(url));
        player.setAutoPlay(autoPlay);
        player.setLoop(loop);
        player.prepare();
    }

    public static void start(AliPlayer player) {
        player.start();
    }

    public static void pause(AliPlayer player) {
        player.pause();
    }

    public static void stop(AliPlayer player) {
        player.stop();
    }

    public static void reload(AliPlayer player){
        player.reload();
    }

    public static void reset(AliPlayer player){
        player.reset();
    }

    /**
     * A null player is ignored, and the display is detached before the player is released.
     */
    public static void release(AliPlayer player){
        if (player == null) {
            return;
        }
        player.setDisplay(null);
        player.release();
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, padding minutes and seconds to two
     * digits and leaving hours out when zero. For example, 3725000 gives 01:02:05, 59000 gives
     * 00:59 and 36000000 gives 10:00:00; sub-second remainders are dropped.
     */
    public static String formatMs(long ms) {
        int s = (int) (ms / 1000);
        int currentSecond = s % 60;
        int currentMinute = s / 60 % 60;
        int currentHour = s / 3600;
        StringBuilder totalTime = new StringBuilder("");
        // Hours from 1 to 9 get a leading zero; ten or more print as is.
        if (currentHour > 9) {
            totalTime.append(currentHour).append(":");
        } else if (currentHour > 0) {
            totalTime.append("0").append(currentHour).append(":");
        }
        if (currentMinute > 9) {
            totalTime.append(currentMinute).append(":");
        } else if (currentMinute > 0) {
            totalTime.append("0").append(currentMinute).append(":");
        } else {
            totalTime.append("00").append(":");
        }
        if (currentSecond > 9) {
            totalTime.append(currentSecond);
        } else if (currentSecond > 0) {
            totalTime.append("0").append(currentSecond);
        } else {
            totalTime.append("00");
        }
        return totalTime.toString();
    }

}
