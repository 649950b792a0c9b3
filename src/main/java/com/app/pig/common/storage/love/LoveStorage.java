/*
 * Fetches one page of the MyLove list as a RecommendList. request adds paging to the context's
 * common params, signs them and posts the JSON to the MyLove endpoint. Each OkGo stage is passed
 * on to the HttpCallBack. Unlike the goods requests, onSuccess forwards the response even when its
 * data is null, so callers must check data themselves.
 */
package com.app.pig.common.storage.love;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.recommend.bean.RecommendList;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class LoveStorage {
    public static void request(Context context, String tag, int pageNo, int pageSize, final HttpCallBack<RecommendList> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        // The sign is added last, so it covers pageNo and pageSize.
        params.put("sign", SignUtil.postSign(params));

        PostRequest<LzyResponse<RecommendList>> request = OkGo.<LzyResponse<RecommendList>>post(API.MyLove)
                .tag(tag);
        // The tag ties the request to the caller so it can be cancelled by tag. The callbacks
        // arrive after this method has returned.
        request.upJson(params.toJson()).execute(new JsonCallback<LzyResponse<RecommendList>>() {
            @Override
            public void onStart(Request<LzyResponse<RecommendList>, ? extends Request> request) {
                super.onStart(request);
                // A null callBack is tolerated: each stage returns early.
                if (callBack==null)
                    return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack==null)
                    return;
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<RecommendList>> response) {
                // Data is not checked here, so a reply with null data still reaches onSuccess.
                if (callBack==null)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<RecommendList>> response) {
                super.onError(response);
                if (callBack==null)
                    return;
                callBack.onError(response);
            }
        });
    }
}
