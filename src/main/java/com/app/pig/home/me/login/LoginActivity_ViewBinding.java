/*
 * Connects LoginActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id, stores it on the target and routes four clicks to
 * onClickEvent; unbind undoes all of it. Call unbind only once, after which the target's fields
 * are null.
 */
package com.app.pig.home.me.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.library.widget.TextViewTimer;
import com.app.pig.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View layGoBackView;
    private View tvLoginView;
    private View tvOneKeyLoginView;
    private View ivWxLoginView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // The decor view is the search root, so the activity's layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // If a required view is missing from the layout, construction fails rather than leaving a
        // null field.
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", AppCompatEditText.class);
        target.edit_auth_code = Utils.findRequiredViewAsType(source, R.id.edit_auth_code, "field 'edit_auth_code'", AppCompatEditText.class);
        target.tvSendAuthCode = Utils.findRequiredViewAsType(source, R.id.tv_send_auth_code, "field 'tvSendAuthCode'", TextViewTimer.class);
        // One debouncing listener serves all four views, and onClickEvent tells them apart by id.
        // Rapid repeat clicks are dropped.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        };
        view = Utils.findRequiredView(source, R.id.lay_go_back, "method 'onClickEvent'");
        // Each view is kept so that unbind can remove its listener.
        layGoBackView = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClickEvent'");
        tvLoginView = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.tv_one_key_login, "method 'onClickEvent'");
        tvOneKeyLoginView = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.iv_wx_login, "method 'onClickEvent'");
        ivWxLoginView = view;
        view.setOnClickListener(listener);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_phone = null;
        target.edit_auth_code = null;
        target.tvSendAuthCode = null;

        // Clearing the listeners drops the views' references to the listener, which holds the
        // target.
        layGoBackView.setOnClickListener(null);
        layGoBackView = null;
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
        tvOneKeyLoginView.setOnClickListener(null);
        tvOneKeyLoginView = null;
        ivWxLoginView.setOnClickListener(null);
        ivWxLoginView = null;
    }
}
