/*
 * Connects TenantsBillingInfoActivity to its layout: the constructor looks up nine views by id and
 * stores them in the activity's fields, then attaches click listeners to five views that all
 * forward to onClickEvent. The five click views are also kept here because unbind needs them to
 * detach their listeners and clear the activity's fields. Lookups use ButterKnife's required-view
 * helpers, so a missing id or a view of the wrong type fails during construction, with the quoted
 * field or method description in the error.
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

public class TenantsBillingInfoActivity_ViewBinding implements Unbinder {
  private TenantsBillingInfoActivity target;

  private View viewSelectBank;

  private View viewBankCardPositive;

  private View viewBankCardReverse;

  private View viewSettlementAgreement;

  private View viewSubmitApply;

  @UiThread
  public TenantsBillingInfoActivity_ViewBinding(TenantsBillingInfoActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TenantsBillingInfoActivity_ViewBinding(final TenantsBillingInfoActivity target,
      View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.editBankName = Utils.findRequiredViewAsType(source, R.id.edit_bank_name, "field 'editBankName'", AppCompatEditText.class);
    target.editBankCode = Utils.findRequiredViewAsType(source, R.id.edit_bank_code, "field 'editBankCode'", AppCompatEditText.class);
    target.editCollectionName = Utils.findRequiredViewAsType(source, R.id.edit_collection_name, "field 'editCollectionName'", AppCompatEditText.class);
    target.editConcessionRatio = Utils.findRequiredViewAsType(source, R.id.edit_concession_ratio, "field 'editConcessionRatio'", AppCompatEditText.class);
    target.chkIsAgree = Utils.findRequiredViewAsType(source, R.id.chk_is_agree, "field 'chkIsAgree'", AppCompatCheckBox.class);
    target.layBankCardPositiveContainer = Utils.findRequiredViewAsType(source, R.id.lay_bank_card_positive_container, "field 'layBankCardPositiveContainer'", RecyclerView.class);
    target.layBankCardReverseContainer = Utils.findRequiredViewAsType(source, R.id.lay_bank_card_reverse_container, "field 'layBankCardReverseContainer'", RecyclerView.class);
    // Each click view is kept in its own field so unbind can remove its listener.
    // DebouncingOnClickListener drops clicks repeated in quick succession, so a fast double tap on
    // submit reaches onClickEvent once.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_select_bank, "method 'onClickEvent'");
    viewSelectBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_card_positive, "method 'onClickEvent'");
    viewBankCardPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_card_reverse, "method 'onClickEvent'");
    viewBankCardReverse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settlement_agreement, "method 'onClickEvent'");
    viewSettlementAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit_apply, "method 'onClickEvent'");
    viewSubmitApply = view;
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
    TenantsBillingInfoActivity target = this.target;
    // A second unbind call fails at once; target is cleared before anything else so the check
    // catches every repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.tvTitle = null;
    target.editBankName = null;
    target.editBankCode = null;
    target.editCollectionName = null;
    target.editConcessionRatio = null;
    target.chkIsAgree = null;
    target.layBankCardPositiveContainer = null;
    target.layBankCardReverseContainer = null;

    // Listeners are removed before the stored views are released, so these views no longer call
    // back into the activity.
    viewSelectBank.setOnClickListener(null);
    viewSelectBank = null;
    viewBankCardPositive.setOnClickListener(null);
    viewBankCardPositive = null;
    viewBankCardReverse.setOnClickListener(null);
    viewBankCardReverse = null;
    viewSettlementAgreement.setOnClickListener(null);
    viewSettlementAgreement = null;
    viewSubmitApply.setOnClickListener(null);
    viewSubmitApply = null;
  }
}
