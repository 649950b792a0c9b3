/*
 * Creates payment orders on the server and turns the reply into the values a WeChat or Alipay
 * payment call needs. Both createPayOrder overloads build common params, add payment fields, sign
 * them, post JSON and forward the library callbacks to an HttpCallBack<Object>. parseData can then
 * take that Response with the same PayType and fill a Result. Depending on the shape of data, the
 * Result holds WeChat fields, an Alipay payInfo string, or plain content.
 */
package com.app.pig.common.storage.pay;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.pay.alipay.bean.AliPayItem;
import com.app.library.pay.wechat.bean.WXItem;
import com.app.library.widget.pay.PayType;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

public class PayStorage {

    /**
     * parseData sets at most one field and leaves the others null. All three stay null when data
     * has an unhandled shape.
     */
    public static class Result {

        /**
         * 微信参数
         * */
        public WXItem wxItem;

        /**
         * 支付宝参数
         * */
        public AliPayItem aliPayItem;

        /**
         * 返回内容
         * */
        public String content;
    }

    /**
     * 解析支付接口数据
     * */
    public static Result parseData(Response<LzyResponse<Object>> response, PayType payType) {
        Result result = new Result();
        // data is typed Object, so its runtime class decides the branch below.
        Object data = response.body().data;
        // A Double or String is stored as text: a Double 12.5 becomes "12.5", and a String passes
        // through.
        if (data instanceof Double || data instanceof String){
            result.content = String.valueOf(data);
        }else if (data instanceof Map){
            Map map = (Map) data;
            if (PayType.WECHAT == payType){
                result.wxItem = new WXItem();
                // Each value is cast to String: a missing key yields null, and a non-String value
                // throws ClassCastException.
                result.wxItem.appId = (String) map.get("appId");
                result.wxItem.partnerId = (String) map.get("partnerId");
                result.wxItem.prepayId = (String) map.get("prepayId");
                result.wxItem.nonceStr = (String) map.get("nonceStr");
                result.wxItem.timeStamp = (String) map.get("timeStamp");
                result.wxItem.packageValue = (String) map.get("packageValue");
                result.wxItem.sign = (String) map.get("sign");
                result.wxItem.prepayId = (String) map.get("prepayId");
            }else if (PayType.ALIPAY == payType){
                result.aliPayItem = new AliPayItem();
                result.aliPayItem.payInfo = (String) map.get("payInfo");
            }
        }
        // null data, or a type such as Integer or List, reaches here with every field still null.
        return result;
    }


    /**
     * 向商家付款
     * */
    public static void createPayOrder(Context context, String tag, PayType payType, String payAmount, String merchantId, HttpCallBack<Object> callBack, String... payPassword) {
        PostParams params = CacheInfo.getCommParams(context);
        // payPassword is optional. Only the first vararg is sent, and none means no payPassword
        // key.
        if (null != payPassword && payPassword.length >= 1){
            params.put("payPassword", payPassword[0]);
        }
        params.put("merchantId", merchantId);
        params.put("payAmount", payAmount);
        params.put("payType", payType.getCode());
        // Signing comes last, so the optional password, merchant and amount fields are all in the
        // params postSign sees.
        params.put("sign", SignUtil.postSign(params));
        // Fixed endpoint for paying a merchant directly; the other overload takes its URL from the
        // caller.
        OkGo.<LzyResponse<Object>>post(API.PaymentToMerchant)
                .tag(tag)
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Object>>() {

                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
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


    /**
     * 创建支付
     * */
    public static void createPayOrder(Context context, String tag, String url, PayType payType, Object orderSn, HttpCallBack<Object> callBack, String... payPassword) {
        // Same flow as the merchant overload, but the endpoint is the url argument. The order is
        // named by orderSn, which is put as given whatever its type.
        PostParams params = CacheInfo.getCommParams(context);
        params.put("orderSn", orderSn);
        params.put("payType", payType.getCode());
        if (null != payPassword && payPassword.length >= 1){
            params.put("payPassword", payPassword[0]);
        }
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<Object>>post(url)
                .tag(tag)
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Object>>() {

                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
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
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // A success reply with null data is dropped before the null-callBack
                        // check, so callBack gets no onSuccess and no onError for that reply.
                        if (null == response.body().data) return;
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
