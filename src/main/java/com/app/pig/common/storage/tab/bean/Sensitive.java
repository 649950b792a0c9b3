/*
 * Config record with an isShow flag; getType turns an int into GAME for 0 (GAME's ordinal) and
 * MESSAGE for anything else.
 */
package com.app.pig.common.storage.tab.bean;

public class Sensitive {
    public int isShow;

    public Type getType(int flag) {

        Type type = Type.MESSAGE;
        if (flag == Type.GAME.ordinal()) {
            type = Type.GAME;
        }
        return type;
    }

    public enum Type {
        GAME,//游戏
        MESSAGE//消息
    }
}
