/*
 * Enumerates business page tabs with integer codes 0 to 3 and labels.
 */
package com.app.pig.common.storage.enums;

import java.io.Serializable;

@SuppressWarnings("SpellCheckingInspection")
public enum BusinessTabType implements Serializable {
    TAB_TYPE_0(0, "商品"),
    TAB_TYPE_1(1, "视频"),
    TAB_TYPE_2(2, "直播"),
    TAB_TYPE_3(3, "优惠券");
    int code;
    String str;

    BusinessTabType(int code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }

    /**
     * An unmatched code falls back to TAB_TYPE_0 rather than to an unknown value, so
     * getStatusEnum(9) returns the same tab as code 0.
     */
    public static BusinessTabType getStatusEnum(int code) {
        for (BusinessTabType type : values()) {
            if (code == type.getCode()) return type;
        }
        return TAB_TYPE_0;
    }
}
