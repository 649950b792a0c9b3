/*
 * Shows a title bar over an XWebView. newIntent packs a title and a content string into the
 * intent. onCreate reads them back, shows the title and hands the content and progress bar to
 * WebConfig.loadUrl. Both hardware back and the title bar's left button walk the page history
 * before leaving.
 */
package com.app.library.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.app.library.R;
import com.app.library.widget.CommonTitleBar;

/**
 * 网页界面: a title bar with the given title over a web view showing a url or an HTML text.
 */
public class WebActivity extends AppCompatActivity {
    /**
     * Intent extra keys; they are shared only by newIntent and onCreate.
     */
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_CONTENT = "KEY_CONTENT";
    private XWebView webView;

    public static Intent newIntent(Context context, String title, String content) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK or Android refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        WebProgress progress = findViewById(R.id.progress);
        webView = findViewById(R.id.webView);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // A missing title shows as empty text.
        titleBar.getTitleBarTitle().setText(title == null ? "" : title);
        titleBar.getTitleBarLeftBtn().setOnClickListener(v -> onBackPressed());
        // Sets up the view with the progress bar, then loads the content as a url or as HTML text.
        WebConfig.loadUrl(webView, getIntent().getStringExtra(KEY_CONTENT), progress);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages opened inside first.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Frees the web view's resources before the activity goes away.
            webView.destroy();
        }
        super.onDestroy();
    }
}
