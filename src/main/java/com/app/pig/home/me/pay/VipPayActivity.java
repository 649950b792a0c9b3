/*
 * Pays a charge order for a VIP card through VipStorage. Because it extends PayActivity directly,
 * it loads no wallet balance and hides the wallet view. The id from the intent is parsed to an int
 * and sent with the chosen pay type. On success, WeChat and Alipay go on to their pages. When
 * onPayResult reports success, the user info is requested again, and only if that request succeeds
 * does the screen close with RESULT_OK for its caller.
 */
package com.app.pig.home.me.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.pay.PayType;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.storage.pay.PayStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.view.PayActivity;
import com.app.pig.home.me.MeRemoteStorage;
import com.app.pig.home.me.card.storage.VipStorage;
import com.lzy.okgo.model.Response;

public class VipPayActivity extends PayActivity{
    private static final String KEY_MONEY = "KEY_MONEY";
    private static final String KEY_ID = "KEY_ID";

    public static Intent newIntent(Context context, String id, String money) {
        Intent intent = new Intent(context, VipPayActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_MONEY, money);
        return intent;
    }

    @Override
    protected void init() {
        setMoneyText(ValueUtil.toString(getIntent().getStringExtra(KEY_MONEY)));
        // The wallet row is hidden because payment here goes only through the third-party types
        // handled in createPayOrder.
        hideWalletView();
    }

    @Override
    protected void onPay(PayType payType, String payPassWord) {
        String id = getIntent().getStringExtra(KEY_ID);
        if (TextUtils.isEmpty(id))
            return;
        // The id must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException. For example, "12" becomes 12.
        createPayOrder(Integer.parseInt(id),payType);
    }

    @Override
    protected void onPayResult(PayType payType, String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            showPayResult();
        } else {
            showMessage(errMsg);
        }
    }

    public void createPayOrder (final int chargeOrderId, final PayType type) {
        VipStorage.createPayOrder(getContext(), getHttpTag(), chargeOrderId, type, new HttpCallBack<Object>() {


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
                PayStorage.Result result = PayStorage.parseData(response, type);
                // Only WeChat and Alipay are handled. For any other type, nothing follows after
                // the loading view closes.
                switch (type) {
                    case WECHAT:
                        goToWeChatPage(result.wxItem);
                        break;
                    case ALIPAY:
                        goToAliPay(result.aliPayItem);
                        break;
                }
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                // Unlike the order pay screens, an error here only shows the message and does not
                // reset the password dialog.
                showMessage(NetErrUtil.parse(response));
            }
        });
    }


    private void showPayResult() {
        // The user info is fetched again after payment. RESULT_OK is set and the screen finishes
        // only when this call returns no error. If it fails, the message is shown and the screen
        // stays open.
        MeRemoteStorage.requestUserInfo(getContext(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>() {
            @Override
            public void onResult(MeRemoteStorage.Item item, String errMsg, Object... extras) {
                if (TextUtils.isEmpty(errMsg)){
                    setResult(RESULT_OK);
                    finish();
                }else {
                    showMessage(errMsg);
                }
            }
        });
    }

}
