/*
 * Binds the order-confirmation activity's view fields to views in its layout and clears them
 * again. The one-argument constructor uses the activity window's decor view as the root and passes
 * it to the two-argument constructor. That constructor fills each field by looking up its id with
 * a type check. unbind nulls the same fields and the stored target, so each binding can be cleared
 * only once.
 */
package com.app.pig.home.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.library.widget.QuantityView;
import com.app.library.widget.radiogroup.MultiLineRadioGroup;
import com.app.pig.R;

/**
 * 订单确认
 */
public class OrtherConfirmActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a second unbind is
     * detected.
     */
    private OrtherConfirmActivity target;

    @UiThread
    public OrtherConfirmActivity_ViewBinding(OrtherConfirmActivity target) {
        // The decor view holds the content only after the layout has been set, so this constructor
        // must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrtherConfirmActivity_ViewBinding(OrtherConfirmActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // text names the field in that error.
        target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
        target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
        target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
        target.tv_wallet_price = Utils.findRequiredViewAsType(source, R.id.tv_wallet_price, "field 'tv_wallet_price'", TextView.class);
        target.qv_count = Utils.findRequiredViewAsType(source, R.id.qv_count, "field 'qv_count'", QuantityView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_explain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tv_explain'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_marketPrice = Utils.findRequiredViewAsType(source, R.id.tv_marketPrice, "field 'tv_marketPrice'", TextView.class);
        target.tv_order_count = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tv_order_count'", TextView.class);
        target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
        // The field name differs from the layout id (rg_wallet), so the error text names the field
        // rather than the id.
        target.multiLineRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_wallet, "field 'multiLineRadioGroup'", MultiLineRadioGroup.class);
        target.ll_my_wallet = Utils.findRequiredViewAsType(source, R.id.ll_my_wallet, "field 'll_my_wallet'", LinearLayout.class);
        target.ll_wx_wallet = Utils.findRequiredViewAsType(source, R.id.ll_wx_wallet, "field 'll_wx_wallet'", LinearLayout.class);
        target.ll_zfb_wallet = Utils.findRequiredViewAsType(source, R.id.ll_zfb_wallet, "field 'll_zfb_wallet'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Kept in a local so the fields can still be cleared after the stored reference is
        // dropped.
        OrtherConfirmActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this first makes any later unbind call fail at the null check above.
        this.target = null;

        // Nulling every bound field drops the activity's references to the views.
        target.ll_coupon = null;
        target.tv_pay = null;
        target.tv_coupon = null;
        target.tv_wallet_price = null;
        target.qv_count = null;
        target.img = null;
        target.tv_title = null;
        target.tv_explain = null;
        target.tv_price = null;
        target.tv_marketPrice = null;
        target.tv_order_count = null;
        target.tv_total_price = null;
        target.multiLineRadioGroup = null;
        target.ll_my_wallet = null;
        target.ll_wx_wallet = null;
        target.ll_zfb_wallet = null;
    }
}
