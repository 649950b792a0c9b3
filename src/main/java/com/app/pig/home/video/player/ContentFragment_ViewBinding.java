/*
 * Wires a ContentFragment's cancel view to its onClickEvent handler through a debounced click
 * listener, and removes that wiring in unbind. Construct first, then call unbind at most once,
 * because a second call finds target null and throws.
 */
package com.app.pig.home.video.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class ContentFragment_ViewBinding implements Unbinder {
    private ContentFragment target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View view7f0803a3;

    @UiThread
    public ContentFragment_ViewBinding(final ContentFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickEvent'");
        view7f0803a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f0803a3.setOnClickListener(null);
        view7f0803a3 = null;
    }
}
