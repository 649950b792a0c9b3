/*
 * Wraps the AMap location SDK as a MapAPI provider and also offers a static geocoding lookup over
 * HTTP. requestLocation creates a client bound to the application context and attaches the shared
 * listener. It then configures and starts the client on a ThreadProxy worker; each fix or error is
 * posted as a MapLocation under KEY_LOCATION_RESULT for MapHelper's observer. cancelLocation stops
 * and then destroys the client through a weak reference. getLocation(String, MapListener) queries
 * the AMap geocode REST endpoint with OkHttp and reports straight to the listener on OkHttp's
 * callback thread.
 */
package com.app.library.map.impl;

import android.content.Context;
import android.net.Uri;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.library.map.MapAPI;
import com.app.library.map.MapListener;
import com.app.library.map.MapLocation;
import com.app.library.thread.ThreadProxy;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高德地图 API 封装
 * <p>获取定位信息，使用{@link GDMapAPI#KEY_LOCATION_RESULT}关键字
 */
public final class GDMapAPI implements MapAPI{

    /** 请求定位 */
    private volatile WeakReference<AMapLocationClient> mLocationClient;

    /**
     * A null location posts nothing; error code 0 posts longitude, latitude and city, and any
     * other code posts an error MapLocation, so MapHelper still receives an event and cancels the
     * client.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    location.getLocationType();
                    location.getLongitude();
                    location.getLatitude();
                    location.getAccuracy();
                    location.getAddress();
                    location.getCountry();
                    location.getProvince();
                    location.getCity();
                    location.getDistrict();
                    location.getStreet();
                    location.getStreetNum();
                    location.getCityCode();
                    location.getAdCode();
                    location.getAoiName();
                    location.getBuildingId();
                    location.getFloor();
                    location.getGpsAccuracyStatus();
                    /** 发送广播 */
                    LiveEventBus.get(KEY_LOCATION_RESULT)
                        .post(new MapLocation(location.getLongitude(), location.getLatitude(), location.getCity()));
                } else {
                    // The err text combines the SDK code and message, e.g. code 12 with message X
                    // gives "MapError:location Error, ErrCode:12, errInfo:X".
                    String errorInfo =
                        "MapError:location Error, ErrCode:" + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo();
                    /** 发送广播 */
                    LiveEventBus.get(KEY_LOCATION_RESULT)
                        .post(new MapLocation(errorInfo));
                }
            }
        }
    };

    /** 对请求地位的一个初始化配置 */
    private void config(final AMapLocationClient mapLocationClient) {
        // Configuration and start run on a ThreadProxy worker rather than on the caller's thread;
        // the runnable holds the client strongly until it has run.
        ThreadProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                /** 只定位一次。 */
                mLocationOption.setOnceLocation(true);
                mLocationOption.setInterval(5000);
                mLocationOption.setNeedAddress(true);
                // 30 * 1000 gives a 30,000 ms HTTP timeout.
                mLocationOption.setHttpTimeOut(30 * 1000);
                mLocationOption.setLocationCacheEnable(true);
                /** 设置定位参数 */
                mapLocationClient.setLocationOption(mLocationOption);
                /** 停止定位 */
                mapLocationClient.stopLocation();
                /** 启动定位 */
                mapLocationClient.startLocation();
            }
        });
    }

    /**
     * 开始请求定位
     *
     * @param context 上下文
     */
    private void startLocation(Context context) {
        // The application context is passed so the client does not hold the caller's context.
        AMapLocationClient mapLocationClient = new AMapLocationClient(context.getApplicationContext());
        mapLocationClient.setLocationListener(mLocationListener);
        // Only a weak reference is kept; once it is cleared, stopLocation and onDestroy return
        // without doing anything.
        mLocationClient = new WeakReference<>(mapLocationClient);
        config(mLocationClient.get());
    }

    /** 结束位置请求 */
    private void stopLocation() {
        if (null == mLocationClient || null == mLocationClient.get()) {
            return;
        }
        /** 停止定位 */
        mLocationClient.get().stopLocation();
    }

    /** 销毁定位客户端 */
    private void onDestroy() {
        if (null == mLocationClient || null == mLocationClient.get()) {
            return;
        }
        mLocationClient.get().onDestroy();
    }

    /**
     * 根据地址获取坐标
     *
     * @param keyAddress 需要获取坐标的地址
     * @param listener 结果监听
     */
    public static void getLocation(final String keyAddress, final MapListener listener) {
        // The address is URI-encoded into the query string, and only the first geocode entry of
        // the response is used.
        String url =
            "https://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&address=" + Uri.encode(keyAddress);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
            .url(url)
            .get()
            .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reaches the listener as an error MapLocation whose err is the
                // exception message; unlike MapHelper, this path substitutes no default
                // coordinates.
                MapLocation mapLocation = new MapLocation(e.getMessage());
                if (null == listener) {
                    return;
                }
                listener.onResult(mapLocation);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null body, an empty geocodes array or a JSON error ends without calling the
                // listener, so the caller may get no result at all.
                if (null == response.body()) {
                    return;
                }
                try {
                    String result = response.body()
                        .string();
                    JSONObject resultJson = new JSONObject(result);
                    JSONArray geocodes = resultJson.getJSONArray("geocodes");
                    if (geocodes.length() > 0) {
                        JSONObject geocodesJSONObject = geocodes.getJSONObject(0);
                        String location = geocodesJSONObject.getString("location");
                        // Splitting on the comma takes the first part as longitude and the second
                        // as latitude, e.g. "113.75,23.02" gives 113.75 and 23.02; the input
                        // address becomes cityName.
                        double longitude = Double.parseDouble(location.split(",")[0]);
                        double latitude = Double.parseDouble(location.split(",")[1]);
                        MapLocation mapLocation = new MapLocation(longitude, latitude, keyAddress);
                        if (null == listener) {
                            return;
                        }
                        listener.onResult(mapLocation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void requestLocation(Context context) {
        startLocation(context);
    }

    @Override
    public void cancelLocation() {
        // MapHelper calls this after the first posted event; stop runs before destroy, and each
        // step is skipped if the weak reference was cleared.
        stopLocation();
        onDestroy();
    }
}
