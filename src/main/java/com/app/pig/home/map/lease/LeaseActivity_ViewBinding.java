/*
 * Connects LeaseActivity to its layout. The constructor looks up six views into the activity's
 * fields and routes clicks on four views to onClickEvent, keeping each clickable view so that
 * unbind can detach it. unbind reverses all of this by clearing the fields and listeners, and it
 * may run only once per binding.
 */
package com.app.pig.home.map.lease;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class LeaseActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind, and unbind uses null here to detect a second
     * call.
     */
    private LeaseActivity target;

    private View lay_go_backView;
    private View tv_user_agreementView;
    private View tv_authorize_bookView;
    private View lay_to_payView;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * set before this runs.
     */
    @UiThread
    public LeaseActivity_ViewBinding(LeaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LeaseActivity_ViewBinding(final LeaseActivity target, View source) {
        this.target = target;


        // Each lookup throws when the id is missing or the view is not of the field's type, and
        // the quoted text names the field in that message.
        target.tv_rental_fee = Utils.findRequiredViewAsType(source, R.id.tv_rental_fee, "field 'tv_rental_fee'", AppCompatTextView.class);
        target.tv_rental_instructions = Utils.findRequiredViewAsType(source, R.id.tv_rental_instructions, "field 'tv_rental_instructions'", AppCompatTextView.class);
        target.tv_deposit_free = Utils.findRequiredViewAsType(source, R.id.tv_deposit_free, "field 'tv_deposit_free'", AppCompatTextView.class);
        target.tv_free_price = Utils.findRequiredViewAsType(source, R.id.tv_free_price, "field 'tv_free_price'", AppCompatTextView.class);
        target.chb_user_agreement = Utils.findRequiredViewAsType(source, R.id.chb_user_agreement, "field 'chb_user_agreement'", AppCompatCheckBox.class);
        target.chb_authorize_book = Utils.findRequiredViewAsType(source, R.id.chb_authorize_book, "field 'chb_authorize_book'", AppCompatCheckBox.class);

        // Click views are kept in fields only so that unbind can remove their listeners.
        lay_go_backView = Utils.findRequiredView(source, R.id.lay_go_back, "method 'onClickEvent'");
        // DebouncingOnClickListener ignores further clicks until the pending one has been handled.
        lay_go_backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickEvent(view);
            }
        });

        tv_user_agreementView = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onClickEvent'");
        tv_user_agreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickEvent(view);
            }
        });

        tv_authorize_bookView = Utils.findRequiredView(source, R.id.tv_authorize_book, "method 'onClickEvent'");
        tv_authorize_bookView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickEvent(view);
            }
        });

        lay_to_payView = Utils.findRequiredView(source, R.id.lay_to_pay, "method 'onClickEvent'");
        // Taps on pay pass through the same debounce before they reach checkData.
        lay_to_payView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickEvent(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaseActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later unbind fails the check above.
        this.target = null;


        target.tv_rental_fee = null;
        target.tv_rental_instructions = null;
        target.tv_deposit_free = null;
        target.tv_free_price = null;
        target.chb_user_agreement = null;
        target.chb_authorize_book = null;


        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        lay_go_backView.setOnClickListener(null);
        lay_go_backView = null;
        tv_user_agreementView.setOnClickListener(null);
        tv_user_agreementView = null;
        tv_authorize_bookView.setOnClickListener(null);
        tv_authorize_bookView = null;
        lay_to_payView.setOnClickListener(null);
        lay_to_payView = null;
    }
}
