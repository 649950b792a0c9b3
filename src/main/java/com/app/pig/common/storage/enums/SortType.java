/*
 * Enumerates listing sort orders with codes 0 to 3 and labels.
 */
package com.app.pig.common.storage.enums;

public enum SortType {

    TYPE_0(0,"智能排序"),
    TYPE_1(1, "评价最高"),
    TYPE_2(2, "人气最高"),
    TYPE_3(3, "离我最近"),
    ;

    int code;
    String str;

    SortType(int code, String str) {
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
     * Falls back to the TYPE_0 label for an unmatched code, so getStr(9) returns the same text as
     * getStr(0).
     */
    public static String getStr(int code) {
        for (SortType type : values()) {
            if (code == type.getCode()) return type.getStr();
        }
        return TYPE_0.str;
    }
}
