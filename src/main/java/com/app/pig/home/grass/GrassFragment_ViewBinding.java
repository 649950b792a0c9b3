/*
 * Binds each view field of GrassFragment to the view with the matching id under the given root,
 * and unbinds them later. Utils.findRequiredViewAsType throws if a view is missing or is not of
 * the expected class, so the layout must contain all of these ids. unbind() clears the same fields
 * so the views can be released. It may be called only once.
 */
package com.app.pig.home.grass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pig.R;
import com.app.pig.home.mall.widget.GrassHomeBannerTopView;
import com.app.pig.home.mall.widget.GrassHomeClassifyView;
import com.app.pig.home.mall.widget.GrassHomeSortView;
import com.app.pig.home.mall.widget.HomeSearchView;

public class GrassFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(). A second unbind() checks this field and throws.
   */
  private GrassFragment target;

  @UiThread
  public GrassFragment_ViewBinding(GrassFragment target, View source) {
    this.target = target;

    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", FrameLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.homeSearchView = Utils.findRequiredViewAsType(source, R.id.homeSearchView, "field 'homeSearchView'", HomeSearchView.class);
    target.tvSearchAddress = Utils.findRequiredViewAsType(source, R.id.tv_search_address, "field 'tvSearchAddress'", AppCompatTextView.class);
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivDown'", AppCompatImageView.class);
    target.laySearchContent = Utils.findRequiredViewAsType(source, R.id.lay_search_content, "field 'laySearchContent'", LinearLayout.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", AppCompatImageView.class);
    target.mHomeBanner = Utils.findRequiredViewAsType(source, R.id.grassHomeBannerTopView, "field 'mHomeBanner'", GrassHomeBannerTopView.class);
    target.grassHomeClassifyView = Utils.findRequiredViewAsType(source, R.id.grassHomeClassifyView, "field 'grassHomeClassifyView'", GrassHomeClassifyView.class);
    target.grassHomeSortView = Utils.findRequiredViewAsType(source, R.id.grassHomeSortView, "field 'grassHomeSortView'", GrassHomeSortView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field cleared first. The null check that precedes this is what
    // makes a repeated call fail instead of silently nulling again.
    GrassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layEmpty = null;
    target.appBarLayout = null;
    target.homeSearchView = null;
    target.tvSearchAddress = null;
    target.ivDown = null;
    target.laySearchContent = null;
    target.ivScan = null;
    target.mHomeBanner = null;
    target.grassHomeClassifyView = null;
    target.grassHomeSortView = null;
    target.recyclerView = null;
  }
}
