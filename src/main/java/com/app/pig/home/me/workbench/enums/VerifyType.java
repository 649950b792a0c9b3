/*
 * Two kinds of verified item, each pairing a numeric code with its display label; getCode and
 * getStr read them.
 */
package com.app.pig.home.me.workbench.enums;

import java.io.Serializable;

/**
 * What a verification was for; the code is sent as the "operationType" of the verify history.
 */
public enum VerifyType implements Serializable {
    GROUP(0, "拼团订单"),
    COUPON(1, "优惠券");

    int code;
    String str;

    VerifyType(int code, String str) {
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
