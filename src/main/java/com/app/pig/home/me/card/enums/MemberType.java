/*
 * Member kinds, each carrying the Chinese label that getStr returns.
 */
package com.app.pig.home.me.card.enums;

/**
 * 会员类型；vipLevel 与 ordinal 对应，COMMON 必须在第一位
 */
public enum MemberType {
    COMMON("普通会员"),
    SUPER("超级会员"),
    ;
    String str;

    MemberType(String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }
}
