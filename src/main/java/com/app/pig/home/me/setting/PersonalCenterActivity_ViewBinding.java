/*
 * Connects PersonalCenterActivity to its layout. Five views are looked up and stored in the
 * activity's fields, and five clickable views get listeners that all forward to onClickEvent,
 * which tells them apart by id. The clickable views are kept here so that unbind can remove their
 * listeners and drop every reference.
 */
package com.app.pig.home.me.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  /**
   * target is non-null from construction until unbind, and unbind uses null to detect a second
   * call.
   */
  private PersonalCenterActivity target;

  private View view2131231031;

  private View view2131231287;

  private View view2131231183;

  private View view2131231243;

  private View view2131231156;

  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    // This constructor uses the window's decor view as the root, so views anywhere in the
    // activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing or has another view type, so a layout
    // change fails at bind time.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", AppCompatImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", AppCompatTextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", AppCompatTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", AppCompatTextView.class);
    target.tvBindingStatus = Utils.findRequiredViewAsType(source, R.id.tv_binding_status, "field 'tvBindingStatus'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_header, "method 'onClickEvent'");
    view2131231031 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap reaches onClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_user_name, "method 'onClickEvent'");
    view2131231287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_gender, "method 'onClickEvent'");
    view2131231183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_phone, "method 'onClickEvent'");
    view2131231243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_binding_status, "method 'onClickEvent'");
    view2131231156 = view;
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
    // target is cleared before anything else, so a repeated call throws instead of running the
    // release steps twice. After that, the activity's view fields and the click listeners are
    // released.
    PersonalCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvUserName = null;
    target.tvGender = null;
    target.tvPhone = null;
    target.tvBindingStatus = null;

    view2131231031.setOnClickListener(null);
    view2131231031 = null;
    view2131231287.setOnClickListener(null);
    view2131231287 = null;
    view2131231183.setOnClickListener(null);
    view2131231183 = null;
    view2131231243.setOnClickListener(null);
    view2131231243 = null;
    view2131231156.setOnClickListener(null);
    view2131231156 = null;
  }
}
