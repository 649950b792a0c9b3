/*
 * Sends pay-password changes as a JSON POST to API.UpdatePayPassword. setting sends a new password
 * with a verification code, and modify sends the old password with the new one. Both start from
 * the shared parameters given by CacheInfo.getCommParams, add their fields and hand off to
 * request. request relays the OkGo start, success, error and finish events to an optional
 * HttpCallBack.
 */
package com.app.pig.home.me.password.remote;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
 * Func:修改支付密码
 */
public class RemoteUpdatePassWord {

    /**
     * The callback may be null. In that case the request still runs, and each event is handled by
     * the null checks below instead of being forwarded.
     */
    private static void request(String tag, PostParams params, final HttpCallBack<Object> callBack) {
        // The tag lets OkGo cancel this request together with others sharing it. The body is the
        // parameter map turned into JSON.
        PostRequest<LzyResponse<Object>> request = OkGo.<LzyResponse<Object>>post(API.UpdatePayPassword)
                .tag(tag)
                .upJson(params.toJson());

        request.execute(new JsonCallback<LzyResponse<Object>>() {

            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                // The JsonCallback base handling runs before the caller hears of the start. In
                // onStart and onError the super call comes before the null check, so it runs even
                // without a callback.
                super.onStart(request);
                if (callBack == null) {
                    return;
                }
                callBack.onStart();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // Unlike onStart and onError, success is handed straight to the caller and super
                // is not called.
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                if (callBack == null) {
                    return;
                }
                callBack.onError(response);
            }

            @Override
            public void onFinish() {
                if (callBack == null) {
                    return;
                }
                callBack.onFinish();
            }
        });
    }

    public static void setting(String tag, Context mContext, String payPassword, String verificationCode,
                               final HttpCallBack<Object> callBack) {
        // setting and modify differ only in the two fields they put on top of the shared
        // parameters.
        PostParams params = CacheInfo.getCommParams(mContext);
        params.put("payPassword", payPassword);
        params.put("verificationCode", verificationCode);
        request(tag, params, callBack);
    }

    public static void modify(String tag, Context mContext, String oldPayPassword, String payPassword,
                               final HttpCallBack<Object> callBack) {
        PostParams params = CacheInfo.getCommParams(mContext);
        params.put("oldPayPassword", oldPayPassword);
        params.put("payPassword", payPassword);
        request(tag, params, callBack);
    }
}
