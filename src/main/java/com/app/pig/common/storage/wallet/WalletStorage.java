/*
 * Fetches wallet data with one GET request and relays that request's lifecycle to an optional
 * HttpCallBack. Each override of the anonymous JsonCallback first runs its base behaviour where it
 * calls super, then forwards to callBack. onStart, onFinish and onError are forwarded unchanged,
 * but onSuccess is forwarded only when the response body carries data. A null callBack is allowed
 * and simply receives nothing.
 */
package com.app.pig.common.storage.wallet;

import api.API;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.pig.common.http.callback.HttpCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class WalletStorage {
    public static void request(String tag, HttpCallBack<String> callBack) {
        // The tag lets the caller cancel this request through OkGo by the same tag.
        OkGo.<LzyResponse<String>>get(API.Wallet)
                .tag(tag)
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        if (callBack == null) {
                            return;
                        }
                        callBack.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (callBack == null) {
                            return;
                        }
                        callBack.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // A response whose data is null is dropped here, so callBack sees onStart
                        // and onFinish but neither onSuccess nor onError for it.
                        if (response.body().data == null) {
                            return;
                        }
                        if (callBack == null) {
                            return;
                        }
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        if (callBack == null) {
                            return;
                        }
                        callBack.onError(response);
                    }
                });
    }
}
