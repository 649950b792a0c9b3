/*
 * Wraps the Tencent location SDK as a MapAPI provider for MapHelper. requestLocation takes the
 * SDK's manager instance and keeps it and the context through weak references. On a ThreadProxy
 * worker it then registers for updates every 3 s, with callbacks on the main looper. Each callback
 * either posts a MapLocation under KEY_LOCATION_RESULT or, when the city is empty, posts nothing
 * and waits for the next update; status changes are only logged. cancelLocation unregisters the
 * listener, and it is the only call here that stops the updates.
 */
package com.app.library.map.impl;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.app.library.http.utils.NetStatusUtil;
import com.app.library.map.MapAPI;
import com.app.library.map.MapLocation;
import com.app.library.thread.ThreadProxy;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public final class TCMapAPI implements MapAPI {
    /** 腾讯定位 */
    private volatile WeakReference<TencentLocationManager> mLocationManager;
    /** 上下文 */
    private volatile WeakReference<Context> mContext;

    /** 监听回调 */
    private TencentLocationListener mLocationListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // Success needs both ERROR_OK and a non-null location; a null location with ERROR_OK
            // takes the error branch.
            if (error == TencentLocation.ERROR_OK && null != location) {
                location.getLongitude();
                location.getLatitude();
                location.getCity();

                // A fix that arrives while offline is turned into an error result; if the context
                // has been cleared, the network check is skipped and the fix is used.
                if (null != mContext.get() && !NetStatusUtil.isConnected(mContext.get())) {
                    /** 无网络环境 */
                    LiveEventBus.get(KEY_LOCATION_RESULT)
                        .post(new MapLocation("MapError:未连接到网络"));
                    return;
                }

                // An empty city posts no event, so MapHelper does not cancel, and the next
                // periodic update gets another chance.
                if (TextUtils.isEmpty(location.getCity())) {
                    return;
                }

                /** 发送广播 */
                LiveEventBus.get(KEY_LOCATION_RESULT)
                    .post(new MapLocation(location.getLongitude(), location.getLatitude(), location.getCity()));
            } else {
                // Carries the SDK error code and reason in err; MapHelper then substitutes the
                // default coordinates.
                String errorInfo =
                    "MapError:location Error, ErrCode:" + error + ", errInfo:" + reason;
                /** 发送广播 */
                LiveEventBus.get(KEY_LOCATION_RESULT)
                    .post(new MapLocation(errorInfo));
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            // Only the provider names "cell", "wifi" and "GPS" are matched, case-sensitively;
            // other names or statuses are ignored, and nothing here affects the posted result.
            switch (name) {
                case "cell": {
                    /** 手机信号定位 */
                    switch (status) {
                        case TencentLocationListener.STATUS_DENIED: {
                            printLog("定位权限被禁止，位置权限被拒绝"
                                + "通常发生在禁用当前应用的 ACCESS_COARSE_LOCATION 等定位权限");
                        }
                        break;
                        case TencentLocationListener.STATUS_DISABLED: {
                            printLog("模块关闭");
                        }
                        break;
                        case TencentLocationListener.STATUS_ENABLED: {
                            printLog("模块开启");
                        }
                        break;
                    }
                }
                break;
                case "wifi": {
                    /** Wi-Fi定位 */
                    switch (status) {
                        case TencentLocationListener.STATUS_DENIED: {
                            printLog("权限被禁止，禁用当前应用的 ACCESS_COARSE_LOCATION 等定位权限");
                        }
                        break;
                        case TencentLocationListener.STATUS_DISABLED: {
                            printLog("Wi-Fi开关关闭");
                        }
                        break;
                        case TencentLocationListener.STATUS_ENABLED: {
                            printLog("Wi-Fi开关打开");
                        }
                        break;
                        case 5: {
                            /** 位置信息开关关闭 */
                            printLog("位置信息开关关闭，在android M系统中，此时禁止进行Wi-Fi扫描");
                        }
                        break;
                    }
                }
                break;
                case "GPS": {
                    /** GPS 定位 */
                    switch (status) {
                        case TencentLocationListener.STATUS_DISABLED: {
                            printLog("GPS开关关闭");
                        }
                        break;
                        case TencentLocationListener.STATUS_ENABLED: {
                            printLog("GPS开关打开");
                        }
                        break;
                        case TencentLocationListener.STATUS_GPS_AVAILABLE: {
                            printLog("GPS可用，代表GPS开关打开，且搜星定位成功");
                        }
                        break;
                        case TencentLocationListener.STATUS_GPS_UNAVAILABLE: {
                            printLog("GPS开关被关闭，GPS开关开着但是没办法搜星或者在室内等定位不成功的情况");
                        }
                        break;
                    }
                }
                break;
            }
        }

        // Logs through Timber at debug level with a "MapAPI:" prefix.
        private void printLog(Object object) {
            Timber.d("MapAPI:%s", object);
        }
    };

    /** 配置 */
    private void config(final TencentLocationManager locationManager) {
        // Registration runs on a ThreadProxy worker, yet the listener's callbacks arrive on the
        // main looper passed to requestLocationUpdates.
        ThreadProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                /** 定义定位请求对象 */
                TencentLocationRequest tencentLocationRequest = TencentLocationRequest.create();
                /** 定位间隔 */
                tencentLocationRequest.setInterval(3 * 1000);
                /** 设置定位请求级别 */
                tencentLocationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
                /** 开启GPS定位 */
                tencentLocationRequest.setAllowGPS(true);
                /** 允许获取方向 */
                tencentLocationRequest.setAllowDirection(true);
                /** 开启室内定位 */
                tencentLocationRequest.setIndoorLocationMode(true);

                locationManager.requestLocationUpdates(tencentLocationRequest, mLocationListener, Looper.getMainLooper());
            }
        });
    }

    /**
     * 开始请求定位
     *
     * @param context 上下文
     */
    private void startLocation(Context context) {
        /** 定义定位管理器对象，获得定位管理器单例 */
        TencentLocationManager locationManager = TencentLocationManager.getInstance(context);
        // Held only weakly; if the reference is cleared, stopLocation returns without removing the
        // listener.
        mLocationManager = new WeakReference<>(locationManager);
        // The caller's context, not the application context, is kept weakly and is used only for
        // the network check in onLocationChanged.
        mContext = new WeakReference<>(context);

        /** 配置 */
        config(mLocationManager.get());
    }

    /** 结束位置请求 */
    private void stopLocation() {
        if (null == mLocationManager || null == mLocationManager.get()) {
            return;
        }
        /** 停止定位 */
        mLocationManager.get()
            .removeUpdates(mLocationListener);
    }

    @Override
    public void requestLocation(Context context) {
        startLocation(context);
    }

    @Override
    public void cancelLocation() {
        // Only unregisters the listener; unlike GDMapAPI, there is no separate destroy step.
        stopLocation();
    }
}
