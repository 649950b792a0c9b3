/*
 * Binds and unbinds TitleTestActivity's rcv field. Construction looks the view up by id in the
 * given root view, and unbind sets the field back to null.
 */
package com.app.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TitleTestActivity_ViewBinding implements Unbinder {
  private TitleTestActivity target;

  @UiThread
  public TitleTestActivity_ViewBinding(TitleTestActivity target) {
    // The one-argument constructor searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TitleTestActivity_ViewBinding(TitleTestActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a RecyclerView, and
    // uses the given field description in its message.
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleTestActivity target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
  }
}
