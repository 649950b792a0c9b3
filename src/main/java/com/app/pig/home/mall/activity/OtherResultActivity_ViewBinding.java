/*
 * Binds the payment-result activity's seven view fields to views in its layout and clears them on
 * unbind. The one-argument constructor takes the window's decor view as the root, so it must run
 * after the layout is set.
 */
package com.app.pig.home.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pig.R;

/**
 * 支付状态
 */
public class OtherResultActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind then throws.
     */
    private OtherResultActivity target;

    @UiThread
    public OtherResultActivity_ViewBinding(OtherResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtherResultActivity_ViewBinding(OtherResultActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is missing or the view has the
        // wrong type.
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
        target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
        target.tv_order_detail = Utils.findRequiredViewAsType(source, R.id.tv_order_detail, "field 'tv_order_detail'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OtherResultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that repeated unbinds are rejected.
        this.target = null;

        target.tv_price = null;
        target.tv_share = null;
        target.tv_back = null;
        target.tv_order_detail = null;
        target.tv_unit = null;
        target.tv_tip = null;
        target.ll_bottom = null;
    }
}
