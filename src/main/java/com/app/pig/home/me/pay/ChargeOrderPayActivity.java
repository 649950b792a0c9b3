/*
 * Lets the user pay an order whose id and amount arrive in the intent built by newIntent. init
 * shows the amount and loads the balance through the inherited getBalance. PayActivity then calls
 * onPay with the chosen pay type and password, which posts to API.DeviceOrderToPay through
 * PayStorage.createPayOrder. On success, WeChat and Alipay move on to their own pages, while a
 * wallet payment ends here by sending a success notice and closing. onPayResult treats an empty
 * error message as success.
 */
package com.app.pig.home.me.pay;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.pay.PayType;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.PayResultNotify;
import com.app.pig.common.storage.pay.PayStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.common.utils.ValueUtil;
import com.lzy.okgo.model.Response;

/**
 * Pays a charge order identified by its order code and shows the wallet balance.
 */
public class ChargeOrderPayActivity extends OrderPayActivity {
    private static final String KEY_MONEY = "KEY_MONEY";
    private static final String KEY_ID = "KEY_ID";

    /**
     * Both values are stored as strings, so callers pass the amount already formatted.
     */
    public static Intent newIntent(Context context, String id, String money) {
        Intent intent = new Intent(context, ChargeOrderPayActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_MONEY, money);
        return intent;
    }

    @Override
    protected void init() {
        // The amount is shown as given and is not computed here.
        setMoneyText(ValueUtil.toString(getIntent().getStringExtra(KEY_MONEY)));
        getBalance();
    }

    @Override
    protected void onPay(PayType payType, String payPassWord) {
        // The id is the order's code, sent as orderSn as it is. A missing or empty id makes a pay
        // tap do nothing.
        String id = getIntent().getStringExtra(KEY_ID);
        if (TextUtils.isEmpty(id))
            return;
        goToPay(payType, id, payPassWord);
    }

    @Override
    protected void onPayResult(PayType payType, String errMsg) {
        // An empty or null errMsg counts as a successful payment. Any other text is only shown,
        // and the screen stays open.
        if (TextUtils.isEmpty(errMsg)) {
            showPayResult();
        } else {
            showMessage(errMsg);
        }
    }

    /**
     * The passwords are handed on unchanged to PayStorage.createPayOrder. onPay passes exactly
     * one, the password PayActivity collected.
     */
    private void goToPay(final PayType type, String id, String... pwds) {
        PayStorage.createPayOrder(getContext(), getHttpTag(), API.DeviceOrderToPay, type,
                id, new HttpCallBack<Object>() {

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
                        // PayStorage.parseData turns the response into the item that matches the
                        // chosen type, such as wxItem for WeChat.
                        PayStorage.Result result = PayStorage.parseData(response, type);
                        switch (type) {
                            case WECHAT:
                                goToWeChatPage(result.wxItem);
                                break;
                            case ALIPAY:
                                goToAliPay(result.aliPayItem);
                                break;
                            // For a wallet payment the successful response is the end of the flow,
                            // so the result is shown at once with no third-party page.
                            case WALLET:
                                showPayResult();
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // The same parsed error text is shown to the user and passed to
                        // PassWordUtil.parserNetErr. The password dialog is reset so another
                        // attempt starts clean.
                        showMessage(NetErrUtil.parse(response));
                        resetPassWordDialog();
                        PassWordUtil.parserNetErr(getContext(), NetErrUtil.parse(response));
                    }
                }, pwds);

    }

    /**
     * A success notice is sent before finish, so listeners learn of the payment even though this
     * screen closes.
     */
    private void showPayResult() {
        PayResultNotify.sendNotify(true);
        finish();
    }
}
