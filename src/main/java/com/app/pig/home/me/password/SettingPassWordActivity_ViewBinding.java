/*
 * Connects SettingPassWordActivity's fields and click handler to its layout. The constructor finds
 * each view by id, casts it to the field's type and assigns it. It also attaches debounced
 * listeners that send taps on both eye icons and the submit button to onClickEvent. The three
 * clickable views are kept in fields so unbind can remove their listeners. unbind may run once
 * only, and afterwards the activity's view fields are null.
 */
package com.app.pig.home.me.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.library.widget.TextViewTimer;
import com.app.pig.R;

public class SettingPassWordActivity_ViewBinding implements Unbinder {
    private SettingPassWordActivity target;

    private View view2131231137;
    private View view2131231094;
    private View view2131231885;

    @UiThread
    public SettingPassWordActivity_ViewBinding(SettingPassWordActivity target) {
        // Uses the window's decor view as the root, so ids anywhere in the activity's layout are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingPassWordActivity_ViewBinding(final SettingPassWordActivity target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted description if the id is absent or the view has a different type,
        // so the layout must keep these ids and classes.
        target.tvSendAuthCode = Utils.findRequiredViewAsType(source, R.id.tv_send_auth_code, "field 'tvSendAuthCode'", TextViewTimer.class);
        target.edit_pay_password = Utils.findRequiredViewAsType(source, R.id.edit_pay_password, "field 'edit_pay_password'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_pay_eye_status, "field 'iv_pay_eye_status' and method 'onClickEvent'");
        target.iv_pay_eye_status = Utils.castView(view, R.id.iv_pay_eye_status, "field 'iv_pay_eye_status'", AppCompatImageView.class);
        view2131231094 = view;
        // Butter Knife's debouncing listener ignores a click that arrives right after another, so
        // a quick double tap on an icon toggles it once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        target.edit_verify_password = Utils.findRequiredViewAsType(source, R.id.edit_verify_password, "field 'edit_verify_password'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_verify_eye_status, "field 'iv_verify_eye_status' and method 'onClickEvent'");
        target.iv_verify_eye_status = Utils.castView(view, R.id.iv_verify_eye_status, "field 'iv_verify_eye_status'", AppCompatImageView.class);
        view2131231137 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        target.edit_auth_code = Utils.findRequiredViewAsType(source, R.id.edit_auth_code, "field 'edit_auth_code'", AppCompatEditText.class);
        // The submit button has no field on the activity, so only the view itself is kept, for
        // removing its listener later.
        view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClickEvent'");
        view2131231885 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingPassWordActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSendAuthCode = null;
        target.edit_pay_password = null;
        target.iv_pay_eye_status = null;
        target.edit_verify_password = null;
        target.iv_verify_eye_status = null;
        target.edit_auth_code = null;

        // Removing the listeners drops the anonymous listeners, which hold a reference to the
        // activity.
        view2131231094.setOnClickListener(null);
        view2131231094 = null;
        view2131231137.setOnClickListener(null);
        view2131231137 = null;
        view2131231885.setOnClickListener(null);
        view2131231885 = null;
    }
}
