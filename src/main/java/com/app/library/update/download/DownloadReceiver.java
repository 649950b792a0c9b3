/*
 * Carries the downloaded package path from DownloadService to UpdateHelper through a local
 * broadcast. One receiver and one manager are kept in static fields by registerReceiver and
 * unregisterReceiver. sendPath broadcasts the path only while a receiver is registered, and
 * onReceive hands it to UpdateHelper.install, which in turn unregisters, so one registration
 * delivers at most one install.
 */
package com.app.library.update.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.app.library.update.UpdateHelper;

/**
 * 下载结果广播接受者
 */
public class DownloadReceiver extends BroadcastReceiver {

    public static final String ACTION_RESULT = "com.app.action.result";
    /*安装包绝对路径*/
    public static final String RESULT_PATH = "RESULT_PATH";
    /*本地广播*/
    private static DownloadReceiver downloadReceiver;
    private static LocalBroadcastManager localBroadcastManager;

    /**
     * 注册广播接收器
     */
    public static void registerReceiver(Context context) {
        /*本地广播管理器*/
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        /*意图过滤器*/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_RESULT);
        /*注册广播*/
        downloadReceiver = new DownloadReceiver();
        localBroadcastManager.registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * 反注册广播接收器
     */
    public static void unregisterReceiver() {
        // Returns early when nothing is registered, so a second call does nothing.
        if (localBroadcastManager == null) return;
        localBroadcastManager.unregisterReceiver(downloadReceiver);
        localBroadcastManager = null;
        downloadReceiver = null;
    }

    /**
     * 发送安装文件路径
     *
     * @param filePath 安装包绝对路径
     */
    public static void sendPath(String filePath) {
        // With no registration the path is dropped, not stored, so a download that finishes after
        // unregistering triggers no install.
        if (localBroadcastManager == null) return;

        Intent intent = new Intent(ACTION_RESULT);
        intent.putExtra(RESULT_PATH, filePath);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        /*Action验证*/
        if (!ACTION_RESULT.equals(intent.getAction())) return;
        // install unbinds the download service and unregisters this receiver, so later results
        // need a fresh bindService.
        UpdateHelper.install(intent.getStringExtra(RESULT_PATH));
    }
}
