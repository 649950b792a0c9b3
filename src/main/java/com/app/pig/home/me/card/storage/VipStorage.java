/*
 * Wraps the membership endpoints in static OkGo calls that forward the library's callback events
 * to the caller's HttpCallBack. The three GET methods fetch the card price list, the rights list
 * and one right's detail, and tag each request with httpTag so it can be cancelled by that tag.
 * The two POST methods redeem an exchange code and create a purchase order. Each starts from the
 * common cached parameters, adds its fields, signs them and sends them as a JSON body. OkGo calls
 * onStart first, then onSuccess or onError, then onFinish, and the wrappers pass these on in that
 * order.
 */
package com.app.pig.home.me.card.storage;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.widget.pay.PayType;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.me.card.bean.VipCard;
import com.app.pig.home.me.card.bean.VipRights;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

/**
 * Has no state; every method is static and each call builds a fresh request.
 */
public class VipStorage {

    /**
     * 价格列表
     *
     * @param httpTag  请求标识
     * @param callBack 结果回调
     */
    public static void requestVipCard(final String httpTag, final HttpCallBack<List<VipCard>> callBack) {
        // The result is a list parsed from the data field of the response envelope; no parameters
        // or signature are sent.
        GetRequest<LzyResponse<List<VipCard>>> request = OkGo.<LzyResponse<List<VipCard>>>get(API.VipCardList)//
                .tag(httpTag);
        // The anonymous callback captures callBack, so it stays reachable until OkGo finishes the
        // request.
        request.execute(new JsonCallback<LzyResponse<List<VipCard>>>() {

            @Override
            public void onStart(Request<LzyResponse<List<VipCard>>, ? extends Request> request) {
                super.onStart(request);

                // The callback may be null for start, error and finish; those events are then
                // dropped after the base class has handled them.
                if (callBack == null) {
                    return;
                }

                callBack.onStart();
            }

            @Override
            public void onError(Response<LzyResponse<List<VipCard>>> response) {
                super.onError(response);

                if (callBack == null) {
                    return;
                }

                callBack.onError(response);
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<VipCard>>> response) {
                // A reply with no data field produces no onSuccess at all, so for such a reply the
                // caller sees only onStart and onFinish.
                if (response.body().data == null) {
                    return;
                }

                callBack.onSuccess(response);
            }

            @Override
            public void onFinish() {
                if (callBack == null) {
                    return;
                }

                callBack.onFinish();
            }
        });
    }

    /**
     * 权益列表
     *
     * @param httpTag  请求标识
     * @param callBack 结果回调
     */
    public static void requestVipRights(final String httpTag, final HttpCallBack<List<VipRights>> callBack) {
        // Same flow as requestVipCard, against the rights list endpoint.
        GetRequest<LzyResponse<List<VipRights>>> request = OkGo.<LzyResponse<List<VipRights>>>get(API.VipRightsList)//
                .tag(httpTag);
        request.execute(new JsonCallback<LzyResponse<List<VipRights>>>() {

            @Override
            public void onStart(Request<LzyResponse<List<VipRights>>, ? extends Request> request) {
                super.onStart(request);

                if (callBack == null) {
                    return;
                }

                callBack.onStart();
            }

            @Override
            public void onError(Response<LzyResponse<List<VipRights>>> response) {
                super.onError(response);

                if (callBack == null) {
                    return;
                }

                callBack.onError(response);
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<VipRights>>> response) {
                if (response.body().data == null) {
                    return;
                }

                callBack.onSuccess(response);
            }

            @Override
            public void onFinish() {
                if (callBack == null) {
                    return;
                }

                callBack.onFinish();
            }
        });
    }

    /**
     * 权益详情
     *
     * @param httpTag  请求标识
     * @param id  权益id
     * @param callBack 结果回调
     */
    public static void requestVipRightsDetail(final String httpTag,final int id, final HttpCallBack<String> callBack) {
        // The numeric id is appended directly to the detail path, so id 12 requests
        // API.VipRightsDetail followed by "12". The reply's data is a string, which
        // MemberCardDetailsAdapter loads as a URL.
        GetRequest<LzyResponse<String>> request = OkGo.<LzyResponse<String>>get(API.VipRightsDetail + id)//
                .tag(httpTag);
        request.execute(new JsonCallback<LzyResponse<String>>() {

            @Override
            public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                super.onStart(request);

                if (callBack == null) {
                    return;
                }

                callBack.onStart();
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                super.onError(response);

                if (callBack == null) {
                    return;
                }

                callBack.onError(response);
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // A null string is filtered here, but an empty one still reaches onSuccess.
                if (response.body().data == null) {
                    return;
                }

                callBack.onSuccess(response);
            }

            @Override
            public void onFinish() {
                if (callBack == null) {
                    return;
                }

                callBack.onFinish();
            }
        });
    }

    /**
     * 兑换开通
     *
     * @param context      上下文
     * @param httpTag      请求标识
     * @param exchangeCode 兑换码
     */
    public static void requestExchangeOpenVip(final Context context, final String httpTag, final String exchangeCode,
                                              final HttpCallBack<String> callBack) {
        // Starts from the common parameters CacheInfo builds for this context, then adds the code
        // to redeem.
        PostParams params = CacheInfo.getCommParams(context);

        params.put("exchangeCode", exchangeCode);
        // The signature is computed over everything put so far and only then added, so any field
        // put after this line would be sent without being covered by it.
        String sign = SignUtil.postSign(params);
        params.put("sign", sign);

        // Parameters travel as a JSON body, not as form fields.
        PostRequest<LzyResponse<String>> request = OkGo.<LzyResponse<String>>post(API.ExchangeOpen)//
                .tag(httpTag)//
                .upJson(params.toJson());

        request.execute(new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                super.onStart(request);
                // Unlike the GET wrappers, these callbacks have no null check, so callBack must be
                // non-null.
                callBack.onStart();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // Every success reply is forwarded, including one with null data.
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                super.onError(response);
                callBack.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callBack.onFinish();
            }
        });
    }

    /**
     * 会员开通支付
     *
     * @param context  上下文
     * @param httpTag  请求标识
     * @param id       会员卡id
     * @param payType  支付方式
     * @param callBack 结果回调
     */
    public static void createPayOrder(final Context context, final String httpTag, int id, final PayType payType, //
                                      final HttpCallBack<Object> callBack) {
        // Same signed-JSON flow as requestExchangeOpenVip, with the card id and the pay type's
        // code as the fields.
        PostParams params = CacheInfo.getCommParams(context);

        params.put("id", id);
        // payType must be non-null because its code is read here.
        params.put("payType", payType.getCode());
        String sign = SignUtil.postSign(params);
        params.put("sign", sign);

        // The reply's data is untyped, and the caller interprets it.
        PostRequest<LzyResponse<Object>> request = OkGo.<LzyResponse<Object>>post(API.BuyOpen)//
                .tag(httpTag)//
                .upJson(params.toJson());

        request.execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                callBack.onStart();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                callBack.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callBack.onFinish();
            }
        });
    }

}
