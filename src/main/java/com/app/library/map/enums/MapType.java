package com.app.library.map.enums;

/** 地图类型 */
public enum MapType {
    /** 高德地图 */
    GD_TYPE,
    /** 腾讯地图 */
    TC_TYPE
}
