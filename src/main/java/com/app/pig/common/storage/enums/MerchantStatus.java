/*
 * Maps merchant onboarding states to codes 0 to 3 and labels; getStatusEnum reads these codes
 * directly, while convertStatus reads a scheme shifted down by one.
 */
package com.app.pig.common.storage.enums;

public enum MerchantStatus {

    UNKNOWN(0,"未开通"),
    UNDER_REVIEW(1,"审核中"),
    ALREADY_OPENED(2,"已开通"),
    REVIEW_REJECTED(3,"审核驳回"),
    ;

    int code;
    String str;

    MerchantStatus(int code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }

    public static String getStr(int code) {
        for (MerchantStatus type : values()) {
            if (code == type.getCode()) return type.getStr();
        }
        return UNKNOWN.str;
    }

    public static MerchantStatus getStatusEnum(int code) {
        for (MerchantStatus type : values()) {
            if (code == type.getCode()) return type;
        }
        return UNKNOWN;
    }

    /**
     * Moves each input up one state: convertStatus(0) gives UNDER_REVIEW (code 1) and
     * convertStatus(2) gives REVIEW_REJECTED (code 3); any other input, including 3, gives
     * UNKNOWN.
     */
    public static MerchantStatus convertStatus(int code) {
        switch (code){
            case 0: return UNDER_REVIEW;
            case 1: return ALREADY_OPENED;
            case 2: return REVIEW_REJECTED;
            default: return UNKNOWN;
        }
    }
}
