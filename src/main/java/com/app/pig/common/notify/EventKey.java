/*
 * String keys for LiveEventBus channels, each value equal to its constant name; senders and
 * observers meet only when they use the same key. Each key is posted by one of the notify classes
 * in this package, each with its own payload type.
 */
package com.app.pig.common.notify;

public class EventKey {
    public static final String KEY_EVENT_NAVIGATE_INDICATOR = "KEY_EVENT_NAVIGATE_INDICATOR";
    public static final String KEY_EVENT_NAVIGATE_BG = "KEY_EVENT_NAVIGATE_BG";
    public static final String KEY_EVENT_SEARCH_KEY_WORD = "KEY_EVENT_SEARCH_KEY_WORD";
    public static final String KEY_EVENT_VIDEO_RESULT = "KEY_EVENT_VIDEO_RESULT";
    public static final String KEY_EVENT_VIDEO_UPDATE = "KEY_EVENT_VIDEO_UPDATE";
    public static final String KEY_EVENT_PAY_RESULT = "KEY_EVENT_PAY_RESULT";
    public static final String KEY_EVENT_ORDER_REFRESH = "KEY_EVENT_ORDER_REFRESH";
}
