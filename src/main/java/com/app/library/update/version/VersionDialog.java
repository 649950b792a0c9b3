package com.app.library.update.version;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.app.library.update.UpdateHelper;

/**
 * Offers the new version. Showing it binds the download service; "立即更新" downloads the APK
 * (which UpdateHelper installs when done). An optional update can be put off; a forced one
 * cannot be cancelled and stays up while downloading.
 */
public class VersionDialog {
    private final Activity activity;
    private final VersionConfig config;
    private AlertDialog dialog;

    public VersionDialog(Activity activity, VersionConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void show() {
        if (activity.isFinishing()) return;
        UpdateHelper.bindService(activity);
        String message = TextUtils.isEmpty(config.versionName) ? config.message
                : "版本：" + config.versionName + "\n" + config.message;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(config.title)
                .setMessage(message)
                .setCancelable(!config.force)
                .setPositiveButton("立即更新", null);
        if (!config.force) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                    UpdateHelper.unbindService(activity);
                }
            });
        }
        dialog = builder.create();
        dialog.show();
        // Set after show so that a forced update keeps the dialog open after the click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            UpdateHelper.download(config.apkUrl, config.icon);
            if (config.force) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                dialog.setMessage("正在下载新版本，请稍候...");
            } else {
                dialog.dismiss();
            }
        });
    }
}
