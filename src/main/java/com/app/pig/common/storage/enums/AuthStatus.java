/*
 * Pairs the certification states with their numeric codes 0 and 1 and their display texts; getCode
 * gives the number to compare, getStr the label.
 */
package com.app.pig.common.storage.enums;

/**
 * Account (real-name) certification status; the code is the isAccountAuth value of the user info.
 */
public enum AuthStatus {
    NOT_CERTIFIED(0, "未认证"),
    ALREADY_CERTIFIED(1, "已认证");

    int code;
    String str;

    AuthStatus(int code, String str) {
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
