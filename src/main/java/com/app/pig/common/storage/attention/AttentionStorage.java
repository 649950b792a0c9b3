/*
 * Fetches one page of the user's follow and fan list. request builds the shared post parameters
 * from CacheInfo, adds paging and a sign, then posts them as a JSON body to API.MyAttention
 * through OkGo. Each lifecycle event of the anonymous JsonCallback is passed on to the caller's
 * HttpCallBack when one is given, so a null callBack still sends the request but drops every
 * result.
 */
package com.app.pig.common.storage.attention;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.attention.bean.Attention;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 我的关注、粉丝
 */
public class AttentionStorage {

    /**
     * 拉取用户关注、粉丝
     * */
    public static void request(Context context, String tag, int pageNo, int pageSize, HttpCallBack<Attention> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // The sign is computed from params as they stand at this point, so it must stay the last
        // put; a parameter added after this line would be sent without being covered by the sign.
        params.put("sign", SignUtil.postSign(params));

        // The tag lets a caller cancel this request through OkGo by the same tag string.
        OkGo.<LzyResponse<Attention>>post(API.MyAttention)
                .tag(tag)
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Attention>>() {

                    @Override
                    public void onStart(Request<LzyResponse<Attention>, ? extends Request> request) {
                        super.onStart(request);
                        if(callBack == null) {
                            return;
                        }
                        callBack.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(callBack == null) {
                            return;
                        }
                        callBack.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Attention>> response) {
                        // The body is passed on without checking data, so the callback must cope
                        // with a null data or null records.
                        if(callBack == null) {
                            return;
                        }
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Attention>> response) {
                        super.onError(response);
                        if(callBack == null) {
                            return;
                        }
                        callBack.onError(response);
                    }
                });
    }
}
