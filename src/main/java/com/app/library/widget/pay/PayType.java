package com.app.library.widget.pay;

/**
 * 支付方式, with the channel code sent to the server (0 wallet, 1 WeChat, 2 Alipay).
 */
public enum PayType {
    WALLET(0, "钱包"),
    WECHAT(1, "微信"),
    ALIPAY(2, "支付宝");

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
        for (PayType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
