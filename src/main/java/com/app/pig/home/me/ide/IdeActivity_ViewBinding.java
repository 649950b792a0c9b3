/*
 * Connects IdeActivity's two text fields and picture list from a root view and routes clicks on
 * tv_opinion and tv_submit to onClickEvent. The one-argument constructor uses the activity
 * window's decor view as that root. unbind() nulls the fields and detaches both listeners, and it
 * throws if it is called again.
 */
package com.app.pig.home.me.ide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class IdeActivity_ViewBinding implements Unbinder {
  private IdeActivity target;

  /**
   * Kept so that unbind() can remove the tv_opinion listener. view7f0804a6 does the same for
   * tv_submit.
   */
  private View view7f08044a;

  private View view7f0804a6;

  @UiThread
  public IdeActivity_ViewBinding(IdeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdeActivity_ViewBinding(final IdeActivity target, View source) {
    this.target = target;

    View view;
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", AppCompatEditText.class);
    target.editContact = Utils.findRequiredViewAsType(source, R.id.edit_contact, "field 'editContact'", AppCompatEditText.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_opinion, "method 'onClickEvent'");
    view7f08044a = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's handling
    // has been re-enabled, which limits rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickEvent'");
    view7f0804a6 = view;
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
    IdeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind() hits the exception above rather than a null view.
    this.target = null;

    target.editContent = null;
    target.editContact = null;
    target.rcv = null;

    // The listeners are detached so the views no longer hold references back to the activity.
    view7f08044a.setOnClickListener(null);
    view7f08044a = null;
    view7f0804a6.setOnClickListener(null);
    view7f0804a6 = null;
  }
}
