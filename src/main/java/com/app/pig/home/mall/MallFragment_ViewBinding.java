package com.app.pig.home.mall;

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

import com.androidkun.xtablayout.XTabLayout;
import com.app.pig.R;
import com.app.pig.home.mall.widget.HomeBannerCenterView;
import com.app.pig.home.mall.widget.HomeBannerTopView;
import com.app.pig.home.mall.widget.HomeClassifyView;
import com.app.pig.home.mall.widget.HomeSearchView;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  @UiThread
  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.tvSearchAddress = Utils.findRequiredViewAsType(source, R.id.tv_search_address, "field 'tvSearchAddress'", AppCompatTextView.class);
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivDown'", AppCompatImageView.class);
    target.laySearchContent = Utils.findRequiredViewAsType(source, R.id.lay_search_content, "field 'laySearchContent'", LinearLayout.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", AppCompatImageView.class);
    target.homeSearchView = Utils.findRequiredViewAsType(source, R.id.homeSearchView, "field 'homeSearchView'", HomeSearchView.class);
    target.homeBannerTopView = Utils.findRequiredViewAsType(source, R.id.homeBannerTopView, "field 'homeBannerTopView'", HomeBannerTopView.class);
    target.homeClassifyView = Utils.findRequiredViewAsType(source, R.id.homeClassifyView, "field 'homeClassifyView'", HomeClassifyView.class);
    target.homeBannerCenterView = Utils.findRequiredViewAsType(source, R.id.homeBannerCenterView, "field 'homeBannerCenterView'", HomeBannerCenterView.class);
    target.xTabLayout = Utils.findRequiredViewAsType(source, R.id.xTabLayout, "field 'xTabLayout'", XTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.tvSearchAddress = null;
    target.ivDown = null;
    target.laySearchContent = null;
    target.ivScan = null;
    target.homeSearchView = null;
    target.homeBannerTopView = null;
    target.homeClassifyView = null;
    target.homeBannerCenterView = null;
    target.xTabLayout = null;
    target.recyclerView = null;
    target.layEmpty = null;
  }
}
