/*
 * Starts WebActivity from the intent that WebActivity.newIntent builds with a title and an
 * address. It checks that the title bar shows the title and that the XWebView reports the address
 * as its URL.
 */
package com.app.library.ui;

import android.content.Intent;
import android.widget.TextView;

import com.app.library.R;
import com.app.library.widget.webview.WebActivity;
import com.app.library.widget.webview.XWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The web page screen shows its title over the X5 web view loading the given address.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTitleAndLoadsTheAddress() {
        Intent intent = WebActivity.newIntent(RuntimeEnvironment.getApplication(), "帮助", "https://example.com/help");
        // setup() runs the activity through create, start and resume, so the checks below see the
        // state reached once the screen is shown.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.title_bar_title);
        assertEquals("帮助", title.getText().toString());
        XWebView webView = activity.findViewById(R.id.webView);
        assertNotNull(webView);
        // The URL is read right after setup with no looper draining, so the load must be started
        // during creation.
        assertEquals("https://example.com/help", webView.getUrl());
        // Destroying the controller runs the activity's lifecycle to its end after the checks.
        controller.destroy();
    }
}
