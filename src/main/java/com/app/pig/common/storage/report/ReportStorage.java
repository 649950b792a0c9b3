/*
 * Sends the report-related requests: fetching the report reason types, blocking or unblocking a
 * user, and submitting a report built from a SubmitData. The type list is a plain GET with an
 * empty parameter set. The other two calls start from CacheInfo's common parameters, add their own
 * keys, sign the map with SignUtil and post it as JSON. Every request is tagged so it can be
 * cancelled and relays its lifecycle events to an optional HttpCallBack; no state is shared
 * between calls.
 */
package com.app.pig.common.storage.report;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.report.bean.Report;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.List;

public class ReportStorage {
    /**
     * 获得举报类型列表
     */
    public static void request(String tag, final HttpCallBack<List<Report>> callBack) {
        // The parameter set stays empty, so unlike the POST calls this GET carries no common
        // fields and no sign.
        GetParams params = new GetParams();

        GetRequest<LzyResponse<List<Report>>> request = OkGo.get(API.GetTypeList);
        request.tag(tag);
        request.params(params);
        // Each handler skips forwarding when callBack is null, so null is accepted and the request
        // is still sent.
        request.execute(new JsonCallback<LzyResponse<List<Report>>>() {
            @Override
            public void onStart(Request<LzyResponse<List<Report>>, ? extends Request> request) {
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
            public void onSuccess(Response<LzyResponse<List<Report>>> response) {
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<List<Report>>> response) {
                super.onError(response);
                if (callBack == null) {
                    return;
                }
                callBack.onError(response);
            }
        });
    }


    /**
     * 屏蔽或取消屏蔽用户
     */
    public static void requestShield(Context context, String tag, String shieldingId, boolean cancelShield, final HttpCallBack<Object> callBack) {
        // cancelShield true posts to VideoCancelShield and false posts to VideoShield; the same
        // shieldingId is sent either way.
        String url = cancelShield ? API.VideoCancelShield : API.VideoShield;

        PostParams params = CacheInfo.getCommParams(context);
        params.put("shieldingId", shieldingId);

        // 通过公共参数生成sign
        String sign = SignUtil.postSign(params);
        params.put("sign", sign);

        PostRequest<LzyResponse<Object>> request = OkGo.post(url);
        request.tag(tag);
        request.upJson(params.toJson());
        request.execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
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
            public void onSuccess(Response<LzyResponse<Object>> response) {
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
        });
    }


    /**
     * 举报接口
     */
    public static void requestReport(Context context, String tag, final SubmitData data, final HttpCallBack<Object> callBack) {
        // data must be non-null. Its nine fields are added unchanged and unchecked.
        PostParams params = CacheInfo.getCommParams(context);
        params.put("toReportThat", data.toReportThat);
        params.put("toReportId", data.toReportId);
        params.put("toReportName", data.toReportName);
        params.put("merchantId", data.merchantId);
        params.put("merchantName", data.merchantName);
        params.put("videoId", data.videoId);
        params.put("videoUrl", data.videoUrl);
        params.put("picUrl", data.picUrl);
        params.put("videoDescribe", data.videoDescribe);

        // 通过公共参数生成sign
        String sign = SignUtil.postSign(params);
        // The sign is added after all nine report keys, so postSign receives every one of them.
        params.put("sign", sign);

        PostRequest<LzyResponse<Object>> request = OkGo.post(API.ReportVideo);
        request.tag(tag);
        request.upJson(params.toJson());
        request.execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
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
            public void onSuccess(Response<LzyResponse<Object>> response) {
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
        });
    }


    /**
     * submit数据
     */
    public static class SubmitData implements Serializable {
        public String toReportThat;     // 举报对象-视频/商家
        public String toReportId;       // 举报类型ID
        public String toReportName;     // 举报类型名称
        public String merchantId;       // 商家ID
        public String merchantName;     // 商家名称
        public String videoId;          // 视频ID
        public String videoUrl;         // 视频URL
        public String picUrl;           // 视频封面
        public String videoDescribe;    // 视频描述
    }
}
