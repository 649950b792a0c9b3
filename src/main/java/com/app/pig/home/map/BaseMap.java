/*
 * Recenters the map on the last received user location at twice the default zoom.
 */
package com.app.pig.home.map;

/**
 * 基础地图
 */
public abstract class BaseMap extends SuperMap {

    protected void moveToMyLocation() {
        //定位
        if (null == mCenterPoint) {
            return;
        }

        //移动至我的位置
        moveToPosition(mCenterPoint);

        //设置缩放比例
        setZoom(MAP_DEF_ZOOM * 2);
    }

}
