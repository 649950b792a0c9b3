/*
 * Serves merchant video screens with three requests: a GET for the merchant's video detail, a GET
 * for a video summary, and a paged, signed POST for a video list whose endpoint URL the caller
 * supplies. The list request turns a VideoStatus into releaseStatus and auditStatus fields before
 * signing. Each request is tagged for cancellation through OkGo. Each relays start, finish,
 * success and error to an optional HttpCallBack and skips it when it is null.
 */
package com.app.pig.common.storage.video;

import api.API;

import android.content.Context;
import android.text.TextUtils;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.VideoStatus;
import com.app.pig.common.storage.recommend.bean.RecommendList;
import com.app.pig.common.storage.video.bean.MerchantVideoDetail;
import com.app.pig.common.storage.video.bean.Summary;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
 * 功能：商户视频
 */
public class VideoStatusStorage {

    /**
     * 请求商户视频详情
     */
    public static void requestMerchantVideoDetail(String tag, final HttpCallBack<MerchantVideoDetail> callBack) {
        // No query parameters are added here, so this call takes no merchant id from its caller.
        String url = API.MerchantVideoDetail;
        GetRequest<LzyResponse<MerchantVideoDetail>> request = OkGo.get(url);
        request.tag(tag);
        request.execute(new JsonCallback<LzyResponse<MerchantVideoDetail>>() {

            @Override
            public void onStart(Request<LzyResponse<MerchantVideoDetail>, ? extends Request> request) {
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
            public void onSuccess(Response<LzyResponse<MerchantVideoDetail>> response) {
                if (null == callBack)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<MerchantVideoDetail>> response) {
                // In every error path the parent's onError runs before the callback, while
                // onSuccess goes straight to the callback.
                super.onError(response);
                if (null == callBack)
                    return;
                callBack.onError(response);
            }
        });
    }

    /**
     * Same shape as the detail request but typed to Summary; it differs only in endpoint and
     * response type.
     */
    public static void requestVideoSummary(String tag, final HttpCallBack<Summary> callBack) {
        // Like the detail request, this GET sends no parameters of its own.
        String url = API.VideoInfoListSummary;
        GetRequest<LzyResponse<Summary>> request = OkGo.get(url);
        request.tag(tag);
        request.execute(new JsonCallback<LzyResponse<Summary>>() {

            @Override
            public void onStart(Request<LzyResponse<Summary>, ? extends Request> request) {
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
            public void onSuccess(Response<LzyResponse<Summary>> response) {
                if (null == callBack)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Summary>> response) {
                super.onError(response);
                if (null == callBack)
                    return;
                callBack.onError(response);
            }
        });
    }

    /**
     * The endpoint is the url argument rather than a constant from API, so one method serves
     * whichever list endpoint the caller passes.
     */
    public static void requestVideoList(Context context, String tag, String url, String merchantId,
                                        int pageNo, int pageSize, VideoStatus status,
                                        final HttpCallBack<RecommendList> callBack) {
        // OkGo.post receives the caller's url as is; nothing here checks that it is non-empty.
        PostRequest<LzyResponse<RecommendList>> request = OkGo.post(url);
        request.tag(tag);
        PostParams postParams = CacheInfo.getCommParams(context);
        // pageNo and pageSize are put without bounds checks, so the caller owns the paging range.
        postParams.put("pageNo", pageNo);
        postParams.put("pageSize", pageSize);
        // A null or empty merchantId leaves the key out of the body.
        if(!TextUtils.isEmpty(merchantId)){
            postParams.put("merchantId", merchantId);
        }
        // Each status maps to a fixed releaseStatus/auditStatus pair; a status not listed here
        // adds neither field. status must not be null or the switch throws.
        switch (status) {
            case VIDEO_STATUS_1:
                postParams.put("releaseStatus", 1);
                postParams.put("auditStatus", 3);
                break;
            // This case is the only one that sends releaseStatus without an auditStatus.
            case VIDEO_STATUS_2:
                postParams.put("releaseStatus", 0);
                break;
            case VIDEO_STATUS_3:
                postParams.put("releaseStatus", 1);
                postParams.put("auditStatus", 1);
                break;
        }
        // Signed after the status fields so they are covered; postSign sees only what has been put
        // by this point.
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

            // Success hands the whole Response to the callback; the RecommendList is not unpacked
            // here.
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
                callBack.onError(response);
            }
        });
    }
}
