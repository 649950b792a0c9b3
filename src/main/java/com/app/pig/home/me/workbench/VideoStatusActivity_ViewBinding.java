/*
 * Connects VideoStatusActivity's annotated fields and click handler to its views. The constructor
 * finds each required view under a root view, assigns it to the matching field, and wires the back
 * and add-video views to onClickEvent. unbind undoes all of this and may be called only once.
 */
package com.app.pig.home.me.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.library.widget.EmptyView;
import com.app.pig.R;

public class VideoStatusActivity_ViewBinding implements Unbinder {
  private VideoStatusActivity target;

  /**
   * These two fields keep the clickable views so that unbind can remove their listeners.
   */
  private View view7f0801d0;

  private View view7f080389;

  @UiThread
  public VideoStatusActivity_ViewBinding(VideoStatusActivity target) {
    // Uses the activity window's decor view as the root to search under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoStatusActivity_ViewBinding(final VideoStatusActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing or of another type; the quoted text names
    // the field in that error.
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", AppCompatTextView.class);
    target.tvDisplayCount = Utils.findRequiredViewAsType(source, R.id.tv_display_count, "field 'tvDisplayCount'", AppCompatTextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", AppCompatTextView.class);
    target.layTitle = Utils.findRequiredViewAsType(source, R.id.lay_title, "field 'layTitle'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.EmptyView, "field 'emptyView'", EmptyView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_go_back, "method 'onClickEvent'");
    view7f0801d0 = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so the
    // handler does not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_video, "method 'onClickEvent'");
    view7f080389 = view;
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
    VideoStatusActivity target = this.target;
    // target is cleared before anything else, so a second call fails here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFansCount = null;
    target.tvDisplayCount = null;
    target.tvLikeCount = null;
    target.layTitle = null;
    target.appBarLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.tabLayout = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click handlers.
    view7f0801d0.setOnClickListener(null);
    view7f0801d0 = null;
    view7f080389.setOnClickListener(null);
    view7f080389 = null;
  }
}
