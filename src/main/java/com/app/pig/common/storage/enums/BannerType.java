/*
 * Maps banner placement positions to integer codes and labels; both static lookups scan values()
 * in order and fall back to UNKNOWN, whose code is 0, when no code matches.
 */
package com.app.pig.common.storage.enums;

public enum BannerType {

    UNKNOWN(0,"未知"),
    Type_1(1,"首页面顶部"),
    Type_2(2,"首页面中部"),
    Type_3(3,"商品分类页面顶部"),
    Type_4(4,"我的页面尾部上"),
    Type_5(5,"我的页面尾部下"),
    Type_6(6,"商家工作台页面中部"),
    ;

    int code;
    String str;

    BannerType(int code, String str) {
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
     * Returns the label for a code, so 7 matches no constant and yields the UNKNOWN label.
     */
    public static String getStr(int code) {
        for (BannerType type : values()) {
            if (code == type.getCode()) return type.getStr();
        }
        return UNKNOWN.str;
    }

    public static BannerType getStatusEnum(int code) {
        for (BannerType type : values()) {
            if (code == type.getCode()) return type;
        }
        return UNKNOWN;
    }
}
