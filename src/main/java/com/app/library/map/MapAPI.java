/*
 * Contract for a location provider: start a request, cancel it, with results posted under
 * KEY_LOCATION_RESULT.
 */
package com.app.library.map;

import android.content.Context;

public interface MapAPI {
    String KEY_LOCATION_RESULT = "KEY_Location_RESULT";

    /**
     * 请求获取位置
     *
     * @param context 上下文
     */
    void requestLocation(Context context);

    /**
     * 取消位置获取
     */
    void cancelLocation();
}
