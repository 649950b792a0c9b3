/*
 * Fetches one video's detail and records a play in history, each through a signed JSON POST built
 * on CacheInfo's common parameters. request adds the video id and the cached device id.
 * addPlayHistory adds only the video id and takes its Context from the current activity. Both
 * relay start, finish, success and error to an optional HttpCallBack.
 */
package com.app.pig.common.storage.video;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.utils.ActUtil;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
 * 功能：视频详情
 */
public class VideoStorage {

    /**
     * id is sent as videoId without a null or empty check.
     */
    public static void request(Context context, String tag, String id, final HttpCallBack<Recommend> callBack) {
        String url = API.VideoDetail;
        PostRequest<LzyResponse<Recommend>> request = OkGo.post(url);
        request.tag(tag);
        PostParams postParams = CacheInfo.getCommParams(context);
        postParams.put("videoId", id);
        // The device id is added before signing, so the sign covers it along with videoId.
        postParams.put("deviceId", CacheInfo.getDeviceId());
        postParams.put("sign", SignUtil.postSign(postParams));
        request.upJson(postParams.toJson()).execute(new JsonCallback<LzyResponse<Recommend>>() {

            @Override
            public void onStart(Request<LzyResponse<Recommend>, ? extends Request> request) {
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

            // Success goes straight to the callback without the parent's onSuccess, while onError
            // calls the parent first.
            @Override
            public void onSuccess(Response<LzyResponse<Recommend>> response) {
                if (null == callBack)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Recommend>> response) {
                super.onError(response);
                if (null == callBack)
                    return;
                callBack.onError(response);
            }
        });
    }

    /**
     * Takes no Context or tag: the common parameters come from whatever activity ActUtil reports
     * as current. No tag is set, so cancelling by tag does not reach this request.
     */
    public static void addPlayHistory(String videoId, final HttpCallBack<Object> callBack) {
        String url = API.PlayHistory;
        PostRequest<LzyResponse<Object>> request = OkGo.post(url);
        PostParams postParams = CacheInfo.getCommParams(ActUtil.getInstance().currentActivity());
        postParams.put("videoId", videoId);
        // As in request, the sign is computed last, over videoId and the common fields.
        postParams.put("sign", SignUtil.postSign(postParams));
        request.upJson(postParams.toJson()).execute(new JsonCallback<LzyResponse<Object>>() {

            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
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

            // The callback receives the raw Response; with Object as the data type, nothing in the
            // reply is interpreted here.
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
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
}
