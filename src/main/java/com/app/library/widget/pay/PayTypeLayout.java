/*
 * Compound view that inflates its three rows into itself and keeps the choice in mPayType. Every
 * click, on a row or on its button, goes through select, which sets mPayType, re-checks the
 * buttons in refresh and then calls the listener.
 */
package com.app.library.widget.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.R;

/**
 * 支付方式选择: wallet, WeChat and Alipay rows, one checked at a time (wallet first). The listener
 * hears the current choice when set and every change after.
 */
public class PayTypeLayout extends LinearLayout {
    private final View layWallet, layWechat, layAlipay;
    private final CompoundButton rbWallet, rbWechat, rbAlipay;
    private final TextView tvWalletContent;
    private PayType mPayType = PayType.WALLET;
    private SelectListener mListener;

    public PayTypeLayout(Context context) {
        this(context, null);
    }

    public PayTypeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Attaches the inflated rows to this layout; all seven ids below must exist in
        // layout_pay_type, or findViewById returns null.
        LayoutInflater.from(context).inflate(R.layout.layout_pay_type, this, true);
        layWallet = findViewById(R.id.lay_pay_wallet);
        layWechat = findViewById(R.id.lay_pay_wechat);
        layAlipay = findViewById(R.id.lay_pay_alipay);
        rbWallet = findViewById(R.id.rb_pay_wallet);
        rbWechat = findViewById(R.id.rb_pay_wechat);
        rbAlipay = findViewById(R.id.rb_pay_alipay);
        tvWalletContent = findViewById(R.id.tv_pay_wallet_content);
        layWallet.setOnClickListener(v -> select(PayType.WALLET));
        layWechat.setOnClickListener(v -> select(PayType.WECHAT));
        layAlipay.setOnClickListener(v -> select(PayType.ALIPAY));
        // The buttons call select too, so refresh overrides any toggle a button made itself and
        // only one stays checked.
        rbWallet.setOnClickListener(v -> select(PayType.WALLET));
        rbWechat.setOnClickListener(v -> select(PayType.WECHAT));
        rbAlipay.setOnClickListener(v -> select(PayType.ALIPAY));
        // Checks the wallet button to match the initial mPayType; no listener exists yet.
        refresh();
    }

    public void setSelectListener(SelectListener listener) {
        mListener = listener;
        // Called at once with the current choice, so the host is in sync without waiting for a
        // click.
        if (listener != null) listener.onListener(mPayType);
    }

    public PayType getPayType() {
        return mPayType;
    }

    public void select(PayType payType) {
        // There is no comparison with the old choice: selecting the current type again still calls
        // the listener.
        mPayType = payType;
        refresh();
        if (mListener != null) mListener.onListener(payType);
    }

    /**
     * Text of the wallet row, e.g. its balance.
     */
    public void setContentOfWallet(String content) {
        tvWalletContent.setText(content);
    }

    /**
     * Hides the wallet row; a wallet choice moves to WeChat.
     */
    public void hideWalletView() {
        layWallet.setVisibility(GONE);
        if (mPayType == PayType.WALLET) {
            // Goes through select, so the listener hears WECHAT; if WeChat or Alipay was already
            // chosen, nothing changes.
            select(PayType.WECHAT);
        }
    }

    private void refresh() {
        // A null payType would leave all three unchecked.
        rbWallet.setChecked(mPayType == PayType.WALLET);
        rbWechat.setChecked(mPayType == PayType.WECHAT);
        rbAlipay.setChecked(mPayType == PayType.ALIPAY);
    }
}
