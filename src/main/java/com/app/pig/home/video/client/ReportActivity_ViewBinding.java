/*
 * Connects ReportActivity's annotated view fields and its submit click handler to views in the
 * layout, and undoes that wiring in unbind. The constructor looks up the four views by id and
 * assigns them to the activity. unbind clears those fields and the submit listener, and it can run
 * only once.
 */
package com.app.pig.home.video.client;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.library.widget.ShapeButton;
import com.app.pig.R;

public class ReportActivity_ViewBinding implements Unbinder {
    private ReportActivity target;

    private View tvSubmitView;

    @UiThread
    public ReportActivity_ViewBinding(ReportActivity target) {
        // Uses the window's decor view as the root to search, so the activity's layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportActivity_ViewBinding(final ReportActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", AppCompatTextView.class);
        target.edit_input_content = Utils.findRequiredViewAsType(source, R.id.edit_input_content, "field 'edit_input_content'", AppCompatEditText.class);
        target.tv_content_length = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tv_content_length'", AppCompatTextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClickEvent'");
        target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", ShapeButton.class);
        // The submit view is kept so unbind can remove its listener later.
        tvSubmitView = view;
        // The debouncing listener ignores a click that comes too soon after the previous one,
        // which stops a double tap from sending the report twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportActivity target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_reason = null;
        target.edit_input_content = null;
        target.tv_content_length = null;
        target.tv_submit = null;

        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
