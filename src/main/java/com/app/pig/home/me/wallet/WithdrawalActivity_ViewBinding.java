/*
 * Binds the withdrawal form's views from a root view into the activity's fields through
 * ButterKnife, and sends clicks on the confirm-withdrawal text and the bank row to the activity's
 * onClickEvent. The constructor does all lookups and listener wiring; unbind reverses it by
 * clearing every bound field and detaching both listeners. The two clickable views are kept in
 * fields only so unbind can reach them, and unbind may run only once per binding.
 */
package com.app.pig.home.me.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class WithdrawalActivity_ViewBinding implements Unbinder {
  private WithdrawalActivity target;

  /**
   * Holds the bank row so unbind can detach its click listener.
   */
  private View view7f0801b0;

  /**
   * Holds the confirm-withdrawal view so unbind can detach its click listener.
   */
  private View view7f0803d7;

  @UiThread
  public WithdrawalActivity_ViewBinding(WithdrawalActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalActivity_ViewBinding(final WithdrawalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.editPayeeName = Utils.findRequiredViewAsType(source, R.id.edit_payee_name, "field 'editPayeeName'", AppCompatEditText.class);
    target.editBankCode = Utils.findRequiredViewAsType(source, R.id.edit_bank_code, "field 'editBankCode'", AppCompatEditText.class);
    target.editTransferMoney = Utils.findRequiredViewAsType(source, R.id.edit_transfer_money, "field 'editTransferMoney'", AppCompatEditText.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", AppCompatTextView.class);
    target.tvPoundage = Utils.findRequiredViewAsType(source, R.id.tv_poundage, "field 'tvPoundage'", AppCompatTextView.class);
    target.tvAvailableMoney = Utils.findRequiredViewAsType(source, R.id.tv_available_money, "field 'tvAvailableMoney'", AppCompatTextView.class);
    // A single lookup serves both the field and the click listener, which is why the error text
    // names both.
    view = Utils.findRequiredView(source, R.id.tv_determine_withdrawal, "field 'tvDetermineWithdrawal' and method 'onClickEvent'");
    target.tvDetermineWithdrawal = Utils.castView(view, R.id.tv_determine_withdrawal, "field 'tvDetermineWithdrawal'", AppCompatTextView.class);
    view7f0803d7 = view;
    // DebouncingOnClickListener ignores clicks that follow each other too quickly, so a double tap
    // does not call onClickEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // The bank row has no field; only its listener is bound, but the view must still exist or
    // construction throws.
    view = Utils.findRequiredView(source, R.id.lay_bank, "method 'onClickEvent'");
    view7f0801b0 = view;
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
    WithdrawalActivity target = this.target;
    // target is cleared right after this check, so a second unbind fails fast instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPayeeName = null;
    target.editBankCode = null;
    target.editTransferMoney = null;
    target.tvBankName = null;
    target.tvPoundage = null;
    target.tvAvailableMoney = null;
    target.tvDetermineWithdrawal = null;

    // Removing the listeners drops the anonymous classes' hold on the activity through target.
    view7f0803d7.setOnClickListener(null);
    view7f0803d7 = null;
    view7f0801b0.setOnClickListener(null);
    view7f0801b0 = null;
  }
}
