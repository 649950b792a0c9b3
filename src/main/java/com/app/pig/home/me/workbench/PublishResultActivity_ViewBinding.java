/*
 * Connects the back button of PublishResultActivity to its onClickEvent and removes that link on
 * unbind. The constructor must run after the activity's layout is set, and unbind may run only
 * once.
 */
package com.app.pig.home.me.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

/**
 * Binds the views and click handlers that PublishResultActivity declares with BindView and OnClick.
 */
public class PublishResultActivity_ViewBinding implements Unbinder {

    private PublishResultActivity target;

    private View viewTvGoBack;

    @UiThread
    public PublishResultActivity_ViewBinding(PublishResultActivity target) {
        // The lookup searches the whole window, so the activity's content view must already be set
        // or the required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishResultActivity_ViewBinding(final PublishResultActivity target, View source) {
        this.target = target;

        View view;
        // Throws if tv_go_back is missing from the layout; the description string names the method
        // in that error.
        view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClickEvent'");
        viewTvGoBack = view;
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
        PublishResultActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewTvGoBack.setOnClickListener(null);
        viewTvGoBack = null;
    }
}
