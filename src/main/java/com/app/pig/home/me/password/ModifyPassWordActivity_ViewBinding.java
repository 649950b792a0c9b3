/*
 * Binds ModifyPassWordActivity's views and click handlers using Butter Knife's Utils and listener
 * classes. The constructor looks up each view under the given root and writes it into the
 * activity's package-private fields. It also attaches a debouncing listener to each clickable view
 * that forwards to onClickEvent. The clickable views are kept in this object's own fields so
 * unbind can detach their listeners later, after which the activity's view fields are null again.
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

import com.app.pig.R;

public class ModifyPassWordActivity_ViewBinding implements Unbinder {

    private ModifyPassWordActivity target;
    private View oldEyeStatusView;
    private View payEyeStatusView;
    private View verifyEyeStatusView;
    private View forgetPasswordView;
    private View settingView;

    /**
     * Uses the activity window's decor view as the lookup root, so the layout must already be set
     * before binding.
     */
    @UiThread
    public ModifyPassWordActivity_ViewBinding(ModifyPassWordActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPassWordActivity_ViewBinding(final ModifyPassWordActivity target, View source) {
        this.target = target;
        // A required lookup fails with the description string naming the field if the id is absent
        // or the view has the wrong type.
        target.edit_old_password = Utils.findRequiredViewAsType(source, R.id.edit_old_password, "field 'edit_old_password'", AppCompatEditText.class);
        View oldEyeView = Utils.findRequiredView(source, R.id.iv_old_eye_status, "field 'iv_old_eye_status' and method 'onClickEvent'");
        target.iv_old_eye_status = Utils.castView(oldEyeView, R.id.iv_old_eye_status, "field 'iv_old_eye_status'", AppCompatImageView.class);
        oldEyeStatusView = oldEyeView;
        // DebouncingOnClickListener lets through only the first of near-simultaneous clicks before
        // forwarding to onClickEvent.
        oldEyeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });

        target.edit_pay_password = Utils.findRequiredViewAsType(source, R.id.edit_pay_password, "field 'edit_pay_password'", AppCompatEditText.class);
        View payEyeView = Utils.findRequiredView(source, R.id.iv_pay_eye_status, "field 'iv_pay_eye_status' and method 'onClickEvent'");
        target.iv_pay_eye_status = Utils.castView(payEyeView, R.id.iv_pay_eye_status, "field 'iv_pay_eye_status'", AppCompatImageView.class);
        payEyeStatusView = payEyeView;
        payEyeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });

        target.edit_verify_password = Utils.findRequiredViewAsType(source, R.id.edit_verify_password, "field 'edit_verify_password'", AppCompatEditText.class);
        View verifyEyeView = Utils.findRequiredView(source, R.id.iv_verify_eye_status, "field 'iv_verify_eye_status' and method 'onClickEvent'");
        target.iv_verify_eye_status = Utils.castView(verifyEyeView, R.id.iv_verify_eye_status, "field 'iv_verify_eye_status'", AppCompatImageView.class);
        verifyEyeStatusView = verifyEyeView;
        verifyEyeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });

        // The two text views are needed only for clicks, so they get no activity field. The shared
        // local is reused, and each view is saved for unbind.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClickEvent'");
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClickEvent'");
        settingView = view;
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
        ModifyPassWordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.edit_old_password = null;
        target.iv_old_eye_status = null;
        target.edit_pay_password = null;
        target.iv_pay_eye_status = null;
        target.edit_verify_password = null;
        target.iv_verify_eye_status = null;

        oldEyeStatusView.setOnClickListener(null);
        oldEyeStatusView = null;
        payEyeStatusView.setOnClickListener(null);
        payEyeStatusView = null;
        verifyEyeStatusView.setOnClickListener(null);
        verifyEyeStatusView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
