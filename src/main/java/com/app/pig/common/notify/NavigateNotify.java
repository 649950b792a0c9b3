/*
 * Posts navigation events on two LiveEventBus channels: the selected tab indicator as an Indicator
 * value, and a background flag as a boxed Boolean.
 */
package com.app.pig.common.notify;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class NavigateNotify {
    public enum Indicator {
        ONE, TWO, THREE, FOUR, FIVE
    }

    public static void sendNotify(Indicator indicator) {
        LiveEventBus.get(EventKey.KEY_EVENT_NAVIGATE_INDICATOR).post(indicator);
    }

    public static void sendNotifyBg(boolean isBg) {
        LiveEventBus.get(EventKey.KEY_EVENT_NAVIGATE_BG).post(isBg);
    }
}
