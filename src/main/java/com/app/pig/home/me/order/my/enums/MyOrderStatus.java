/*
 * Maps integer order status codes to enum constants, each with a display label; ALL and UNKNOWN
 * use negative codes that sit below the other values.
 */
package com.app.pig.home.me.order.my.enums;

import java.io.Serializable;

public enum MyOrderStatus implements Serializable {

    UNKNOWN(-3, "未知"),
    ALL(-2, "全部"),
    ALREADY_CANCEL(-1, "已取消"),
    WAIT_PAY(0, "待支付"),
    GROUP_IN(5, "组团中"),
    WAIT_USE(10, "待使用"),
    GROUP_FAILURE(15, "组团失败"),
    ALREADY_USE(20, "已使用"),
    ALREADY_OVERDUE(25, "已过期"),
    ALREADY_REFUND(30,"已退款"),


    ;

    int code;
    String str;

    MyOrderStatus(int code, String str) {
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
     * Scans values() in declaration order and falls back to UNKNOWN, so it never returns null; for
     * example, code 7 matches no constant and yields UNKNOWN.
     */
    public static MyOrderStatus getStatusEnum(int code) {
        for (MyOrderStatus orderStatus : MyOrderStatus.values()) {
            if (code == orderStatus.getCode()) {
                return orderStatus;
            }
        }
        return MyOrderStatus.UNKNOWN;
    }
}
