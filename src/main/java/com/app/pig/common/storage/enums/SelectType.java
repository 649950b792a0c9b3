/*
 * Pairs each home page tab with its code and tab title; the codes 0 to 2 follow the declaration
 * order, so each code equals the constant's ordinal.
 */
package com.app.pig.common.storage.enums;

/**
 * The tabs of the home page, in their order: nearby stores, recommended videos, followed videos.
 */
public enum SelectType {
    SELECT_TYPE_0(0, "商家"),
    SELECT_TYPE_1(1, "推荐"),
    SELECT_TYPE_2(2, "关注");

    int code;
    String str;

    SelectType(int code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }
}
