/*
 * Lists the player states, each with a numeric code and a Chinese label, and maps a raw code back
 * to a state or label, falling back to UNKNOWN when no code matches.
 */
package com.app.player.code.enums;

public enum PlayStatus {

    UNKNOWN(-1, "未知状态"),   //未知
    IDLE(0, "空状态"),         //空闲态
    INIT(1, "初始化状态"),     //初始化
    PREPARED(2, "准备播放"),  //准备完成
    STARTED(3, "开始播放"),   //播放中
    PAUSED(4, "暂停播放"),    //暂停中
    STOPPED(5, "停止播放"),   //停止播放
    COMPLETION(6,"播放结束"),//播放完毕
    ERROR(7, "出错状态");       //出错

    int code;
    String str;

    PlayStatus(int code, String str) {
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
     * Scans values() in order; for example, code 3 returns the STARTED label, while code 9 matches
     * nothing and returns the UNKNOWN label.
     */
    public static String getStr(int code) {
        for (PlayStatus result : values()) {
            if (code == result.getCode())
                return result.getStr();
        }
        return UNKNOWN.str;
    }

    /**
     * Uses the same scan as getStr(int) but returns the constant itself; -1 and any code not in
     * the list both give UNKNOWN.
     */
    public static PlayStatus getStatusEnum(int code) {
        for (PlayStatus result : values()) {
            if (code == result.getCode())
                return result;
        }
        return UNKNOWN;
    }
}
