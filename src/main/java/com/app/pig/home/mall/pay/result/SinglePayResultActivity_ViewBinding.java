/*
 * Binds SinglePayResultActivity's tv_price and its tv_go_back and tv_order_detail buttons under a
 * root view. Both buttons send debounced clicks to onClickEvent, which tells them apart by view
 * ID. A layout missing any ID fails at bind time, and unbind detaches both listeners and may run
 * only once.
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
 * 普通购买结果
 */

public class SinglePayResultActivity_ViewBinding implements Unbinder {
    private SinglePayResultActivity target;

    /**
     * view7f0803ef holds tv_go_back and view7f08044e holds tv_order_detail, kept so unbind can
     * clear their listeners.
     */
    private View view7f0803ef;
    private View view7f08044e;

    @UiThread
    public SinglePayResultActivity_ViewBinding(SinglePayResultActivity target) {
        // Takes the decor view as the root, so the layout must already be set on the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SinglePayResultActivity_ViewBinding(final SinglePayResultActivity target, View source) {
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
        view = Utils.findRequiredView(source, R.id.tv_order_detail, "method 'onClickEvent'");
        view7f08044e = view;
        // Both buttons share onClickEvent, which branches on the clicked view's ID.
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
        SinglePayResultActivity target = this.target;
        // Clearing target first makes a repeated unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_price = null;

        view7f0803ef.setOnClickListener(null);
        view7f0803ef = null;
        view7f08044e.setOnClickListener(null);
        view7f08044e = null;
    }
}
