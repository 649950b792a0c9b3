/*
 * Binds PayResultActivity's tv_price and its tv_go_back button under a root view, and sends
 * debounced clicks to onClickEvent. Binding fails at once if the layout lacks either ID. unbind
 * clears the field and the listener, and a second unbind throws.
 */
package com.app.pig.home.mall.pay.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

/**
 * 购买结果
 */

public class PayResultActivity_ViewBinding implements Unbinder {
    private PayResultActivity target;

    /**
     * Keeps the tv_go_back view so unbind can remove its listener.
     */
    private View view7f0803ef;

    @UiThread
    public PayResultActivity_ViewBinding(PayResultActivity target) {
        // The decor view is the root, so the layout must already be set on the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
        this.target = target;

        View view;
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClickEvent'");
        view7f0803ef = view;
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
        PayResultActivity target = this.target;
        // Throws if unbind has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_price = null;

        view7f0803ef.setOnClickListener(null);
        view7f0803ef = null;
    }
}
