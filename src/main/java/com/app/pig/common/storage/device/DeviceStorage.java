/*
 * Three device calls: a GET for a device by deviceSn, a signed JSON POST to DeviceOrderCreate, and
 * a GET for an order's detail by orderSn. Each passes OkGo's callbacks on to the caller's
 * HttpCallBack. The two GETs send only their single query parameter, with no common params and no
 * sign, and so need no Context. The POST builds on CacheInfo's common params and signs them last.
 * In all three calls onError goes straight to the caller without calling super.onError, unlike the
 * code and coupon requests.
 */
package com.app.pig.common.storage.device;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.device.bean.AuthValue;
import com.app.pig.common.storage.device.bean.Device;
import com.app.pig.common.storage.device.bean.DeviceDetail;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class DeviceStorage {

    /**
     * deviceSn is sent as the only query parameter, with no sign.
     */
    public static void request(String tag, String deviceSn, final HttpCallBack<Device> callBack) {
        GetParams postParams = new GetParams();
        postParams.put("deviceSn", deviceSn);
        OkGo.<LzyResponse<Device>>get(API.DeviceInfo)
                .tag(tag)
                .params(postParams)
                .execute(new JsonCallback<LzyResponse<Device>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Device>, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Device>> response) {
                        callBack.onSuccess(response);
                    }

                    // super.onError is not called, so whatever the JsonCallback base does on error
                    // is skipped, and the caller gets the raw response.
                    @Override
                    public void onError(Response<LzyResponse<Device>> response) {
                        callBack.onError(response);
                    }
                });
    }

    /**
     * Needs a Context because, unlike the GETs, it starts from CacheInfo's common params.
     */
    public static void createOrder(Context context, String tag, String deviceSn, final HttpCallBack<AuthValue> callBack) {
        PostParams postParams = CacheInfo.getCommParams(context);
        postParams.put("deviceSn", deviceSn);
        // postSign is given the params after deviceSn is added, so this line must stay after the
        // put.
        postParams.put("sign", SignUtil.postSign(postParams));
        OkGo.<LzyResponse<AuthValue>>post(API.DeviceOrderCreate)
                .tag(tag)
                .upJson(postParams.toJson())
                .execute(new JsonCallback<LzyResponse<AuthValue>>() {
                    @Override
                    public void onStart(Request<LzyResponse<AuthValue>, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<AuthValue>> response) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<AuthValue>> response) {
                        callBack.onError(response);
                    }
                });
    }

    /**
     * Like request, it sends one unsigned query parameter, here orderSn, and skips super.onError
     * in its error hook.
     */
    public static void requestOrderDetail(String tag, String orderSn, final HttpCallBack<DeviceDetail> callBack) {
        GetParams postParams = new GetParams();
        postParams.put("orderSn", orderSn);
        OkGo.<LzyResponse<DeviceDetail>>get(API.DeviceOrderDetail)
                .tag(tag)
                .params(postParams)
                .execute(new JsonCallback<LzyResponse<DeviceDetail>>() {
                    @Override
                    public void onStart(Request<LzyResponse<DeviceDetail>, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<DeviceDetail>> response) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<DeviceDetail>> response) {
                        callBack.onError(response);
                    }
                });
    }
}
