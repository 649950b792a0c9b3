/*
 * Enumerates the rental device states with their codes and display strings, and offers code
 * lookups that fall back to UNKNOWN instead of failing.
 */
package com.app.pig.home.me.order.charge.enums;

public enum DeviceStatus {
    UNKNOWN(-1, "未知"),
    LEASE(0, "租借中"),
    USING(1, "使用中"),
    RETURNED(2, "已归还"),
    MALFUNCTION(3, "故障归还"),
    LOST(4, "遗失"),
    CANCEL(10, "取消");

    int code;
    String str;

    DeviceStatus(int code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr(){return str;}

    /**
     * Returns the display string for a code; for example, 4 gives the lost string and 99 gives
     * UNKNOWN's string, the same result as getStatusEnum(code).getStr().
     */
    public static String getStr(int code) {
        for(DeviceStatus deviceStatus : DeviceStatus.values()) {
            if(code == deviceStatus.getCode()) {
                return deviceStatus.getStr();
            }
        }
        return UNKNOWN.str;
    }

    public static DeviceStatus getStatusEnum(int code) {
        for(DeviceStatus deviceStatus : DeviceStatus.values()) {
            if(code == deviceStatus.getCode()) {
                return deviceStatus;
            }
        }
        return UNKNOWN;
    }
}
