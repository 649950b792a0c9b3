/*
 * Connects GroupPayResultActivity's layout to its code. It looks up tv_price and the three action
 * views under a root view, and routes each click through a debouncing listener to onClickEvent. It
 * keeps the clickable views so unbind can detach them. findRequiredView makes binding fail at once
 * if the layout lacks any of these IDs, rather than on the first click. unbind may run only once.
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
 * 拼团结果
 */

public class GroupPayResultActivity_ViewBinding implements Unbinder {
    private GroupPayResultActivity target;

    /**
     * view7f0803ef holds tv_go_back, view7f08044e holds tv_order_detail and view7f080409 holds
     * tv_invite_friends, kept only so unbind can clear their listeners.
     */
    private View view7f0803ef;
    private View view7f08044e;
    private View view7f080409;

    @UiThread
    public GroupPayResultActivity_ViewBinding(GroupPayResultActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupPayResultActivity_ViewBinding(final GroupPayResultActivity target, View source) {
        this.target = target;

        View view;
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClickEvent'");
        view7f0803ef = view;
        // The debouncing listener drops a second tap that comes in quickly, so one action cannot
        // start twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_detail, "method 'onClickEvent'");
        view7f08044e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_invite_friends, "method 'onClickEvent'");
        view7f080409 = view;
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
        GroupPayResultActivity target = this.target;
        // target is cleared before anything else, so a second unbind call hits this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_price = null;

        view7f0803ef.setOnClickListener(null);
        view7f0803ef = null;
        view7f08044e.setOnClickListener(null);
        view7f08044e = null;
        view7f080409.setOnClickListener(null);
        view7f080409 = null;
    }
}
