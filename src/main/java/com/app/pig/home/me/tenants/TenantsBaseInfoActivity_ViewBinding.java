/*
 * Binds the views of the tenant base-info screen to fields of TenantsBaseInfoActivity using
 * ButterKnife's Utils lookups, and wires eight clickable views to the activity's single
 * onClickEvent handler. Views that only receive clicks are kept here as private fields, so unbind
 * can detach their listeners later. unbind clears every bound field in the activity and every
 * listener, and may be called only once. Any id added to the layout or the activity must be
 * mirrored in both the constructor and unbind.
 */
package com.app.pig.home.me.tenants;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class TenantsBaseInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private TenantsBaseInfoActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the activity never reads these.
   */
  private View tvStartDateView;
  private View tvEndDateView;
  private View tvAreaNameView;
  private View tvShopAddressView;
  private View layIndustryView;
  private View tvFacadeFigureView;
  private View tvStoreFigureView;
  private View tvNextStepView;

  @UiThread
  public TenantsBaseInfoActivity_ViewBinding(TenantsBaseInfoActivity target) {
    // Uses the window's decor view as the search root, so every required id must be found in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TenantsBaseInfoActivity_ViewBinding(final TenantsBaseInfoActivity target, View source) {
    this.target = target;

    // A required lookup fails immediately when the id is missing, with the quoted field name in
    // the message.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.tvMerchantAccount = Utils.findRequiredViewAsType(source, R.id.tv_merchant_account, "field 'tvMerchantAccount'", AppCompatTextView.class);
    target.editMerchantPassword = Utils.findRequiredViewAsType(source, R.id.edit_merchant_password, "field 'editMerchantPassword'", AppCompatEditText.class);
    target.editStoreName = Utils.findRequiredViewAsType(source, R.id.edit_store_name, "field 'editStoreName'", AppCompatEditText.class);
    target.editContactPerson = Utils.findRequiredViewAsType(source, R.id.edit_contact_person, "field 'editContactPerson'", AppCompatEditText.class);
    target.editContactPhone = Utils.findRequiredViewAsType(source, R.id.edit_contact_phone, "field 'editContactPhone'", AppCompatEditText.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", AppCompatTextView.class);
    View view;
    // One lookup serves both the field and the click listener, so the view is found once, then
    // cast, stored and wired.
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate' and method 'onClickEvent'");
    target.tvStartDate = Utils.castView(view, R.id.tv_start_date, "field 'tvStartDate'", AppCompatTextView.class);
    tvStartDateView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so onClickEvent is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onClickEvent'");
    target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", AppCompatTextView.class);
    tvEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area_name, "field 'tvAreaName' and method 'onClickEvent'");
    target.tvAreaName = Utils.castView(view, R.id.tv_area_name, "field 'tvAreaName'", AppCompatTextView.class);
    tvAreaNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_address, "field 'tvShopAddress' and method 'onClickEvent'");
    target.tvShopAddress = Utils.castView(view, R.id.tv_shop_address, "field 'tvShopAddress'", AppCompatTextView.class);
    tvShopAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.editHouseNumber = Utils.findRequiredViewAsType(source, R.id.edit_house_number, "field 'editHouseNumber'", AppCompatEditText.class);
    target.layFacadeContainer = Utils.findRequiredViewAsType(source, R.id.lay_facade_container, "field 'layFacadeContainer'", RecyclerView.class);
    target.layStoreContainer = Utils.findRequiredViewAsType(source, R.id.lay_store_container, "field 'layStoreContainer'", RecyclerView.class);
    // These last four views are bound for clicks only and get no field in the activity;
    // onClickEvent must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.lay_industry, "method 'onClickEvent'");
    layIndustryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_facade_figure, "method 'onClickEvent'");
    tvFacadeFigureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store_figure, "method 'onClickEvent'");
    tvStoreFigureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_step, "method 'onClickEvent'");
    tvNextStepView = view;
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
    TenantsBaseInfoActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the activity no longer holds views once unbound.
    this.target = null;

    target.appBarLayout = null;
    target.tvTitle = null;
    target.tvMerchantAccount = null;
    target.editMerchantPassword = null;
    target.editStoreName = null;
    target.editContactPerson = null;
    target.editContactPhone = null;
    target.tvIndustry = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvAreaName = null;
    target.tvShopAddress = null;
    target.editHouseNumber = null;
    target.layFacadeContainer = null;
    target.layStoreContainer = null;

    // Removing the listeners drops each anonymous listener's reference to the activity.
    tvStartDateView.setOnClickListener(null);
    tvStartDateView = null;
    tvEndDateView.setOnClickListener(null);
    tvEndDateView = null;
    tvAreaNameView.setOnClickListener(null);
    tvAreaNameView = null;
    tvShopAddressView.setOnClickListener(null);
    tvShopAddressView = null;
    layIndustryView.setOnClickListener(null);
    layIndustryView = null;
    tvFacadeFigureView.setOnClickListener(null);
    tvFacadeFigureView = null;
    tvStoreFigureView.setOnClickListener(null);
    tvStoreFigureView = null;
    tvNextStepView.setOnClickListener(null);
    tvNextStepView = null;
  }
}
