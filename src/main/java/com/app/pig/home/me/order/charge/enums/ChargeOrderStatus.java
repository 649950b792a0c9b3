/*
 * Maps the numeric payment status of a charge order to an enum with a display string. It also
 * combines that status with a DeviceStatus into the single label the order list shows.
 */
package com.app.pig.home.me.order.charge.enums;

public enum ChargeOrderStatus {
    UNKNOWN(-1, "未知"),
    WAIT_PAY(1, "待支付"),
    ALREADY_PAY(2, "已支付"),
    OVERDUE(3, "逾期");

    int code;
    String str;

    ChargeOrderStatus(int code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr(){return str;}

    /**
     * Linear search over the constants; a code that is not listed, such as 0, yields UNKNOWN
     * rather than null.
     */
    public static ChargeOrderStatus getStatusEnum(int code) {
        for(ChargeOrderStatus orderStatus : ChargeOrderStatus.values()) {
            if(code == orderStatus.getCode()) {
                return orderStatus;
            }
        }
        return UNKNOWN;
    }

    /**
     * 根据订单状态和设备状态组合出显示的描述文字
     * @param orderStatus
     * @param deviceStatus
     * @return
     */
    public static String getDescribe(ChargeOrderStatus orderStatus, DeviceStatus deviceStatus) {
        // Only the two getCode values are compared, so the result depends on the raw codes alone.
        // Any pair not listed below, for example order 3 with device 1, or either status UNKNOWN,
        // keeps this default. Both arguments must be non-null.
        String describe = "未知";
        int order = orderStatus.getCode();
        int device = deviceStatus.getCode();
        if(order == 1 && device == 10)
            describe = "取消";
        else if(order == 1 && device == 0)
            describe = "取消";
        else if(order == 1 && device == 1)
            describe = "使用中";
        else if(order == 2 && device == 2)
            describe = "归还已支付";
        else if(order == 1 && device == 2)
            describe = "归还未支付";
        else if(order == 3 && device == 2)
            describe = "逾期";
        else if(order == 2 && device == 4)
            describe = "遗失已支付";
        else if(order == 1 && device == 4)
            describe = "遗失未支付";
        else if(order == 3 && device == 4)
            describe = "遗失逾期";
        return describe;
    }
}
