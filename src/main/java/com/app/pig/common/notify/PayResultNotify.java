/*
 * Posts whether a payment succeeded, as a Boolean on the pay-result channel.
 */
package com.app.pig.common.notify;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class PayResultNotify {

    public static void sendNotify(boolean isSuccess) {
        LiveEventBus.get(EventKey.KEY_EVENT_PAY_RESULT).post(isSuccess);
    }
}
