/*
 * Builds and shows the single notification used by the update download. Every call uses one fixed
 * ID, so each update replaces the previous notification, including the one DownloadService passes
 * to startForeground. The percentage chooses the content: 100 shows a finished message without a
 * bar, 0 to 99 shows text and a bar, and a negative value shows only the title. On Android 8 and
 * later, the notification is posted through a low-importance channel that is created first; older
 * releases post through NotificationManagerCompat.
 */
package com.app.library.update.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

public class DownloadNotify {

    /*最大进度值*/
    private final static int MAX_VAL = 100;

    /*通知ID*/
    private static final int NOTIFY_ID = 1;
    private static final String CHANNEL_ID = "CHANNEL_ID";
    private static final String CHANNEL_NAME = "CHANNEL_NAME";

    /**
     * 获取Notification
     *
     * @param context    Context
     * @param smallIcon  通知图标id
     * @param title      通知标题
     * @param percentVal 百分比进度值(小于0 不显示进度)
     */
    public static Notification getNotification(Context context, int smallIcon, String title, int percentVal) {
        /*渠道ID*/
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        /*设置通知图标*/
        mBuilder.setSmallIcon(smallIcon);
        /*设置通知标题*/
        mBuilder.setContentTitle(title);

        // For example, 42 gives the text "42%" and a bar at 42 of 100, 100 gives "下载完成" with the
        // bar removed, and -1 matches neither branch, leaving only the icon and title.
        if (MAX_VAL == percentVal) {
            /*设置通知内容*/
            mBuilder.setContentText("下载完成");
            /*移除进度条*/
            mBuilder.setProgress(0, 0, false);

        } else if (percentVal >= 0) {
            /*设置通知内容*/
            mBuilder.setContentText(percentVal + "%");
            /*设置进度*/
            mBuilder.setProgress(MAX_VAL, percentVal, false);
        }
        /*设置默认提醒方式*/
        mBuilder.setDefaults(8);
        /*Notification*/
        Notification notification = mBuilder.build();
        /*通知显示*/
        notify(context, notification);
        // The notification has already been shown by the time it is returned, so even a caller
        // that only wants the object still posts it.
        return notification;
    }

    /**
     * 进度显示
     *
     * @param context    Context
     * @param smallIcon  通知图标id
     * @param title      通知标题
     * @param percentVal 百分比进度值(小于0 不显示进度)
     */
    public static void notifyProgress(Context context, int smallIcon, String title, int percentVal) {
        /*Notification*/
        Notification notification = getNotification(context, smallIcon, title, percentVal);
        /*通知显示*/
        notify(context, notification);
    }

    /**
     * 成功完成
     *
     * @param context Context
     */
    public static void completeProgress(Context context, int smallIcon, String title) {
        // Passing MAX_VAL selects the finished branch in getNotification.
        notifyProgress(context, smallIcon, title, MAX_VAL);
    }

    /*显示通知*/
    private static void notify(Context context, Notification notification) {
        // Channels exist from API 26, where a notification needs a channel to be displayed, so
        // newer releases go through notifyWithChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifyWithChannel(context, notification);
        } else {
            notifyCompat(context, notification);
        }
    }

    /**
     * 通知管理器
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static void notifyWithChannel(Context context, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created on every post; creating a channel whose ID already exists does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /*定义通知渠道*/
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
            /*创建通知渠道*/
            notificationManager.createNotificationChannel(channel);
        }
        /*显示通知*/
        notificationManager.notify(NOTIFY_ID, notification);
    }

    /**
     * 通知管理器Compat
     */
    private static void notifyCompat(Context context, Notification notification) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context.getApplicationContext());
        /*显示通知*/
        notificationManagerCompat.notify(NOTIFY_ID, notification);
    }

    /**
     * Exposed so that startForeground uses the same ID and later progress updates replace the
     * foreground notification.
     */
    public static int getNotifyId() {
        return NOTIFY_ID;
    }
}
