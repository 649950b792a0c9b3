/*
 * Sends a code and its type to the VerifyCode endpoint as a signed JSON POST, and passes each OkGo
 * lifecycle callback on to the caller's HttpCallBack. The params start from CacheInfo's common
 * set, get the code and type, and take the sign last. The request carries the caller's tag, so
 * OkGo can cancel it by that tag.
 */
package com.app.pig.common.storage.code;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.CodeType;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.me.workbench.bean.VerifyResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class CodeStorage {
    public static void request(Context context, String tag, String code, CodeType type, final HttpCallBack<VerifyResult> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("code", code);
        // The enum's own getCode value is sent, not its ordinal, so reordering CodeType constants
        // does not change what goes out.
        params.put("type", type.getCode());
        // postSign is given the params built so far, so it must run after every other put; a field
        // added later would not be part of what it was given.
        params.put("sign", SignUtil.postSign(params));

        OkGo.<LzyResponse<VerifyResult>>post(API.VerifyCode)
                .tag(tag)
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<VerifyResult>>() {
                    @Override
                    public void onStart(Request<LzyResponse<VerifyResult>, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }

                    // Unlike the other three hooks, onSuccess skips super and hands the whole
                    // response straight to the caller.
                    @Override
                    public void onSuccess(Response<LzyResponse<VerifyResult>> response) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<VerifyResult>> response) {
                        super.onError(response);
                        callBack.onError(response);
                    }
                });
    }
}
