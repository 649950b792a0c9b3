/*
 * Connects LeaseResultActivity to its layout by filling the status image, status text and prompt
 * fields and sending clicks on the two back views to onClickEvent. unbind clears those fields and
 * listeners, and it may run only once per binding.
 */
package com.app.pig.home.map.lease;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class LeaseResultActivity_ViewBinding implements Unbinder {
    private LeaseResultActivity target;

    private View lay_go_backView;
    private View tv_go_backView;

    /**
     * Searches the activity's decor view, so the content view must already be set.
     */
    @UiThread
    public LeaseResultActivity_ViewBinding(LeaseResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LeaseResultActivity_ViewBinding(final LeaseResultActivity target, View source) {
        this.target = target;


        // A missing id or a wrong view type makes the lookup throw, and the message names the
        // field.
        target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", AppCompatImageView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", AppCompatTextView.class);
        target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", AppCompatTextView.class);


        lay_go_backView = Utils.findRequiredView(source, R.id.lay_go_back, "method 'onClickEvent'");
        // The debouncing listener ignores a repeat click until the pending one has been handled.
        lay_go_backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickEvent(view);
            }
        });

        tv_go_backView = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClickEvent'");
        tv_go_backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickEvent(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaseResultActivity target = this.target;
        // A null target means unbind already ran, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.iv_status = null;
        target.tv_status = null;
        target.tv_prompt = null;

        // Listeners are removed so the views stop calling into the finished activity.
        lay_go_backView.setOnClickListener(null);
        lay_go_backView = null;
        tv_go_backView.setOnClickListener(null);
        tv_go_backView = null;
    }
}
