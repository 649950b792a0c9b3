/*
 * Static entry point for the in-app update flow. update starts the version check and remembers the
 * Activity, bindService and download reach the download service, and install is reached once a
 * downloaded package path arrives. The Activity is held only weakly, and install clears it after
 * use, so install works once per update call.
 */
package com.app.library.update;

import android.app.Activity;

import com.app.library.update.download.DownloadHelper;
import com.app.library.update.install.InstallHelper;
import com.app.library.update.version.VersionCallback;
import com.app.library.update.version.VersionConfig;
import com.app.library.update.version.VersionHelper;

import java.lang.ref.WeakReference;

/**
 * 更新帮助类
 */
public class UpdateHelper {

    /*Activity*/
    private static WeakReference<Activity> mWFActivity;
    /**
     * Weak reference to the last install path; mPath keeps the same string strongly for getPath.
     */
    private static WeakReference<String> mWFPath;
    private static String mPath;

    public static String getPath() {
        return mPath;
    }

    /**
     * 检查版本更新
     *
     * @param activity   Activity
     * @param config     VersionConfig
     * @param myCallback VersionCallback
     */
    public static void update(Activity activity, VersionConfig config, VersionCallback myCallback) {
        mWFActivity = new WeakReference<>(activity);
        VersionHelper.check(activity, config, myCallback);
    }

    /**
     * 安装APK
     *
     * @param apkPath 安装包路径
     */
    public static void install(String apkPath) {
        /*Activity为空*/
        if (mWFActivity == null) return;
        // Returns silently if the Activity has been collected since update, so in that case no
        // install and no unbind happen.
        if (mWFActivity.get() == null) return;

        mPath = apkPath;
        mWFPath = new WeakReference<>(apkPath);
        Activity activity = mWFActivity.get();
        // apkPath is still held by the parameter, so the weak reference cannot have been cleared
        // yet and get() returns the path.
        InstallHelper.install(activity, mWFPath.get());

        /*解绑下载服务*/
        unbindService(activity);

        /*清除Activity*/
        mWFActivity.clear();
    }

    /**
     * 绑定下载服务
     *
     * @param activity Activity
     */
    public static void bindService(Activity activity) {
        DownloadHelper.bindService(activity);
    }

    /**
     * 解绑下载服务
     *
     * @param activity Activity
     */
    public static void unbindService(Activity activity) {
        DownloadHelper.unbindService(activity);
    }

    /**
     * 下载
     *
     * @param url  下载地址
     * @param icon 图标id
     */
    public static void download(String url, int icon) {
        DownloadHelper.startDownload(url, icon);
    }
}
