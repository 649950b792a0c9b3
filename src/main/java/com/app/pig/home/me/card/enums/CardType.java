/*
 * Card kinds with the display names that getStr returns.
 */
package com.app.pig.home.me.card.enums;

/**
 * 会员卡类型：普通会员的黑卡，超级会员的金卡
 */
public enum CardType {
    BLACK("黑卡"),
    GOLDEN("金卡"),
    ;
    String str;

    CardType(String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }
}
