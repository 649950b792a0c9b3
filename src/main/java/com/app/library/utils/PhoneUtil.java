/*
 * Opens the phone dialer through an ACTION_DIAL intent.
 */
package com.app.library.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Phone helpers.
 */
public class PhoneUtil {

    /**
     * 拨号: opens the dialer with the number filled in (the user presses call).
     */
    public static void dial(Context context, String phone) {
        // A null number becomes an empty tel: uri, which opens the dialer blank.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-activity context needs a new task, otherwise
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
