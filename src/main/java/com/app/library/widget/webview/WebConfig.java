/*
 * Configures Tencent X5 web views and loads content into them. init prepares the X5 core once per
 * process. initSettings turns on JavaScript and DOM storage, fits pages to the screen width and
 * sends http and https links back into the same view. It also ties an optional WebProgress to page
 * start, progress and finish, then records the view in CONFIGURED. loadUrl runs initSettings when
 * a progress bar is passed or the view is new, then loads either a url or HTML text.
 */
package com.app.library.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Web view set-up: the X5 environment, the settings and clients of each web view (links open in the
 * same view, the progress bar follows loading), and loading a url or an HTML text.
 */
public class WebConfig {
    /** Web views already set up, so loadUrl does not replace a progress bar given before. */
    private static final Map<WebView, Boolean> CONFIGURED = Collections.synchronizedMap(new WeakHashMap<WebView, Boolean>());

    /**
     * 初始化X5内核: loads an X5 core already on the device, in the background, and downloads none;
     * until one is loaded, web views use the system WebView.
     */
    public static void init(Context context) {
        QbSdk.disAllowThirdAppDownload();
        // Uses the application context, so the SDK keeps no reference to an activity.
        QbSdk.preInit(context.getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
            }
        });
    }

    /**
     * Calling this again replaces both clients, so the last progress bar given is the one updated;
     * a null progress bar means the clients just skip updates.
     */
    public static void initSettings(WebView webView, final WebProgress progress) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, this lays the page out at its own viewport width and zooms
        // it out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Used only for pages that declare no encoding.
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links open in this view; other schemes (tel:, weixin:) are left to the view.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    // Returning true tells the view that the app has handled the link.
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progress != null) progress.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progress != null) progress.hide();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progress != null) progress.setWebProgress(newProgress);
            }
        });
        // The map is weak-keyed, so this entry does not keep a discarded view alive.
        CONFIGURED.put(webView, Boolean.TRUE);
    }

    /**
     * Loads a web address, or shows the text as an HTML page when it is not one; nothing for an
     * empty text. A progress bar given here is wired to the view.
     */
    public static void loadUrl(WebView webView, String content, WebProgress... progress) {
        // A call with no progress argument gets an empty array. Such a call sets up a new view
        // once, with no bar. Later calls skip setup and keep any bar wired earlier.
        if (progress != null && progress.length > 0) {
            initSettings(webView, progress[0]);
        } else if (!CONFIGURED.containsKey(webView)) {
            initSettings(webView, null);
        }
        // Null or empty content still leaves the view set up.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (isUrl(content)) {
            // Only the url form is trimmed; HTML text is passed as is.
            webView.loadUrl(content.trim());
        } else {
            // Text such as "<p>Hi</p>" is rendered as a utf-8 HTML page.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    public static boolean isUrl(String content) {
        String text = content.trim().toLowerCase();
        return text.startsWith("http://") || text.startsWith("https://") || text.startsWith("file://");
    }
}
