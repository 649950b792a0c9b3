/*
 * Base class for order pay screens. It adds to PayActivity a wallet balance lookup that subclasses
 * call from init.
 */
package com.app.pig.home.me.pay;

import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.wallet.WalletStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.view.PayActivity;
import com.lzy.okgo.model.Response;

public abstract class OrderPayActivity extends PayActivity {

    /**
     * Shows the loading view while WalletStorage fetches the balance. If the data is null, the
     * wallet text stays as it was. Otherwise the data is formatted by ValueUtil.toDecimal into the
     * balance label. An error only shows the parsed message.
     */
    protected void getBalance() {
        WalletStorage.request(getHttpTag(), new HttpCallBack<String>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                if (response.body().data == null)
                    return;
                String money = ("钱包余额（剩余:¥" + ValueUtil.toDecimal(response.body().data) + "）");
                setWalletText(money);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
