/*
 * Connects VerifyCodeActivity to its layout. It fills the editInputCode field and sends taps on
 * the verify and history buttons to the same onClickEvent, which tells them apart by view id.
 * unbind clears the field and both listeners and may be called only once.
 */
package com.app.pig.home.me.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

/**
 * Binds the views and click handlers that VerifyCodeActivity declares with BindView and OnClick.
 */
public class VerifyCodeActivity_ViewBinding implements Unbinder {

    private VerifyCodeActivity target;

    private View viewTvVerify;
    private View viewTvVerifyHistory;

    @UiThread
    public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
        this.target = target;

        View view;
        // Throws if edit_input_code is missing or is not an AppCompatEditText.
        target.editInputCode = Utils.findRequiredViewAsType(source, R.id.edit_input_code, "field 'editInputCode'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_verify, "method 'onClickEvent'");
        viewTvVerify = view;
        // Being a debounced listener, it drops a tap that arrives before the previous one has
        // finished dispatching, so one quick double tap sends the code only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_verify_history, "method 'onClickEvent'");
        viewTvVerifyHistory = view;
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
        VerifyCodeActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's field is nulled too, so the activity must not read it after unbind.
        target.editInputCode = null;

        viewTvVerify.setOnClickListener(null);
        viewTvVerify = null;
        viewTvVerifyHistory.setOnClickListener(null);
        viewTvVerifyHistory = null;
    }
}
