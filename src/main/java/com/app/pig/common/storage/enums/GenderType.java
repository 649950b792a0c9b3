/*
 * Maps genders to integer codes and labels, with lookups that scan values() to go from a code to a
 * label or a constant.
 */
package com.app.pig.common.storage.enums;

import java.io.Serializable;

@SuppressWarnings("SpellCheckingInspection")
public enum GenderType implements Serializable {
    FEMALE(0, "女"),
    MALE(1, "男"),
    UNKNOWN(2, "未知"),
    ;
    int code;
    String str;

    GenderType(int code, String str) {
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
     * UNKNOWN has code 2 and is also the fallback, so getStr(2) and getStr(5) return the same
     * label.
     */
    public static String getStr(int code) {
        for (GenderType type : values()) {
            if (code == type.getCode()) return type.getStr();
        }
        return UNKNOWN.str;
    }

    public static GenderType getStatusEnum(int code) {
        for (GenderType type : values()) {
            if (code == type.getCode()) return type;
        }
        return UNKNOWN;
    }

}
