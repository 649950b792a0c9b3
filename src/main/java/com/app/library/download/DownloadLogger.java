/*
 * Static wrapper over android.util.Log that drops every message unless logging has been switched
 * on through debug. One tag and one on/off flag are shared by the whole process. The
 * single-argument methods use the shared tag, while the two-argument methods take their own.
 * Logging starts disabled.
 */
package com.app.library.download;

import android.annotation.SuppressLint;
import android.util.Log;

public class DownloadLogger {
    /**
     * Default tag, which debug(String, boolean) replaces.
     */
    private static String tag = "DownloadLogger";
    private static boolean isLogEnable = false;

    /**
     * 是否打开
     *
     * @param isLogEnable true 输出 log ,false 关闭 log
     */
    public static void debug(boolean isLogEnable) {
        // Keeps the current tag and changes only the on/off flag.
        debug(tag, isLogEnable);
    }

    public static void debug(String tag, boolean isLogEnable) {
        // Both values are static, so this change affects every caller at once.
        DownloadLogger.tag = tag;
        DownloadLogger.isLogEnable = isLogEnable;
    }

    /**
     * @param msg 白色
     */
    @SuppressLint("LogNotTimber")
    public static void v(String tag, String msg) {
        if (isLogEnable) {
            Log.v(tag, msg);
        }
    }

    /**
     * @param msg 白色
     */
    public static void v(String msg) {
        v(tag, msg);
    }

    /**
     * 绿色
     *
     * @param msg 可以输出各种调试信息,方便查看程序,发布时应该删除
     */
    @SuppressLint("LogNotTimber")
    public static void d(String tag, String msg) {
        if (isLogEnable) {
            Log.d(tag, msg);
        }
    }

    /**
     * @param msg 绿色
     */
    public static void d(String msg) {
        d(tag, msg);
    }

    /**
     * 蓝色
     *
     * @param msg 可以输出重要的提示信息
     */
    @SuppressLint("LogNotTimber")
    public static void i(String tag, String msg) {
        if (isLogEnable) {
            Log.i(tag, msg);
        }
    }

    /**
     * @param msg 蓝色
     */
    public static void i(String msg) {
        i(tag, msg);
    }

    /**
     * 橙色
     *
     * @param msg 可以输出警告信息
     */
    @SuppressLint("LogNotTimber")
    public static void w(String tag, String msg) {
        if (isLogEnable) {
            Log.w(tag, msg);
        }
    }

    /**
     * @param msg 橙色
     */
    public static void w(String msg) {
        w(tag, msg);
    }

    /**
     * 红色
     */
    @SuppressLint("LogNotTimber")
    public static void e(String tag, String msg) {
        if (isLogEnable) {
            Log.e(tag, msg);
        }
    }

    /**
     * @param msg 红色
     */
    public static void e(String msg) {
        e(tag, msg);
    }

    /**
     * 错误提示
     */
    public static void printStackTrace(Throwable throwable) {
        // A null throwable is skipped instead of failing. The trace is printed with
        // printStackTrace rather than sent through Log.
        if (isLogEnable && throwable != null) {
            throwable.printStackTrace();
        }
    }
}
