/*
 * Finds the test screen's text view and button by id in a view tree and writes them into the
 * activity's fields, and unbind sets those fields back to null. The one-argument constructor uses
 * the window's decor view as the root of the tree.
 */
package com.app.pig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.edit_input_content = Utils.findRequiredViewAsType(source, R.id.edit_input_content, "field 'edit_input_content'", AppCompatTextView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // target is cleared just below, so a second unbind throws here and the owner may call it only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_input_content = null;
    target.btnPlay = null;
  }
}
