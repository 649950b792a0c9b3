/*
 * Looks up each view of the scan fragment's layout by id and stores it in the matching field of
 * the fragment, then clears those fields again on unbind. The constructor must run on the UI
 * thread with the inflated root view. Unbind may be called only once, after which the fragment
 * holds no view references.
 */
package com.app.pig.home.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pig.R;

public class ScanFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the binding as already cleared.
   */
  private ScanFragment target;

  @UiThread
  public ScanFragment_ViewBinding(ScanFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view is not of the given class. A layout change that drops or retypes one of these views
    // therefore breaks binding at once.
    target.rlChargeInfo = Utils.findRequiredViewAsType(source, R.id.rl_charge_info, "field 'rlChargeInfo'", RelativeLayout.class);
    target.rlChargeInfo2 = Utils.findRequiredViewAsType(source, R.id.rl_charge_info2, "field 'rlChargeInfo2'", RelativeLayout.class);
    target.imgMapSetting = Utils.findRequiredViewAsType(source, R.id.img_map_setting, "field 'imgMapSetting'", ImageView.class);
    target.imgMapLocation = Utils.findRequiredViewAsType(source, R.id.img_map_location, "field 'imgMapLocation'", ImageView.class);
    target.imgMapConsult = Utils.findRequiredViewAsType(source, R.id.img_map_consult, "field 'imgMapConsult'", ImageView.class);
    target.img_dsp = Utils.findRequiredViewAsType(source, R.id.img_dsp, "field 'img_dsp'", ImageView.class);
    target.img_yyx = Utils.findRequiredViewAsType(source, R.id.img_yyx, "field 'img_yyx'", ImageView.class);
    target.tvNearby = Utils.findRequiredViewAsType(source, R.id.tv_nearby, "field 'tvNearby'", TextView.class);
    target.llShopListManager = Utils.findRequiredViewAsType(source, R.id.ll_shop_list_mananger, "field 'llShopListManager'", LinearLayout.class);
    target.llScanTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_scan_top_layout, "field 'llScanTopLayout'", LinearLayout.class);
    target.img_map_submit = Utils.findRequiredViewAsType(source, R.id.img_map_submit, "field 'img_map_submit'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.layShopList = Utils.findRequiredViewAsType(source, R.id.lay_shop_list, "field 'layShopList'", RecyclerView.class);
    target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected once the fragment's view is destroyed,
    // while the fragment object itself lives on.
    target.rlChargeInfo = null;
    target.rlChargeInfo2 = null;
    target.imgMapSetting = null;
    target.imgMapLocation = null;
    target.imgMapConsult = null;
    target.img_dsp = null;
    target.img_yyx = null;
    target.tvNearby = null;
    target.llShopListManager = null;
    target.llScanTopLayout = null;
    target.img_map_submit = null;
    target.ll_search = null;
    target.layout = null;
    target.layShopList = null;
    target.bt_confirm = null;
  }
}
