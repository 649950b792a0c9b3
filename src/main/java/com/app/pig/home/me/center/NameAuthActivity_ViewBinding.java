/*
 * Connects NameAuthActivity's annotated fields and click handler to its layout. The constructor
 * looks up each required view under a root, by default the window's decor view. It assigns the two
 * text fields and three image views, and routes taps on the three images and the next-step button
 * to onClickEvent through debouncing listeners. unbind reverses this once, clearing the fields and
 * listeners.
 */
package com.app.pig.home.me.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class NameAuthActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private NameAuthActivity target;

  /**
   * view7f08017e and the three fields below keep the clickable views so unbind can detach their
   * listeners: iv_positive, iv_reverse, iv_photo and the next-step button, in that order.
   */
  private View view7f08017e;

  private View view7f080185;

  private View view7f08017b;

  private View view7f080435;

  @UiThread
  public NameAuthActivity_ViewBinding(NameAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameAuthActivity_ViewBinding(final NameAuthActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the layout lacks the id
    // or holds another view type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", AppCompatEditText.class);
    target.tv_identity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tv_identity'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_positive, "field 'iv_positive' and method 'onClickEvent'");
    target.iv_positive = Utils.castView(view, R.id.iv_positive, "field 'iv_positive'", AppCompatImageView.class);
    view7f08017e = view;
    // DebouncingOnClickListener suppresses a tap arriving right after another, so a double tap on
    // a slot runs onClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reverse, "field 'iv_reverse' and method 'onClickEvent'");
    target.iv_reverse = Utils.castView(view, R.id.iv_reverse, "field 'iv_reverse'", AppCompatImageView.class);
    view7f080185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'onClickEvent'");
    target.iv_photo = Utils.castView(view, R.id.iv_photo, "field 'iv_photo'", AppCompatImageView.class);
    view7f08017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    // The next-step button has no field, so only its listener is kept.
    view = Utils.findRequiredView(source, R.id.tv_next_step, "method 'onClickEvent'");
    view7f080435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NameAuthActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_identity = null;
    target.iv_positive = null;
    target.iv_reverse = null;
    target.iv_photo = null;

    view7f08017e.setOnClickListener(null);
    view7f08017e = null;
    view7f080185.setOnClickListener(null);
    view7f080185 = null;
    view7f08017b.setOnClickListener(null);
    view7f08017b = null;
    view7f080435.setOnClickListener(null);
    view7f080435 = null;
  }
}
