/*
 * Connects ProtocolActivity's loadingView and tvDescribe fields and routes the agree and quit
 * buttons to onClickEvent. unbind reverses all of it, dropping the field references and the click
 * listeners.
 */
package com.app.pig.protocol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ProtocolActivity_ViewBinding implements Unbinder {
  private ProtocolActivity target;

  /**
   * Kept so that unbind can detach the listeners from the two buttons.
   */
  private View agreeView;
  private View quitView;

  @UiThread
  public ProtocolActivity_ViewBinding(ProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProtocolActivity_ViewBinding(final ProtocolActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or has another view type, naming the field in
    // the message.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.avi, "field 'loadingView'", AVLoadingIndicatorView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onClickEvent'");
    agreeView = view;
    // With a debouncing listener, a repeat tap arriving before the first has been processed is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onClickEvent'");
    quitView = view;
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
    ProtocolActivity target = this.target;
    // Calling unbind twice fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.tvDescribe = null;

    // Clearing the listeners lets the buttons drop their reference to the activity.
    agreeView.setOnClickListener(null);
    agreeView = null;
    quitView.setOnClickListener(null);
    quitView = null;
  }
}
