/*
 * Binds MemberCodeActivity's four display views to its fields, forwards clicks on the back button
 * to onClickEvent, and undoes both on unbind. Required lookups throw at construction when an id is
 * missing or the view has the wrong type. The back button view is kept here only so unbind can
 * remove its listener; unbind may run once, and a second call throws.
 */
package com.app.pig.home.me.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class MemberCodeActivity_ViewBinding implements Unbinder {
  private MemberCodeActivity target;

  private View view2131231184;

  @UiThread
  public MemberCodeActivity_ViewBinding(MemberCodeActivity target) {
    // Searches the whole window, so this form must run after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberCodeActivity_ViewBinding(final MemberCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", AppCompatTextView.class);
    target.ivHeaderUrl = Utils.findRequiredViewAsType(source, R.id.iv_header_url, "field 'ivHeaderUrl'", AppCompatImageView.class);
    target.ivCodeUrl = Utils.findRequiredViewAsType(source, R.id.iv_code_url, "field 'ivCodeUrl'", AppCompatImageView.class);
    target.tvCodeNum = Utils.findRequiredViewAsType(source, R.id.tv_code_num, "field 'tvCodeNum'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.lay_go_back, "method 'onClickEvent'");
    view2131231184 = view;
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
    MemberCodeActivity target = this.target;
    // target is cleared before the fields, so a repeat call fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.ivHeaderUrl = null;
    target.ivCodeUrl = null;
    target.tvCodeNum = null;

    // The listener is removed because it holds the activity; dropping only the reference would
    // leave it attached to the view.
    view2131231184.setOnClickListener(null);
    view2131231184 = null;
  }
}
