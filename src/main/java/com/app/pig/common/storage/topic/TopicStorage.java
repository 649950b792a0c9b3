/*
 * Loads paged topic lists, and paged video lists for one topic, through signed JSON POSTs. Both
 * methods start from the common parameters from CacheInfo, add paging and filter fields, then
 * append a sign computed over everything added so far. They relay every OkGo callback stage
 * (start, finish, success, error) to an optional HttpCallBack. The request tag lets OkGo cancel
 * the call by tag.
 */
package com.app.pig.common.storage.topic;

import api.API;

import android.content.Context;
import android.text.TextUtils;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.recommend.bean.RecommendList;
import com.app.pig.common.storage.topic.bean.TopicSchema;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class TopicStorage {

    public static void request(Context context, String tag, int pageNo, int pageSize, String topic,
                               final HttpCallBack<TopicSchema> callBack) {
        String url = API.TopicList;
        PostRequest<LzyResponse<TopicSchema>> request = OkGo.post(url);
        request.tag(tag);
        PostParams postParams = CacheInfo.getCommParams(context);
        postParams.put("pageNo", pageNo);
        postParams.put("pageSize", pageSize);
        // A null or empty topic leaves the key out entirely, so the body carries no topic field
        // rather than an empty one.
        if(!TextUtils.isEmpty(topic)){
            postParams.put("topic", topic);
        }
        // The sign must be the last field added: postSign only sees the parameters present at this
        // moment, so anything put afterwards would not be covered by it.
        postParams.put("sign", SignUtil.postSign(postParams));
        request.upJson(postParams.toJson()).execute(new JsonCallback<LzyResponse<TopicSchema>>() {

            @Override
            public void onStart(Request<LzyResponse<TopicSchema>, ? extends Request> request) {
                super.onStart(request);
                // Each stage checks callBack for null, so a null callBack still sends the request
                // and silently drops every stage.
                if (null == callBack)
                    return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (null == callBack)
                    return;
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<TopicSchema>> response) {
                if (null == callBack)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<TopicSchema>> response) {
                super.onError(response);
                if (null == callBack)
                    return;
                callBack.onError(response);
            }
        });
    }

    /**
     * Unlike request, topicId is always added, even when null or empty, and pageNo and pageSize
     * are passed through without any bounds check.
     */
    public static void requestVideoList(Context context, String tag, int pageNo, int pageSize, String topicId,
                                        final HttpCallBack<RecommendList> callBack) {
        String url = API.TopicVideoList;
        PostRequest<LzyResponse<RecommendList>> request = OkGo.post(url);
        request.tag(tag);
        PostParams postParams = CacheInfo.getCommParams(context);
        postParams.put("pageNo", pageNo);
        postParams.put("pageSize", pageSize);
        postParams.put("topicId", topicId);
        postParams.put("sign", SignUtil.postSign(postParams));
        request.upJson(postParams.toJson()).execute(new JsonCallback<LzyResponse<RecommendList>>() {

            @Override
            public void onStart(Request<LzyResponse<RecommendList>, ? extends Request> request) {
                super.onStart(request);
                if (null == callBack)
                    return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (null == callBack)
                    return;
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<RecommendList>> response) {
                if (null == callBack)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<RecommendList>> response) {
                super.onError(response);
                if (null == callBack)
                    return;
                // Errors go through super.onError before reaching the callback, while success
                // skips the parent and goes straight to the callback.
                callBack.onError(response);
            }
        });
    }
}
