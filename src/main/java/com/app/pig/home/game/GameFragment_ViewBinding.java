/*
 * Butter Knife binding for GameFragment: the constructor finds the progress and web views in the
 * inflated root and assigns them to the fragment's fields. unbind clears them once.
 */
package com.app.pig.home.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.library.widget.webview.WebProgress;
import com.app.library.widget.webview.XWebView;
import com.app.pig.R;

public class GameFragment_ViewBinding implements Unbinder {
    private GameFragment target;

    @UiThread
    public GameFragment_ViewBinding(GameFragment target, View source) {
        this.target = target;

        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", WebProgress.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", XWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameFragment target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progress = null;
        target.webView = null;
    }
}
