/*
 * Sends a signed JSON POST to the UpdatePhone endpoint with the new telphone and verificationCode
 * added to the common parameters from CacheInfo, and relays OkGo's lifecycle events to an optional
 * HttpCallBack.
 */
package com.app.pig.common.storage.phone;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class PhoneStorage {

    public static void request(Context context, String tag, String telphone, String verificationCode, HttpCallBack<Object> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("telphone", telphone);
        params.put("verificationCode", verificationCode);
        // The sign is computed over every field put so far, so it must be added last; a field put
        // after it would not be covered.
        params.put("sign", SignUtil.postSign(params));
        // The tag lets the caller cancel this request through OkGo by the same tag.
        OkGo.<LzyResponse<Object>>post(API.UpdatePhone).tag(tag).upJson(params.toJson()).execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                // A null callBack is allowed: the request still runs, and each event stops after
                // the base JsonCallback handling.
                if (null == callBack) return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (null == callBack) return;
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                if (null == callBack) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                if (null == callBack) return;
                callBack.onError(response);
            }
        });
    }

}
