/*
 * Runs one device-location request through a chosen provider and hands the outcome to a
 * MapListener, falling back to fixed default coordinates. requestLocation first checks that a
 * provider is enabled and that neither location app-op check returns mode 1. It then registers a
 * static observer on MapAPI.KEY_LOCATION_RESULT, stores a new provider in the shared static mapAPI
 * and starts it. The observer cancels that provider on its first event, substitutes defaults for
 * errors and calls the listener. While the event switch is on, it also reposts the result under
 * getEventKey().
 */
package com.app.library.map;

import android.app.Activity;
import android.app.AppOpsManager;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.app.library.R;
import com.app.library.map.enums.MapType;
import com.app.library.map.impl.GDMapAPI;
import com.app.library.map.impl.TCMapAPI;
import com.app.library.widget.XDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.reflect.Method;

public class MapHelper {
    /** 持有地图 */
    public static MapAPI mapAPI;
    /**
     * Gates the rebroadcast under getEventKey(); once setEventSwitch(false) is called, results
     * reach only the listener until setEventSwitch(true) is called.
     */
    private static boolean EVENT_SWITCH = true;
    /** 当前的定位结果监听 */
    private static Observer<MapLocation> locationObserver;
    /** 地图请求码 */
    public static final int MAP_REQUEST_CODE = 1001;
    /** 地图结果 */
    private static final String MAP_RESULT = "MAP_RESULT";
    /** 默认的维度 :东莞市 */
    public static final double DEF_LATITUDE = 23.027;
    /** 默认的经度 :东莞市 */
    public static final double DEF_LONGITUDE = 113.758;
    /** 默认城市 :东莞市 */
    public static final String DEF_NAME = "东莞";

    /**
     * 注册事件
     *
     * @param context 上下文
     * @param listener 监听
     */
    private static synchronized void initEvent(Context context, final MapListener listener) {
        // Each call replaces the previous observer with one bound to the context's lifecycle, so the
        // context must be a LifecycleOwner or the cast throws.
        if (null != locationObserver) {
            LiveEventBus.get(MapAPI.KEY_LOCATION_RESULT, MapLocation.class)
                .removeObserver(locationObserver);
        }
        // Keeping the observer in a static field lets the next call remove it, so repeated
        // requests do not leave several observers each calling an older listener.
        LiveEventBus.get(MapAPI.KEY_LOCATION_RESULT, MapLocation.class)
            .observe((LifecycleOwner) context, locationObserver = new Observer<MapLocation>() {
                @Override
                public void onChanged(@Nullable final MapLocation mapLocation) {
                    // The provider is cancelled on the first event it posts, so each request
                    // yields at most one result here; for GDMapAPI this also destroys its client.
                    if (null != mapAPI) {
                        mapAPI.cancelLocation();
                    }
                    // A null event or a missing listener ends handling after the provider is
                    // already cancelled, so no broadcast is sent either.
                    if (null == mapLocation) {
                        return;
                    }
                    if (null == listener) {
                        return;
                    }
                    // An error result keeps its err text but gets the default coordinates and
                    // name, e.g. a failed request reaches the listener as longitude 113.758,
                    // latitude 23.027, city "东莞".
                    if (!TextUtils.isEmpty(mapLocation.err)) {
                        mapLocation.longitude = DEF_LONGITUDE;
                        mapLocation.latitude = DEF_LATITUDE;
                        mapLocation.cityName = DEF_NAME;
                    }
                    listener.onResult(mapLocation);
                    if (!EVENT_SWITCH) {
                        return;
                    }
                    LiveEventBus.get(getEventKey())
                        .post(mapLocation);
                    EVENT_SWITCH = true;
                }
            });
    }

