/*
 * Bound service that runs one download at a time and reports it through notifications and toasts.
 * A null mDownloadTask means idle: startDownload creates a task only then and moves the service to
 * the foreground. Every listener outcome sets the task back to null so another download can start.
 * Success leaves the foreground state, marks the notification complete and broadcasts the file
 * path so installation can follow; pause keeps the foreground state.
 */
package com.app.library.update.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;

/**
 * 下载服务
 */
public class DownloadService extends Service {

    /*下载地址*/
    private String mDownloadUrl;
    /*图标id*/
    private int mIcon;
    /*DownloadTask*/
    private DownloadTask mDownloadTask;

    /*Context*/
    private Context mContext;
    /**
     * Callbacks from the DownloadTask; through DownloadNotify they all share one notification ID,
     * so each replaces the same notification.
     */
    private DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(int progress) {
            // Progress is a percentage; a value of 100 switches the notification to its finished
            // form.
            DownloadNotify.notifyProgress(mContext, mIcon, "下载中...", progress);
        }

        @Override
        public void onSuccess(String filePath) {
            /*DownloadTask置空*/
            mDownloadTask = null;
            /*取消前台显示*/
            stopForeground(true);
            /*通知进度条*/
            DownloadNotify.completeProgress(mContext, mIcon, "下载成功");
            /*Toast提示*/
            Toast.makeText(DownloadService.this, "下载成功", Toast.LENGTH_SHORT).show();
            /*发送结束通知*/
            DownloadReceiver.sendPath(filePath);
        }

        @Override
        public void onFailed() {
            /*DownloadTask置空*/
            mDownloadTask = null;
            /*取消前台显示*/
            stopForeground(true);
            /*通知进度条*/
            DownloadNotify.notifyProgress(mContext, mIcon, "下载失败", -1);
            /*Toast提示*/
            Toast.makeText(DownloadService.this, "下载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPaused() {
            /*DownloadTask置空*/
            mDownloadTask = null;
            /*通知进度条*/
            DownloadNotify.notifyProgress(mContext, mIcon, "暂停下载", -1);
            /*Toast提示*/
            Toast.makeText(DownloadService.this, "暂停下载", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCanceled() {
            /*DownloadTask置空*/
            mDownloadTask = null;
            /*取消前台显示*/
            stopForeground(true);
            /*通知进度条*/
            DownloadNotify.notifyProgress(mContext, mIcon, "取消下载", -1);
            /*Toast提示*/
            Toast.makeText(DownloadService.this, "取消下载", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    class DownloadBinder extends Binder {

        /**
         * 开始下载
         *
         * @param url  下载链接
         * @param icon 图标id
         */
        public void startDownload(String url, int icon) {
            // A request made while a task exists is ignored, including its url and icon.
            if (mDownloadTask == null) {
                mIcon = icon;
                mDownloadUrl = url;
                mDownloadTask = new DownloadTask(listener);
                mDownloadTask.execute(url, mContext);
                /*设置前台服务*/
                startForeground(DownloadNotify.getNotifyId(), DownloadNotify.getNotification(mContext, mIcon, "下载中...", 0));
                Toast.makeText(DownloadService.this, "下载中...", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * 暂停下载
         */
        public void pauseDownload() {
            if (mDownloadTask != null) {
                mDownloadTask.pauseDownload();
            }
        }

        /**
         * 取消下载
         */
        public void cancelDownload() {
            if (mDownloadTask != null) {
                mDownloadTask.cancelDownload();
            }

            // Runs only after some download has started, since mDownloadUrl is set only in
            // startDownload; the URL is kept after the task ends, so a cancel after completion
            // still deletes that file.
            if (mDownloadUrl != null) {
                /*取消下载，删除文件，并且关闭Notification*/
                String fileName = mDownloadUrl.substring(mDownloadUrl.lastIndexOf("/"));
                /*下载文件夹*/
                String directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                /*文件*/
                File file = new File(directoryPath + fileName);
                if (file.exists()) {
                    file.delete();
                }
                /*取消前台显示*/
                stopForeground(true);
                /*通知进度条*/
                DownloadNotify.notifyProgress(mContext, mIcon, "取消下载", -1);
                /*Toast提示*/
                Toast.makeText(DownloadService.this, "取消下载", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new DownloadBinder, but all of them act on this service's fields.
        return new DownloadBinder();
    }
}
