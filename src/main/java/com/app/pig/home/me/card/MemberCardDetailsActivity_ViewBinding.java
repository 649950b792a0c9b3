/*
 * Butter Knife binding that, when built, finds the magic indicator and the view pager in the
 * activity's views and assigns them to its fields; unbind clears both fields again.
 * findRequiredViewAsType throws when a view is absent or of another type, so the layout must
 * contain both ids with those types. unbind may run only once: a second call throws
 * IllegalStateException.
 */
package com.app.pig.home.me.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pig.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class MemberCardDetailsActivity_ViewBinding implements Unbinder {
  private MemberCardDetailsActivity target;

  @UiThread
  public MemberCardDetailsActivity_ViewBinding(MemberCardDetailsActivity target) {
    // Uses the window's decor view, so it must run after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberCardDetailsActivity_ViewBinding(final MemberCardDetailsActivity target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCardDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;

  }
}
