/*
 * Pairs channel types with integer codes and labels; both static lookups scan values() and fall
 * back to UNKNOWN, whose code is -1.
 */
package com.app.pig.common.storage.enums;

public enum ChannelType {

    UNKNOWN(-1,"未知"),
    RED_ENVELOPE(0,"主动领取"),
    MALE(1,"抢红包"),
    ;

    int code;
    String str;

    ChannelType(int code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }

    public static String getStr(int code) {
        for (ChannelType type : values()) {
            if (code == type.getCode()) return type.getStr();
        }
        return UNKNOWN.str;
    }

    /**
     * Returns UNKNOWN for any code other than 0 or 1, for example 2.
     */
    public static ChannelType getStatusEnum(int code) {
        for (ChannelType type : values()) {
            if (code == type.getCode()) return type;
        }
        return UNKNOWN;
    }
}
