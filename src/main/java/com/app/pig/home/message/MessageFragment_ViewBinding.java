/*
 * Connects MessageFragment's three header tiles to its fields and click handler. Each view is
 * looked up by id in the source view, cast to RelativeLayout, stored on the fragment, and given a
 * listener that forwards clicks to onTopClickEvent. The views are also kept here so that unbind
 * can detach their listeners after the fragment's fields have been cleared.
 */
package com.app.pig.home.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * Separate references to the bound views, kept so unbind can still reach them after it nulls the
   * fragment's fields.
   */
  private View rlSystemView;
  private View rlEventsView;
  private View rlServiceView;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.rl_system, "field 'rl_system' and method 'onTopClickEvent'");
    target.rl_system = Utils.castView(view, R.id.rl_system, "field 'rl_system'", RelativeLayout.class);
    rlSystemView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap calls
    // onTopClickEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTopClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_events, "field 'rl_events' and method 'onTopClickEvent'");
    target.rl_events = Utils.castView(view, R.id.rl_events, "field 'rl_events'", RelativeLayout.class);
    rlEventsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTopClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_service, "field 'rl_service' and method 'onTopClickEvent'");
    target.rl_service = Utils.castView(view, R.id.rl_service, "field 'rl_service'", RelativeLayout.class);
    rlServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTopClickEvent(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_system = null;
    target.rl_events = null;
    target.rl_service = null;

    // Removing the listeners stops the views from holding references back to the fragment after
    // unbinding.
    rlSystemView.setOnClickListener(null);
    rlSystemView = null;
    rlEventsView.setOnClickListener(null);
    rlEventsView = null;
    rlServiceView.setOnClickListener(null);
    rlServiceView = null;
  }
}
