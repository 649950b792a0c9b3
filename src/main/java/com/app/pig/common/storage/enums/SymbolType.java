/*
 * Pairs the sign symbols + and - with codes 0 and 1, with lookups by code that fall back to
 * UNKNOWN, whose code is -1.
 */
package com.app.pig.common.storage.enums;

public enum SymbolType {

    UNKNOWN(-1,"未知"),
    INCLUDE(0,"+"),
    OUTLAY(1,"-"),
    ;

    int code;
    String str;

    SymbolType(int code, String str) {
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
     * Code 0 yields "+", code 1 yields "-", and any other code yields the UNKNOWN label.
     */
    public static String getStr(int code) {
        for (SymbolType type : values()) {
            if (code == type.getCode()) return type.getStr();
        }
        return UNKNOWN.str;
    }

    public static SymbolType getStatusEnum(int code) {
        for (SymbolType type : values()) {
            if (code == type.getCode()) return type;
        }
        return UNKNOWN;
    }
}
