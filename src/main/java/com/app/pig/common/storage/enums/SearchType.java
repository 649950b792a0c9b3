/*
 * Enumerates search categories with codes 0 to 3 and labels.
 */
package com.app.pig.common.storage.enums;

import java.io.Serializable;

public enum SearchType implements Serializable {
    SEARCH_TYPE_0(0, "视频"),
    SEARCH_TYPE_1(1, "商品"),
    SEARCH_TYPE_2(2, "商家"),
    SEARCH_TYPE_3(3, "话题");
    int code;
    String str;

    SearchType(int code, String str) {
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
     * An unmatched code falls back to SEARCH_TYPE_0, so an out-of-range code such as -1 searches
     * the same category as code 0.
     */
    public static SearchType getStatusEnum(int code) {
        for (SearchType type : values()) {
            if (code == type.getCode()) return type;
        }
        return SEARCH_TYPE_0;
    }
}
