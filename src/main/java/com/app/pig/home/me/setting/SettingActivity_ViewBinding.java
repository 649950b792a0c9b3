/*
 * Connects SettingActivity to its layout. The constructor looks up the version text view and seven
 * tappable rows or buttons, stores each clickable view, and routes every tap to the single
 * target.onClickEvent, which tells the taps apart by the view passed in. unbind undoes this: it
 * drops the target, clears tvVersion and removes each listener, and it can run only once. The
 * activity's layout must already be in place before binding, because a lookup fails on a missing
 * id.
 */
package com.app.pig.home.me.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what makes a second unbind throw.
   */
  private SettingActivity target;

  /**
   * Each clicked view is kept only so unbind can remove its listener; all seven fields follow this
   * pattern.
   */
  private View view_lay_personal_center;

  private View view_lay_pay_password;

  private View view_lay_feedback;

  private View view_lay_version_update;

  private View view_lay_about_us;

  private View view_lay_help_center;

  private View view_tv_login_out;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no source given, views are searched from the window's decor view, so the whole activity
    // layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tv_version is absent or is not an AppCompatTextView; the quoted text names the
    // member in that error.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.lay_personal_center, "method 'onClickEvent'");
    view_lay_personal_center = view;
    // The debouncing listener drops a tap that arrives while another debounced tap is still being
    // handled, so a double tap does not run onClickEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_pay_password, "method 'onClickEvent'");
    view_lay_pay_password = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_feedback, "method 'onClickEvent'");
    view_lay_feedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_version_update, "method 'onClickEvent'");
    view_lay_version_update = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_about_us, "method 'onClickEvent'");
    view_lay_about_us = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_help_center, "method 'onClickEvent'");
    view_lay_help_center = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onClickEvent'");
    view_tv_login_out = view;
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
    SettingActivity target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;

    // Removing the listener lets the anonymous class, which holds target, be released along with
    // this binding.
    view_lay_personal_center.setOnClickListener(null);
    view_lay_personal_center = null;
    view_lay_pay_password.setOnClickListener(null);
    view_lay_pay_password = null;
    view_lay_feedback.setOnClickListener(null);
    view_lay_feedback = null;
    view_lay_version_update.setOnClickListener(null);
    view_lay_version_update = null;
    view_lay_about_us.setOnClickListener(null);
    view_lay_about_us = null;
    view_lay_help_center.setOnClickListener(null);
    view_lay_help_center = null;
    view_tv_login_out.setOnClickListener(null);
    view_tv_login_out = null;
  }
}
