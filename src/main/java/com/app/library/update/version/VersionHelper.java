package com.app.library.update.version;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Compares the server's version with the installed one and hands the result and the update
 * dialog to the callback.
 */
public class VersionHelper {

    public static void check(Activity activity, VersionConfig config, VersionCallback callback) {
        boolean hasNewVersion = isNewer(activity, config);
        if (callback != null) callback.callBack(hasNewVersion, new VersionDialog(activity, config));
    }

    static boolean isNewer(Activity activity, VersionConfig config) {
        PackageInfo info;
        try {
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return config.versionCode > info.versionCode;
    }
}
