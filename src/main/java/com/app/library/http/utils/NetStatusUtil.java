/*
 * Answers whether the device has an active network, whether it is Wi-Fi, and whether it is
 * cellular. Each method fetches the ConnectivityManager, uses NetworkInfo checks below Android M
 * and NetworkCapabilities transports from M on, and returns false when the manager or the
 * capabilities are missing. The manifest must declare ACCESS_NETWORK_STATE for these queries.
 */
package com.app.library.http.utils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;

/*******************************************
 * 功能描述 ：判断网络状态
 *  1：需要在清单文件中添加访问网络状态的权限
 *  2：该类调用时需要使用注解来 搜索警告并消除
 *******************************************/
public class NetStatusUtil {

    /**
     * The annotation lets lint flag callers lacking the permission; the other two methods make the
     * same queries without it.
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isConnected(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // getActiveNetwork exists only from API 23, which is why each method splits on this
            // version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                return info != null && info.isConnected();
            }
            Network network = cm.getActiveNetwork();
            // Null capabilities, as when no network is active, fall through to false.
            NetworkCapabilities actNW = cm.getNetworkCapabilities(network);
            if (actNW != null) {
                // Only Wi-Fi, cellular and Ethernet transports count as connected; other
                // transports such as Bluetooth give false.
                return actNW.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || actNW.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || actNW.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
            }

        }
        return false;
    }

    public static boolean isWifiConnected(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Below M, Wi-Fi must also report isConnected, while the M branch checks only the
                // transport.
                return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
            }
            Network network = cm.getActiveNetwork();
            NetworkCapabilities actNW = cm.getNetworkCapabilities(network);
            if (actNW != null) {
                return actNW.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }

        }
        return false;
    }

    public static boolean isMobileData(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Below M, the active network must be connected and of TYPE_MOBILE; from M on, a
                // cellular transport on the active network is enough.
                return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
            }
            Network network = cm.getActiveNetwork();
            NetworkCapabilities actNW = cm.getNetworkCapabilities(network);
            if (actNW != null) {
                return actNW.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }

        }
        return false;
    }
}
