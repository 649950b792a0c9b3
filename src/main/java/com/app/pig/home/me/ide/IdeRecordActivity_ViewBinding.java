/*
 * Connects IdeRecordActivity's ivType field to the iv_type view. The one-argument constructor uses
 * the activity window's decor view as the root. unbind() clears the field and throws if it is
 * called a second time.
 */
package com.app.pig.home.me.ide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pig.R;

public class IdeRecordActivity_ViewBinding implements Unbinder {
  private IdeRecordActivity target;

  @UiThread
  public IdeRecordActivity_ViewBinding(IdeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdeRecordActivity_ViewBinding(IdeRecordActivity target, View source) {
    this.target = target;

    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdeRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field so that a repeated unbind() fails at the check above instead of
    // running the cleanup again.
    this.target = null;

    target.ivType = null;
  }
}
