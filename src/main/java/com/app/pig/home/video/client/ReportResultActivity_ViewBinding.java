/*
 * Wires ReportResultActivity's go-back view to its onClickEvent handler through a debounced click
 * listener, and removes that listener on unbind. It sets no fields of the activity.
 */
package com.app.pig.home.video.client;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class ReportResultActivity_ViewBinding implements Unbinder {
    private ReportResultActivity target;

    private View tvGoBackView;

    @UiThread
    public ReportResultActivity_ViewBinding(ReportResultActivity target) {
        // Searches from the window's decor view, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportResultActivity_ViewBinding(final ReportResultActivity target, View source) {
        this.target = target;


        View view;
        // Throws if the layout has no tv_go_back view; the quoted text names the handler in that
        // error.
        view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClickEvent'");
        tvGoBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ReportResultActivity target = this.target;
        // Unbinding twice throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        tvGoBackView.setOnClickListener(null);
        tvGoBackView = null;
    }
}
