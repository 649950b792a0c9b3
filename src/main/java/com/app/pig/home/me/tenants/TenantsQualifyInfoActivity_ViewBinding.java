/*
 * Connects a TenantsQualifyInfoActivity to its layout. The constructor looks up each required view
 * in a source view, stores it in the activity's fields, and routes six clickable views to the
 * activity's single onClickEvent handler. The clickable views are also kept in this object's own
 * fields, so that unbind can later detach their listeners and drop every reference the constructor
 * set up. Construction and unbind are both marked to run on the UI thread, and unbind may succeed
 * only once per instance.
 */
package com.app.pig.home.me.tenants;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class TenantsQualifyInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private TenantsQualifyInfoActivity target;

  /**
   * Each of these view fields keeps one clickable view found in the constructor, so that unbind
   * can later remove its listener and release it.
   */
  private View view2131296347;

  private View view2131296420;

  private View view2131296431;

  private View view2131296432;

  private View view2131296461;

  private View view2131296504;

  @UiThread
  public TenantsQualifyInfoActivity_ViewBinding(TenantsQualifyInfoActivity target) {
    // Uses the window's decor view as the search root, so every id looked up must be somewhere in
    // the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TenantsQualifyInfoActivity_ViewBinding(final TenantsQualifyInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given type. The
    // quoted text only names the field in that error message.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.editCreditCode = Utils.findRequiredViewAsType(source, R.id.edit_credit_code, "field 'editCreditCode'", AppCompatEditText.class);
    target.editLegalName = Utils.findRequiredViewAsType(source, R.id.edit_legal_name, "field 'editLegalName'", AppCompatEditText.class);
    target.editLegalIdentity = Utils.findRequiredViewAsType(source, R.id.edit_legal_identity, "field 'editLegalIdentity'", AppCompatEditText.class);
    target.layBusinessLicenseContainer = Utils.findRequiredViewAsType(source, R.id.lay_business_license_container, "field 'layBusinessLicenseContainer'", RecyclerView.class);
    target.layShopLicenseContainer = Utils.findRequiredViewAsType(source, R.id.lay_shop_license_container, "field 'layShopLicenseContainer'", RecyclerView.class);
    target.layCardPositiveContainer = Utils.findRequiredViewAsType(source, R.id.lay_card_positive_container, "field 'layCardPositiveContainer'", RecyclerView.class);
    target.layCardReverseContainer = Utils.findRequiredViewAsType(source, R.id.lay_card_reverse_container, "field 'layCardReverseContainer'", RecyclerView.class);
    target.editConcessionRatio = Utils.findRequiredViewAsType(source, R.id.edit_concession_ratio, "field 'editConcessionRatio'", AppCompatEditText.class);
    target.chkIsAgree = Utils.findRequiredViewAsType(source, R.id.chk_is_agree, "field 'chkIsAgree'", AppCompatCheckBox.class);
    // All six clickable views share onClickEvent, so the activity must tell them apart by the id
    // of the View it receives. The debouncing listener drops a click that arrives while an earlier
    // click from such a listener is still being handled in the same main-thread pass.
    view = Utils.findRequiredView(source, R.id.tv_business_license, "method 'onClickEvent'");
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_license, "method 'onClickEvent'");
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_positive, "method 'onClickEvent'");
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_reverse, "method 'onClickEvent'");
    view2131296432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settlement_agreement, "method 'onClickEvent'");
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_step, "method 'onClickEvent'");
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TenantsQualifyInfoActivity target = this.target;
    // A second call throws instead of quietly repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before anything else, so this instance already counts as unbound if a
    // later step throws.
    this.target = null;

    target.appBarLayout = null;
    target.tvTitle = null;
    target.editCreditCode = null;
    target.editLegalName = null;
    target.editLegalIdentity = null;
    target.layBusinessLicenseContainer = null;
    target.layShopLicenseContainer = null;
    target.layCardPositiveContainer = null;
    target.layCardReverseContainer = null;
    target.editConcessionRatio = null;
    target.chkIsAgree = null;

    // Clearing the listeners matters because each anonymous listener captures the activity.
    // Leaving them set would keep the activity reachable through these views.
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296432.setOnClickListener(null);
    view2131296432 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
  }
}
