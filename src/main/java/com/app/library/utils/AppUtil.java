/*
 * Reads facts about the running app's own package. The debuggable flag comes from its
 * ApplicationInfo, and the version name and code come from the PackageInfo returned by the package
 * manager. Both version getters go through getPackageInfo, which turns a failed lookup into null,
 * so they fall back to null and 0.
 */
package com.app.library.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App package facts: debug flag, version name and code.
 */
public class AppUtil {

    public static boolean isAppDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The debuggable flag is one bit of the flags mask, so it is tested with a bitwise AND
        // rather than by equality.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 版本名, null when the package can't be read.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi == null ? null : pi.versionName;
    }

    /**
     * 版本号, 0 when the package can't be read.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi == null ? 0 : pi.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package entry only, which already carries the version
            // fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
