/*
 * Lists the purposes of SMS verification codes with codes 0 to 5 and labels, readable only through
 * the two getters.
 */
package com.app.pig.common.storage.enums;

import java.io.Serializable;

public enum SmsType implements Serializable {
    SMS_TYPE_0(0, "信息变更验证码"),
    SMS_TYPE_1(1, "修改密码验证码"),
    SMS_TYPE_2(2, "用户注册验证码"),
    SMS_TYPE_3(3, "登陆异常验证码"),
    SMS_TYPE_4(4, "登陆确认验证码"),
    SMS_TYPE_5(5, "身份验证验证码");
    int code;
    String str;

    SmsType(int code, String str) {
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
