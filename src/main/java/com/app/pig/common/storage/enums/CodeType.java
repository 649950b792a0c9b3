/*
 * Pairs each way of redeeming a code, scanning or typing it, with its numeric code and its display
 * text.
 */
package com.app.pig.common.storage.enums;

/**
 * How a verification code reached the workbench; the code is sent as the "type" of VerifyCode.
 */
public enum CodeType {
    SCAN(0, "扫码核销"),
    INPUT(1, "输码核销");

    int code;
    String str;

    CodeType(int code, String str) {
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
