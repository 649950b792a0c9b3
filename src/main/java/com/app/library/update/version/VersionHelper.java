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
        if (config.method == VersionConfig.Builder.Method.VERSION_NAME) {
            return compareName(config.versionName, info.versionName) > 0;
        }
        return config.versionCode > info.versionCode;
    }

    /** Compares dotted names part by part as numbers, e.g. 1.10.0 > 1.9.3; a missing part counts 0. */
    static int compareName(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? toInt(pa[i]) : 0;
            int vb = i < pb.length ? toInt(pb[i]) : 0;
            if (va != vb) return va > vb ? 1 : -1;
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
