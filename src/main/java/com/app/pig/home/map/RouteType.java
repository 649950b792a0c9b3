/*
 * Maps each route mode to a Tencent route-search parameter object. Each constant holds a single
 * instance, created once. SuperMap.getRouteLine sets from and to on that same instance at every
 * call.
 */
package com.app.pig.home.map;

import com.tencent.lbssearch.object.param.BicyclingParam;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.param.TransitParam;
import com.tencent.lbssearch.object.param.WalkingParam;

/**
 * 腾讯地图路线规划
 */
public enum RouteType {

    //走路
    WALKING(new WalkingParam()),

    //驾车
    DRIVING(new DrivingParam()),

    //骑车
    BICYCLING(new BicyclingParam()),

    //公共交通
    TRANSIT(new TransitParam());

    RoutePlanningParam type;

    RouteType(RoutePlanningParam type) {
        this.type = type;
    }

    public RoutePlanningParam getType() {
        return type;
    }

}
