/*
 * Two-way mapping between payment choices and their int codes and labels.
 */
package com.app.library.widget.pay;

/**
 * 支付方式, with the server's payType code, sent and stored (1 返利/wallet, 2 WeChat, 3 Alipay, as
 * OrderInfo.payType documents).
 */
public enum PayType {
    WALLET(1, "钱包"),
    WECHAT(2, "微信"),
    ALIPAY(3, "支付宝");

    /**
     * Must be unique among the constants, since getStatusEnum returns the first match.
     */
    private final int code;
    private final String str;

    PayType(int code, String str) {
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
     * The pay type of a code, null for an unknown code.
     */
    public static PayType getStatusEnum(int code) {
        // Linear scan: 2 gives WECHAT, while 0 or 4 give null, so callers must check for null.
        for (PayType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
