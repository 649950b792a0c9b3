/*
 * Shows a fixed web page inside a lazily loaded fragment. The page load is started from initData,
 * and the progress bar and web view are injected through the Butter Knife fields.
 */
package com.app.pig.home.game;

import android.view.View;

import butterknife.BindView;

import com.app.base.fragment.lazy.BaseFragment;
import com.app.library.widget.webview.WebConfig;
import com.app.library.widget.webview.WebProgress;
import com.app.library.widget.webview.XWebView;
import com.app.pig.R;

public class GameFragment extends BaseFragment {

    @BindView(R.id.progress)
    WebProgress progress;
    @BindView(R.id.webView)
    XWebView webView;

    private final static String URL = "https://games.app.example/";

    @Override
    protected void initUI(View mInflateView) {

    }

    @Override
    protected void initData() {
        // Loading happens in initData rather than initUI, and WebConfig ties the progress view to
        // the load.
        WebConfig.loadUrl(webView, URL, progress);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_fragment_game;
    }
}
