/*
 * Binds CollectCodeActivity's views and click handlers to a view tree, and clears them again. The
 * one-argument constructor uses the activity's decor view as the root; the other looks up the
 * scroll view and two image views by id, stores them in the activity's fields, and routes clicks
 * on the back, save and ledger views to onClickEvent through debouncing listeners. unbind nulls
 * target first, so a second call throws IllegalStateException; it then clears the activity fields
 * and removes each click listener.
 */
package com.app.pig.home.me.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class CollectCodeActivity_ViewBinding implements Unbinder {

    private CollectCodeActivity target;

    /**
     * The clicked views are kept so unbind can detach their listeners.
     */
    private View viewGoBack;
    private View viewSavePhoto;
    private View viewSmallLedger;

    @UiThread
    public CollectCodeActivity_ViewBinding(CollectCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollectCodeActivity_ViewBinding(final CollectCodeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or the view is of
        // another type.
        target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", AppCompatImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv, "field 'scrollView'", ScrollView.class);
        target.ivPaymentCode = Utils.findRequiredViewAsType(source, R.id.iv_payment_code, "field 'ivPaymentCode'", AppCompatImageView.class);

        view = Utils.findRequiredView(source, R.id.lay_go_back, "method 'onClickEvent'");
        viewGoBack = view;
        // Debouncing listeners drop clicks that arrive in quick succession, so a double tap calls
        // onClickEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save_photo, "method 'onClickEvent'");
        viewSavePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_small_ledger, "method 'onClickEvent'");
        viewSmallLedger = view;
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
        CollectCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest makes a repeated unbind fail at the check above instead
        // of touching released views.
        this.target = null;

        target.ivCode = null;
        target.scrollView = null;
        target.ivPaymentCode = null;

        viewGoBack.setOnClickListener(null);
        viewGoBack = null;
        viewSavePhoto.setOnClickListener(null);
        viewSavePhoto = null;
        viewSmallLedger.setOnClickListener(null);
        viewSmallLedger = null;
    }
}
