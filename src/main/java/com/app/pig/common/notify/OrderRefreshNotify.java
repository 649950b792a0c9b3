/*
 * Signals an order refresh; the posted Object carries no data, only the event itself.
 */
package com.app.pig.common.notify;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class OrderRefreshNotify {

    public static void sendNotify() {
        LiveEventBus.get(EventKey.KEY_EVENT_ORDER_REFRESH).post(new Object());
    }
}
