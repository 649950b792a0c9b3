package com.app.pig.home.map;

import com.tencent.mapsdk.raster.model.LatLng;

import java.util.List;

/**
 * Callbacks for a route search; onSuccess receives points in travel order.
 */
public interface SearchRouteListener {

    /**
     * 搜索成功
     *
     * @param path 路线点
     */
    void onSuccess(List<LatLng> path);

    /**
     * 搜索失败
     *
     * @param msg 失败信息
     */
    void onFailure(String msg);

}
