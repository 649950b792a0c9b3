/*
 * Maps video display states to codes; VIDEO_STATUS_1 carries code 3 and VIDEO_STATUS_3 carries
 * code 1, so constant order and code order run opposite.
 */
package com.app.pig.common.storage.enums;

import java.io.Serializable;

public enum VideoStatus implements Serializable {
    VIDEO_STATUS_1(3, "已上架"),
    VIDEO_STATUS_2(2, "已下架"),
    VIDEO_STATUS_3(1, "审核中");
    int code;
    String str;

    VideoStatus(int code, String str) {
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
     * Only auditStatus 1 keeps status 3 or 1 as it is; every other pair, for example (2, 3) or (1,
     * 2), yields code 2.
     */
    public static int parseCode(int auditStatus, int status) {
        if (auditStatus == 1 && status == 3) {
            return VIDEO_STATUS_1.getCode();
        } else if (auditStatus == 1 && status == 1) {
            return VIDEO_STATUS_3.getCode();
        }
        return VIDEO_STATUS_2.getCode();
    }
}
