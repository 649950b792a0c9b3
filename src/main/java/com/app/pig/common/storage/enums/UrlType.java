/*
 * Numbers eleven document pages, such as the user agreement and privacy policy, with codes 1 to 11
 * and labels read through getCode and getStr.
 */
package com.app.pig.common.storage.enums;

public enum UrlType {

    TYPE_1(1,"用户协议"),
    TYPE_2(2,"隐私政策"),
    TYPE_3(3,"商家入驻协议"),
    TYPE_4(4,"关于我们"),
    TYPE_5(5,"会员协议"),
    TYPE_6(6,"委托扣款授权书"),
    TYPE_7(7,"绑定倍电商家账户协议"),
    TYPE_8(8,"充值协议"),
    TYPE_9(9,"渠道代理商协议"),
    TYPE_10(10,"行政代理商协议"),
    TYPE_11(11,"VIP卡协议"),
    ;

    int code;
    String str;

    UrlType(int code, String str) {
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
