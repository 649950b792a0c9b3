/*
 * Sends an SMS-code request for a phone number and reports the outcome through two callback
 * layers. The private request builds a JSON POST with phone and smsType, tags it, and forwards the
 * raw success or error response to a CallBack. sendSmsCode wraps that in a ResultCallBack that
 * receives only an outcome, never response data.
 */
package com.app.pig.common.storage.sms;

import api.API;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.common.http.callback.CallBack;
import com.app.pig.common.http.callback.ResultCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class SmsStorage {

    private static void request(String phone, String tag, int smsType, CallBack<Object> callBack) {
        PostParams postParams = new PostParams();
        postParams.put("phone", phone);
        postParams.put("smsType", smsType);
        String url = API.SendSmsCode;
        PostRequest<LzyResponse<Object>> request = OkGo.post(url);
        request.tag(tag);
        request.upJson(postParams.toJson())
                .execute(new JsonCallback<LzyResponse<Object>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // A null callBack is allowed: the request is still sent and the response
                        // is dropped.
                        if (null == callBack)
                            return;
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        if (null == callBack)
                            return;
                        callBack.onError(response);
                    }
                });
    }

    public static void sendSmsCode(String phone, String tag, int smsType, final ResultCallBack<Object> callBack) {
        request(phone, tag, smsType, new CallBack<Object>() {

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                if (null == callBack)
                    return;
                // Success carries no payload: both arguments are null, so a null second argument
                // is what marks success here.
                callBack.onResult(null, null);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                if (null == callBack)
                    return;
                // Failure passes the response through NetErrUtil.parse as the second argument; the
                // first stays null.
                callBack.onResult(null, NetErrUtil.parse(response));
            }
        });
    }
}
