/*
 * Connects the activity's iv_type view to its ivType field and later releases it. The
 * single-argument constructor searches the window's decor view. Unbind clears the field and
 * forgets the target, so a second unbind throws IllegalStateException.
 */
package com.app.pig.home.me.order.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pig.R;

public class ChargeOrderActivity_ViewBinding implements Unbinder {
  private ChargeOrderActivity target;

  @UiThread
  public ChargeOrderActivity_ViewBinding(ChargeOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeOrderActivity_ViewBinding(ChargeOrderActivity target, View source) {
    this.target = target;

    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivType = null;
  }
}
