/*
 * Pays a merchant an amount the user types in, with the merchant arriving as a Serializable
 * PayMerchant in the intent. getTopView stores the name label and amount field, and init shows the
 * merchant name and fetches the balance. onPay refuses an empty amount, otherwise it sends the
 * amount and merchant id in one pay-order request. A wallet success opens PayResultActivity with
 * the typed amount, while WeChat and Alipay results are passed to the base class's hand-off
 * methods.
 */
package com.app.pig.home.mall.pay;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.pay.PayType;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.pay.PayStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.pay.bean.PayMerchant;
import com.app.pig.home.mall.pay.result.PayResultActivity;
import com.app.pig.home.me.pay.OrderPayActivity;
import com.lzy.okgo.model.Response;

/**
 * 扫码支付
 */

public class ScanPayActivity extends OrderPayActivity {

    /**
     * 接收PayMerchant参数
     */
    static final String KEY_PAY_ITEM = "KEY_PAY_ITEM";

    /**
     * Uses the same key text as GoodsPayActivity but stores a PayMerchant under it, which
     * getPayItem casts back.
     */
    public static Intent newIntent(Context context, PayMerchant payMerchant) {
        Intent intent = new Intent(context, ScanPayActivity.class);
        intent.putExtra(KEY_PAY_ITEM, payMerchant);
        return intent;
    }



    /**
     * Assigned in getTopView and null before it runs.
     */
    AppCompatTextView tvStoreName;
    AppCompatEditText editPaymentAmount;
    @Override
    protected void init() {
        PayMerchant payItem = getPayItem();

        tvStoreName.setText(ValueUtil.toString(payItem.merchantName));

        getBalance();
    }

    @Override
    protected View getTopView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pay_view_merchant_top, null);
        tvStoreName = view.findViewById(R.id.tv_store_Name);
        editPaymentAmount = view.findViewById(R.id.edit_payment_amount);
        return view;
    }

    @Override
    protected void onPay(PayType payType, String passWord) {
        goToPay(payType, passWord);
    }

    @Override
    protected void onPayResult(PayType payType, String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            showPayResult();
        } else {
            showMessage(errorMessage);
        }
    }

    /**
     * Falls back to a new PayMerchant when the extra is missing, so callers never get null.
     */
    private PayMerchant getPayItem() {
        PayMerchant item = (PayMerchant) getIntent().getSerializableExtra(KEY_PAY_ITEM);
        return item == null ? new PayMerchant() : item;
    }

    private String getPayAmount() {
        // Returns "" for an empty field, otherwise the raw typed text, which is not checked to be
        // a number.
        return TextUtils.isEmpty(editPaymentAmount.getText())? "" : editPaymentAmount.getText().toString();
    }

    private void goToPay(PayType payType, String passWord) {
        // An empty amount stops here with a message, so no request is sent.
        if (TextUtils.isEmpty(getPayAmount())) {
            showMessage("请输入支付金额");
            return;
        }
        // The typed amount goes in as the first argument, and String.valueOf turns merchantId into
        // text. For example, merchant 12 is sent as "12".
        createOrder(getPayAmount(), String.valueOf(getPayItem().merchantId), payType, passWord);
    }

    /**
     * 去支付订单
     * @param orderNum
     * @param merchantId
     * @param payType
     */
    private synchronized void createOrder(String orderNum, String merchantId, PayType payType, String passWord) {

        // The amount and merchant id are passed to PayStorage.createPayOrder, with the password
        // trailing after the callback.
        PayStorage.createPayOrder(getContext(), getHttpTag(), payType, orderNum, merchantId, new HttpCallBack<Object>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // Only the Result field for the chosen pay type is read in the switch below.
                PayStorage.Result result = PayStorage.parseData(response, payType);

                switch (payType) {
                    case WALLET:// 采用钱包方式支付成功
                        showPayResult();
                        break;
                    case WECHAT:// 采用微信方式支付
                        goToWeChatPage(result.wxItem);
                        break;
                    case ALIPAY:// 采用支付宝方式支付
                        goToAliPay(result.aliPayItem);
                        break;
                }
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                // Failures only show the parsed message, and the screen stays open for another
                // try.
                showMessage(NetErrUtil.parse(response));
            }
        }, passWord);
    }

    private void showPayResult() {
        // The amount is read from the edit field at this moment, so the result screen shows
        // whatever text the field holds then.
        startActivity(PayResultActivity.newIntent(getContext(), getPayAmount()));
        finish();
    }
}
