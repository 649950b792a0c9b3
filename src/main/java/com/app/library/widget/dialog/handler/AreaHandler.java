package com.app.library.widget.dialog.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the area dialog's messages; keeps the endpoint and request tag of its requests.
 */
public class AreaHandler extends Handler {
    public final String url;
    public final String tag;

    public AreaHandler(Looper looper, String url, String tag) {
        super(looper);
        this.url = url;
        this.tag = tag;
    }
}
