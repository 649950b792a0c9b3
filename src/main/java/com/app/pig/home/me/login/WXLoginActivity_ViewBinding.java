/*
 * Connects WXLoginActivity's two clickable views to its onClickEvent method and undoes that on
 * unbind. Each view is found in the given root, given a debouncing click listener, and kept in a
 * field so unbind can clear it.
 */
package com.app.pig.home.me.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class WXLoginActivity_ViewBinding implements Unbinder {
    private WXLoginActivity target;

    private View layGoBackView;
    private View tvLoginView;

    @UiThread
    public WXLoginActivity_ViewBinding(WXLoginActivity target) {
        // Uses the window's decor view as the root, so the target's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WXLoginActivity_ViewBinding(final WXLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the root; the text names the bound
        // method for that error.
        view = Utils.findRequiredView(source, R.id.lay_go_back, "method 'onClickEvent'");
        layGoBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClickEvent'");
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickEvent(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        layGoBackView.setOnClickListener(null);
        layGoBackView = null;
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
    }
}
