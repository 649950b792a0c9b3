/*
 * Connects FaultActivity to its layout. Both text fields are looked up and assigned, and taps on
 * the submit button go to onClickEvent. unbind reverses this once, clearing the fields and the
 * listener, and throws if called again.
 */
package com.app.pig.home.scan.fault;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

/**
 * Binds the views and click handlers that FaultActivity declares with BindView and OnClick.
 */
public class FaultActivity_ViewBinding implements Unbinder {

    private FaultActivity target;

    private View viewTvSubmit;

    @UiThread
    public FaultActivity_ViewBinding(FaultActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must be in place
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FaultActivity_ViewBinding(final FaultActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or of another type, naming the field in the
        // message.
        target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", AppCompatEditText.class);
        target.editContact = Utils.findRequiredViewAsType(source, R.id.edit_contact, "field 'editContact'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickEvent'");
        viewTvSubmit = view;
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
        FaultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are nulled, so the activity must not touch them after unbind.
        target.editContent = null;
        target.editContact = null;

        viewTvSubmit.setOnClickListener(null);
        viewTvSubmit = null;
    }
}
