/*
 * Converts dp to whole pixels with the system display density; adding 0.5 before the int cast
 * rounds to the nearest pixel, so 10 dp at density 1.5 gives 15.
 */
package com.app.other.utils;

import android.content.res.Resources;

/**
 * Screen measures of the device.
 */
public class DeviceUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
