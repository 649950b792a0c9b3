/*
 * Connects BusinessActivity's view fields and its onClickEvent handler to the views in a layout
 * tree. The constructor looks up each view by id, casts it to the field's type and assigns it on
 * the target. The five clickable views also get a debouncing listener that forwards to
 * onClickEvent, and they are kept in the view fields so unbind can detach them. unbind reverses
 * all of this once, clearing the target's fields and listeners; a second call throws.
 */
package com.app.pig.home.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.library.widget.ShapeButton;
import com.app.library.widget.banner.MyBanner;
import com.app.pig.R;

public class BusinessActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null and uses that null to detect a repeated call.
   */
  private BusinessActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131231115;

  private View view2131231624;

  private View view2131231626;

  private View view2131231649;

  private View view2131231033;

  @UiThread
  public BusinessActivity_ViewBinding(BusinessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessActivity_ViewBinding(final BusinessActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.CoordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.my_banner = Utils.findRequiredViewAsType(source, R.id.my_banner, "field 'my_banner'", MyBanner.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", AppCompatImageView.class);
    // tv_add_attention is both a field and a click source, so it is found as a plain view, cast,
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_add_attention, "field 'tv_add_attention' and method 'onClickEvent'");
    target.tv_add_attention = Utils.castView(view, R.id.tv_add_attention, "field 'tv_add_attention'", ShapeButton.class);
    view2131231624 = view;
    // The debouncing listener drops clicks that arrive before the previous one is released, so a
    // fast double tap reaches onClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'tv_call' and method 'onClickEvent'");
    target.tv_call = Utils.castView(view, R.id.tv_call, "field 'tv_call'", AppCompatTextView.class);
    view2131231649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tv_address' and method 'onClickEvent'");
    target.tv_address = Utils.castView(view, R.id.tv_address, "field 'tv_address'", AppCompatTextView.class);
    view2131231626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.tv_business_name = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tv_business_name'", AppCompatTextView.class);
    target.tv_shop_rebate = Utils.findRequiredViewAsType(source, R.id.tv_shop_rebate, "field 'tv_shop_rebate'", ShapeButton.class);
    target.tv_business_address = Utils.findRequiredViewAsType(source, R.id.tv_business_address, "field 'tv_business_address'", AppCompatTextView.class);
    target.tv_business_hours = Utils.findRequiredViewAsType(source, R.id.tv_business_hours, "field 'tv_business_hours'", AppCompatTextView.class);
    target.tv_can_hire = Utils.findRequiredViewAsType(source, R.id.tv_can_hire, "field 'tv_can_hire'", AppCompatTextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Back and share have no field; only the listener and the stored view are kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickEvent'");
    view2131231033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClickEvent'");
    view2131231115 = view;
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
    // Copying into a local before nulling keeps access to the fields after the guard clears
    // this.target.
    BusinessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.my_banner = null;
    target.iv_image = null;
    target.tv_add_attention = null;
    target.tv_call = null;
    target.tv_address = null;
    target.tv_business_name = null;
    target.tv_shop_rebate = null;
    target.tv_business_address = null;
    target.tv_business_hours = null;
    target.tv_can_hire = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Detaching each listener drops its reference to the activity, so holding this binding no
    // longer keeps the activity alive.
    view2131231624.setOnClickListener(null);
    view2131231624 = null;
    view2131231649.setOnClickListener(null);
    view2131231649 = null;
    view2131231626.setOnClickListener(null);
    view2131231626 = null;
    view2131231033.setOnClickListener(null);
    view2131231033 = null;
    view2131231115.setOnClickListener(null);
    view2131231115 = null;
  }
}
