/*
 * Butter Knife binding that sends clicks on both buttons of the failure page to the activity's
 * onClickEvent, which gets the tapped view and can tell the buttons apart by its id. The views are
 * kept in fields only so that unbind can remove their listeners. DebouncingOnClickListener ignores
 * further clicks until the main thread has handled the current one. findRequiredView throws when
 * either id is missing from the layout.
 */
package com.app.pig.home.me.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class NameAuthFailActivity_ViewBinding implements Unbinder {
  private NameAuthFailActivity target;

  private View view_tv_go_back;

  private View view_tv_go_me;

  @UiThread
  public NameAuthFailActivity_ViewBinding(NameAuthFailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameAuthFailActivity_ViewBinding(final NameAuthFailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClickEvent'");
    view_tv_go_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_me, "method 'onClickEvent'");
    view_tv_go_me = view;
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
    NameAuthFailActivity target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops their references to the activity.
    view_tv_go_back.setOnClickListener(null);
    view_tv_go_back = null;
    view_tv_go_me.setOnClickListener(null);
    view_tv_go_me = null;
  }
}
