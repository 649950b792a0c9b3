/*
 * Keeps the three View constructors of the X5 WebView, so it can be inflated from XML or built in
 * code, and adds no behaviour of its own.
 */
package com.app.library.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: the X5 (Tencent TBS) WebView, which falls back to the system WebView when
 * the X5 core is not installed.
 */
public class XWebView extends WebView {

    public XWebView(Context context) {
        super(context);
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
