/*
 * Binds HomeFragment's view fields to views found by id inside a source view, and sends clicks on
 * the lead layout and the search icon to the fragment's onClickEvent through debouncing listeners.
 * The constructor does every lookup and wires the listeners; unbind reverses that by nulling the
 * fragment's fields and detaching both listeners. The two clickable views are also kept in this
 * object, so unbind can still reach them. unbind works once per binding; a second call throws.
 */
package com.app.pig.home.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept apart from target.layLead so unbind can detach its listener without relying on the
   * fragment's field.
   */
  private View viewLayLead;

  private View viewIvSearch;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.layIntercept = Utils.findRequiredViewAsType(source, R.id.lay_Intercept, "field 'layIntercept'", ViewGroup.class);
    // The view is found first and cast afterwards, so the same raw reference can be stored and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.lay_lead, "field 'layLead' and method 'onClickEvent'");
    target.layLead = Utils.castView(view, R.id.lay_lead, "field 'layLead'", LinearLayout.class);
    viewLayLead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEvent(clickedView);
      }
    });
    target.tvNetStatus = Utils.findRequiredViewAsType(source, R.id.tv_net_status, "field 'tvNetStatus'", AppCompatTextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClickEvent'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", AppCompatImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEvent(clickedView);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of silently
    // clearing things again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layIntercept = null;
    target.layLead = null;
    target.tvNetStatus = null;
    target.topContainer = null;
    target.ivSearch = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listener.
    viewLayLead.setOnClickListener(null);
    viewLayLead = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
  }
}