    /**
     * 执行尝试获取地址
     *
     * @param context 上下文
     * @param listener 相关监听
     */
    private static void getLocation(Context context, MapType mapType, final MapListener listener) {
        if (checkLocationService(context)) {
            // Registered before the provider starts, so a result posted quickly is not missed.
            initEvent(context, listener);
            // Each request builds a new provider and overwrites mapAPI, so the observer cancels
            // whichever provider was started last.
            switch (mapType) {
                case GD_TYPE: {
                    mapAPI = new GDMapAPI();
                }
                break;
                case TC_TYPE: {
                    mapAPI = new TCMapAPI();
                }
                break;
            }
            mapAPI.requestLocation(context);
        } else {
            /** 不能定位，使用默认的位置 */
            listener.onResult(new MapLocation(DEF_LONGITUDE, DEF_LATITUDE, DEF_NAME));
            // Here the listener is called directly and synchronously; these defaults carry no err
            // text, and the rebroadcast follows the same switch rule as the observer.
            if (!EVENT_SWITCH) {
                return;
            }
            LiveEventBus.get(getEventKey())
                .post(new MapLocation(DEF_LONGITUDE, DEF_LATITUDE, DEF_NAME));
            EVENT_SWITCH = true;
        }
    }

    public static void setEventSwitch(boolean eventSwitch) {
        EVENT_SWITCH = eventSwitch;
    }

    /**
     * 获取地址
     *
     * @param context 上下文
     * @param listener 地图相关监听
     */
    public static void requestLocation(Context context, MapType mapType, MapListener listener) {
        getLocation(context, mapType, listener);
    }

    /**
     * 检查定位服务
     */
    public static boolean checkLocationService(Context context) {
        // Both conditions must hold: at least one of the GPS or network providers is enabled, and
        // neither app-op check returns mode 1.
        boolean isOpenService = isOpenLocationService(context);
        if (!isOpenService) {
            return false;
        }
        int gpsLocationPermission = checkLocationPermission(context, 1);
        int networkLocationPermission = checkLocationPermission(context, 2);
        // A result of -1 means the op could not be checked and, like any mode other than 1, is
        // treated as allowed.
        if ((1 == gpsLocationPermission) || 1 == networkLocationPermission) {
            return false;
        }
        return true;
    }

    /**
     * 请求打开服务
     */
    public static void showLocationDialog(final Activity activity, final int code) {
        View view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_only_text, null);
        AppCompatTextView contentView = view.findViewById(R.id.tv_content);
        contentView.setText("为了提高定位的准确度，更好的为您服务，请打开GPS");
        new XDialog(activity).setView(view, "去设置", "取消", false, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog dialog) {
                dialog.cancel();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Falls back to the general settings screen only when no activity handles the
                // location-source action; a failure of that second launch is printed and
                // swallowed.
                try {
                    activity.startActivityForResult(intent, code);
                } catch (ActivityNotFoundException e) {
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        activity.startActivityForResult(intent, code);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                dialog.cancel();
            }
        });
    }

    private static boolean isOpenLocationService(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkLocation = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Only the GPS and network providers are consulted; either one being enabled counts as
        // location service on.
        return gpsLocation || networkLocation;
    }

    /**
     * 通过反射调用 checkOp 检查定位相关的 AppOps 授权模式
     *
     * @param location_ACCESS_FINE_LOCATION AppOps 操作码
     * @return 授权模式，无法检查时返回 -1
     */
    private static int checkLocationPermission(Context context, int location_ACCESS_FINE_LOCATION) {
        // Below API 19 no check is made and -1 is returned, which checkLocationService treats as
        // allowed.
        if (Build.VERSION.SDK_INT >= 19) {
            Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
            Class appOpsClass = appOps.getClass();
            try {
                // checkOp is looked up by reflection on the runtime AppOps class and called with
                // the caller's uid and this package name; its mode is returned unchanged.
                Method checkOpNoThrowMethod = appOpsClass.getDeclaredMethod("checkOp", int.class,
                    int.class, String.class);
                int mode = (int) checkOpNoThrowMethod.invoke(appOps, location_ACCESS_FINE_LOCATION, Binder.getCallingUid(),
                    context.getPackageName());
                return mode;
            } catch (Exception e) {
                e.printStackTrace();
                // If reflection fails on API 23 and up, AppOpsManagerCompat.noteOp for the
                // fine-location op supplies the mode instead; on API 19 to 22 the failure yields
                // -1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return AppOpsManagerCompat.noteOp(context,
                        AppOpsManager.OPSTR_FINE_LOCATION, context.getApplicationInfo().uid,
                        context.getPackageName());
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Key for the rebroadcast of results, separate from KEY_LOCATION_RESULT, which the providers
     * post to and initEvent observes.
     */
    public static String getEventKey() {
        return MAP_RESULT;
    }
}
