/*
 * Maps the shelf states ON (code 1) and OFF (code 2) to labels.
 */
package com.app.pig.common.storage.enums;

public enum ShelfStatus {
    
    ON(1,"上架"),
    OFF(2,"下架"),
    ;

    int code;
    String str;

    ShelfStatus(int code, String str) {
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
     * Both lookups default to ON, so an unmatched code such as 0 or 3 is treated as on-shelf
     * rather than off-shelf.
     */
    public static String getStr(int code) {
        for (ShelfStatus type : values()) {
            if (code == type.getCode()) return type.getStr();
        }
        return ON.str;
    }

    public static ShelfStatus getStatusEnum(int code) {
        for (ShelfStatus type : values()) {
            if (code == type.getCode()) return type;
        }
        return ON;
    }
}
