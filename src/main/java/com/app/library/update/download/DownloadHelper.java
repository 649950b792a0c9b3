/*
 * Static bridge to DownloadService. bindService binds the service and registers the result
 * receiver, and the binder handed back on connection is kept so that start, pause and cancel can
 * be forwarded to it. Binding completes asynchronously, so every forwarding call is silently
 * ignored until onServiceConnected has run.
 */
package com.app.library.update.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 下载助手
 */
public class DownloadHelper {

    /*下载Binder*/
    private static volatile DownloadService.DownloadBinder downloadBinder;
    private static volatile ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because the service is bound in the same process and its onBind
            // returns a DownloadBinder.
            downloadBinder = (DownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 绑定下载服务
     *
     * @param activity 具体Activity
     */
    public static void bindService(Activity activity) {
        /*绑定服务*/
        Intent intent = new Intent(activity, DownloadService.class);
        // BIND_AUTO_CREATE creates the service if it is not running and keeps it alive while it is
        // bound.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        /*注册广播接受者*/
        DownloadReceiver.registerReceiver(activity);
    }

    /**
     * 解绑下载服务
     *
     * @param activity 具体Activity
     */
    public static void unbindService(Activity activity) {
        // Must follow bindService on the same Activity, since Android throws when unbinding a
        // connection that is not bound; the result receiver is removed as well.
        if (serviceConnection != null) activity.unbindService(serviceConnection);
        DownloadReceiver.unregisterReceiver();
    }

    /**
     * 开始下载
     *
     * @param url  下载链接
     * @param icon 图标id
     */
    public static void startDownload(String url, int icon) {
        // A null binder means the connection has not arrived yet, and the request is dropped
        // rather than queued.
        if (downloadBinder != null) {
            downloadBinder.startDownload(url, icon);
        }
    }

    /**
     * 暂停下载
     */
    public static void pauseDownload() {
        if (downloadBinder != null) {
            downloadBinder.pauseDownload();
        }
    }

    /**
     * 取消下载
     */
    public static void cancelDownload() {
        if (downloadBinder != null) {
            downloadBinder.cancelDownload();
        }
    }
}
