/*
 * Returns a device identifier, trying the telephony device id first and falling back to the
 * ANDROID_ID secure setting.
 */
package com.app.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device facts.
 */
public class SystemUtil {

    /**
     * 设备号: the IMEI when the system gives it (READ_PHONE_STATE, before Android 10), else the
     * ANDROID_ID.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getDeviceId throws a SecurityException without the phone-state permission; the
                // catch turns that, and any other failure, into the fallback.
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            id = null;
        }
        // An empty id and a null id both count as missing.
        if (id == null || id.length() == 0) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }
}
