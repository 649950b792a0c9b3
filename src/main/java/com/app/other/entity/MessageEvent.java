/*
 * Immutable wrapper around one String, built only through getInstance, which returns a new object
 * on each call.
 */
package com.app.other.entity;

/**
 * 消息封装类
 */

public class MessageEvent {
    public final String message;

    public static MessageEvent getInstance(String msg) {
        return new MessageEvent(msg);
    }

    private MessageEvent(String message) {
        this.message = message;
    }
}
