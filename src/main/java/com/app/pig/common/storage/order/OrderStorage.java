/*
 * Sends order-creation and order-detail requests to the server and relays the library callbacks to
 * an app-level HttpCallBack. Each method starts from the shared parameters CacheInfo gives for the
 * context, adds its own fields, appends a signature over them, and posts them as JSON under the
 * caller's tag. Each of onStart, onSuccess, onError and onFinish is forwarded as the library
 * raises it. A null callback is allowed and receives nothing.
 */
package com.app.pig.common.storage.order;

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

/**
 * 购物模块相关的api
 * */

public class OrderStorage {

    /**
     * 单独购买
     * */
    public static void requestSingleBuyOrder(Context context, String tag, int productId, int quantity, HttpCallBack<String> callBack) {
        // Starts from the common parameter set for this context; the order-specific fields are
        // added on top of it.
        PostParams params = CacheInfo.getCommParams(context);
        params.put("productId", productId);
        // source is fixed at 2 for this request; callers cannot change it.
        params.put("source", 2);
        params.put("quantity", quantity);
        // sign must be put after every other field, because postSign works on the params as they
        // stand at this call. A field added later would be sent but not covered by sign.
        params.put("sign", SignUtil.postSign(params));
        // The tag lets the caller cancel or group requests through OkGo by tag. The body is the
        // params serialized as JSON, not form fields.
        OkGo.<LzyResponse<String>>post(API.CreateSingleBuyOrder)
                .tag(tag)
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<String>>() {

                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        // A null callBack is permitted: the request still runs, and events are
                        // dropped after the library's own handling.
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
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // The response goes to callBack unchanged, including its LzyResponse body
                        // with the result as a String.
                        if (null == callBack) return;
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        if (null == callBack) return;
                        callBack.onError(response);
                    }
                });
    }

    /**
     * 创建拼团订单
     * */
    public static void requestGroupBuyOrder(Context context, String tag, int groupActivityId, int quantity, HttpCallBack<String> callBack, int... groupId) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("groupActivityId", groupActivityId);
        params.put("quantity", quantity);
        // groupId is optional. Only the first vararg is used, and extras are ignored. With none
        // given, no groupId key is sent.
        if (null != groupId && groupId.length >= 1){
            params.put("groupId", groupId[0]);
        }
        // Signed after the optional groupId, so groupId is covered whenever it is present.
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<String>>post(API.CreateTeamOrder)
                .tag(tag)
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<String>>() {

                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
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
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        if (null == callBack) return;
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        if (null == callBack) return;
                        callBack.onError(response);
                    }
                });
    }

    /**
     * 获取订单详情
     * */
    public static void requestOrderDetails(Context context, String tag, int orderId, HttpCallBack<OrderData> callBack) {
        // Only orderId is added to the common params before signing.
        PostParams params = CacheInfo.getCommParams(context);
        params.put("orderId", orderId);
        params.put("sign", SignUtil.postSign(params));
        // The request is typed to LzyResponse<OrderData>, the shape the callback receives.
        OkGo.<LzyResponse<OrderData>>post(API.MyOrderDetail)
                .tag(tag)
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<OrderData>>() {

                    @Override
                    public void onStart(Request<LzyResponse<OrderData>, ? extends Request> request) {
                        super.onStart(request);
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
                    public void onSuccess(Response<LzyResponse<OrderData>> response) {
                        if (null == callBack) return;
                        // Forwards the whole Response; reading body().data is left to the caller.
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<OrderData>> response) {
                        super.onError(response);
                        if (null == callBack) return;
                        callBack.onError(response);
                    }
                });
    }

}
