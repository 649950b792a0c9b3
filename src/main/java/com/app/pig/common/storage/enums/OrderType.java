/*
 * Pairs the order kinds single purchase and group purchase with codes 0 and 1.
 */
package com.app.pig.common.storage.enums;

public enum OrderType {

    UNKNOWN(-1,"未知"),
    SINGLE(0,"单买"),
    GROUP(1,"拼团"),
    ;

    int code;
    String str;

    OrderType(int code, String str) {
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
     * Any other code, for example 5, returns UNKNOWN with code -1.
     */
    public static OrderType getStatusEnum(int code) {
        for (OrderType type : values()) {
            if (code == type.getCode()) return type;
        }
        return UNKNOWN;
    }
}
