/*
 * Static wrapper over android.util.Log that drops every message while logging is switched off. The
 * one-argument methods log under a shared default tag, which debug can replace, and the
 * two-argument ones take their own tag. The switch and the tag are both static, so a change made
 * by any caller affects all later calls in the process.
 */
package com.app.player;

import android.util.Log;

public class PlayLog {

    private static boolean isLogEnable = true;//用于单独控制. 默认打印log
    private static String tag = "PlayLog";

    public static void debug(boolean logEnable) {
        debug(tag, logEnable);
    }

    /**
     * 用于单独控制日志输出
     */
    public static void debug(String tag, boolean logEnable) {
        // Replacing the shared tag changes the tag of every later one-argument call, not just this
        // caller's.
        PlayLog.tag = tag;
        isLogEnable = logEnable;
    }

    public static void v(String msg) {
        v(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isLogEnable) {
            Log.v(tag, msg);
        }
    }

    public static void d(String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isLogEnable) {
            Log.d(tag, msg);
        }
    }


    public static void i(String msg) {
        i(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isLogEnable) {
            Log.i(tag, msg);
        }
    }


    public static void w(String msg) {
        w(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isLogEnable) {
            Log.w(tag, msg);
        }
    }

    public static void e(String msg) {
        e(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isLogEnable) {
            Log.e(tag, msg);
        }
    }

    /**
     * Prints to standard error through Throwable.printStackTrace rather than through Log, and
     * ignores a null throwable.
     */
    public static void printStackTrace(Throwable throwable) {
        if (isLogEnable && throwable != null) {
            throwable.printStackTrace();
        }
    }
}
