/*
 * Sends the merchant requests: applicable merchants for coupons or a group order, collect state
 * and toggles, merchant lists, a bank detail value, a merchant's goods, the merchant product list
 * and merchant detail. Each public method builds its params and sends one OkGo request tagged with
 * the caller's tag. The stages are passed on to an HttpCallBack that may be null. POST methods
 * start from the context's common params, put the sign last and send JSON. The collect,
 * cancel-collect, is-collect and bank methods send a bare GET with only merchantId. withCoupons
 * and withFightTogether share requestApplicableMerchants, while the list overloads sign first and
 * then hand off to requestMerchantList(PostParams...).
 */
package com.app.pig.common.storage.merchant;

import api.API;

import android.content.Context;
import android.text.TextUtils;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.storage.merchant.bean.Business;
import com.app.pig.common.storage.merchant.bean.Merchant;
import com.app.pig.common.storage.merchant.bean.ProductList;
import com.app.pig.common.storage.product.bean.Product;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.me.collection.bean.Collect;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class MerchantStorage {
    /**
     * Looks up merchants where the given coupon ids can be used; couponIds is sent unchanged as
     * couponId.
     */
    public static void withCoupons(Context context,String tag,String couponIds, final HttpCallBack<Merchant> callBack) {
        // No sign is put here, because requestApplicableMerchants adds location and then signs
        // last.
        PostParams params = CacheInfo.getCommParams(context);
        params.put("couponId",couponIds);
        requestApplicableMerchants(params,tag,callBack);
    }

    /**
     * Looks up applicable merchants by activity, order and order type. An activityId or orderId of
     * -1 leaves that field out. type GROUP sends 1, SINGLE sends 2, and any other value, null
     * included, sends no type. Example: (SINGLE, -1, 55) sends orderId 55 and type 2, with no
     * groupActivityId.
     */
    public static void withFightTogether(Context context,String tag,OrderType type, int activityId,int orderId, final HttpCallBack<Merchant> callBack){
        PostParams params = CacheInfo.getCommParams(context);
        // Only -1 is treated as not given; 0 or any other value is sent as is.
        if(activityId!=-1){
            params.put("groupActivityId",activityId);
        }
        if(orderId!=-1){
            params.put("orderId",orderId);
        }
        if(type==OrderType.GROUP){
            params.put("type",1);
        }else if(type==OrderType.SINGLE){
            params.put("type", 2);
        }

        requestApplicableMerchants(params,tag,callBack);
    }

    /**
     * Shared tail of withCoupons and withFightTogether. It adds longitude and latitude from
     * CacheInfo.getLocation(), signs after them so location is covered, and posts to the
     * applicable merchant endpoint. Callers pass unsigned params.
     */
    private static void requestApplicableMerchants(PostParams params,String tag,  final HttpCallBack<Merchant> callBack) {
        params.put("longitude",CacheInfo.getLocation().longitude);
        params.put("latitude",CacheInfo.getLocation().latitude);
        params.put("sign", SignUtil.postSign(params));

        PostRequest<LzyResponse<Merchant>> request = OkGo.<LzyResponse<Merchant>>post(API.ApplicableMerchant)
                .tag(tag);
                // The request runs asynchronously, so this method returns before onStart or any
                // later stage.
                request.upJson(params.toJson()).execute(new JsonCallback<LzyResponse<Merchant>>() {
            @Override
            public void onStart(Request<LzyResponse<Merchant>, ? extends Request> request) {
                super.onStart(request);
                // A null callBack is allowed; each stage returns early.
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
            public void onSuccess(Response<LzyResponse<Merchant>> response) {
                // A reply with null data never reaches onSuccess; the caller sees only onStart and
                // onFinish.
                if (response.body().data==null)
                    return;
                if (callBack==null)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Merchant>> response) {
                super.onError(response);
                if (callBack==null)
                    return;
                callBack.onError(response);
            }
        });
    }

    /**
     * Asks whether merchantId is collected, with a Boolean as the result. The GET query carries
     * only merchantId, with no common params and no sign.
     */
    public static void requestIsCollect(String tag, int merchantId,final HttpCallBack<Boolean> callBack) {
        GetParams params = new GetParams();
        params.put("merchantId",merchantId);

        GetRequest<LzyResponse<Boolean>> request = OkGo.<LzyResponse<Boolean>>get(API.IsCollect)
                .tag(tag);
        request.params(params).execute(new JsonCallback<LzyResponse<Boolean>>() {
            @Override
            public void onStart(Request<LzyResponse<Boolean>, ? extends Request> request) {
                super.onStart(request);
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
            public void onSuccess(Response<LzyResponse<Boolean>> response) {
                // Null data is passed through here, so a caller must check data before unboxing
                // the Boolean, or it gets a NullPointerException.
                if (callBack==null)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Boolean>> response) {
                super.onError(response);
                if (callBack==null)
                    return;
                callBack.onError(response);
            }
        });
    }

    /**
     * Collects the merchant by GET with merchantId only. The String reply is forwarded as is, null
     * data included.
     */
    public static void requestCollect(String tag, int merchantId,final HttpCallBack<String> callBack) {
        GetParams params = new GetParams();
        params.put("merchantId",merchantId);

        GetRequest<LzyResponse<String>> request = OkGo.<LzyResponse<String>>get(API.Collect)
                .tag(tag);
        request.params(params).execute(new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                super.onStart(request);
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
            public void onSuccess(Response<LzyResponse<String>> response) {
                if (callBack==null)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                super.onError(response);
                if (callBack==null)
                    return;
                callBack.onError(response);
            }
        });
    }

    /**
     * Same GET shape as requestCollect, sent to the cancel-collect endpoint; null data is
     * forwarded as well.
     */
    public static void requestCancelCollect(String tag, int merchantId,final HttpCallBack<String> callBack) {
        GetParams params = new GetParams();
        params.put("merchantId",merchantId);

        GetRequest<LzyResponse<String>> request = OkGo.<LzyResponse<String>>get(API.CancelCollect)
                .tag(tag);
        request.params(params).execute(new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                super.onStart(request);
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
            public void onSuccess(Response<LzyResponse<String>> response) {
                if (callBack==null)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                super.onError(response);
                if (callBack==null)
                    return;
                callBack.onError(response);
            }
        });
    }



    /**
     * Base of the three list overloads. It sends params exactly as given, so they must already
     * hold the sign; the other two overloads put the sign last before calling here.
     */
    public static void requestMerchantList(PostParams params, String tag, final HttpCallBack<Collect> callBack){
        PostRequest<LzyResponse<Collect>> request = OkGo.<LzyResponse<Collect>>post(API.MerchantList)
                .tag(tag);

        request.upJson(params.toJson()).execute(new JsonCallback<LzyResponse<Collect>>() {
            @Override
            public void onStart(Request<LzyResponse<Collect>, ? extends Request> request) {
                super.onStart(request);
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
            public void onSuccess(Response<LzyResponse<Collect>> response) {
                // Null data is passed on to the caller here.
                if (callBack==null)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Collect>> response) {
                if (callBack==null)
                    return;
                callBack.onError(response);
            }
        });
    }

    /**
     * Plain paged merchant list around the given point. The coordinates come from the caller, not
     * from the cached location.
     */
    public static void requestMerchantList(Context context, String tag, double latitude,double longitude,
                  int pageNo, int pageSize,final HttpCallBack<Collect> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("latitude",latitude);
        params.put("longitude",longitude);
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        // The sign is put after the coordinates and paging, so it covers them.
        params.put("sign",SignUtil.postSign(params));

        requestMerchantList(params,tag,callBack);
    }

    /**
     * Filtered merchant list. A categoryId or sortType of -1, and a null or empty keyword, are
     * left out, so the server gets no filter for them. Example: (categoryId 3, sortType -1,
     * keyword "") sends categoryId 3 plus coordinates and paging only.
     */
    public static void requestMerchantList(Context context, String tag, double latitude, double longitude,
                         int categoryId, int sortType, String keyword, final int pageNo, int pageSize,final HttpCallBack<Collect> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        if(categoryId!=-1){
            params.put("categoryId",categoryId);
        }
        if(sortType!=-1){
            params.put("sortType",sortType);
        }
        // TextUtils.isEmpty is true for both null and "", so either one omits keyword.
        if(!TextUtils.isEmpty(keyword)){
            params.put("keyword",keyword);
        }

        params.put("latitude",latitude);
        params.put("longitude",longitude);
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        // The sign comes last, so it also covers whichever optional filters were added.
        params.put("sign",SignUtil.postSign(params));

        requestMerchantList(params,tag,callBack);
    }



    /**
     * Fetches a Double for the merchant by GET. The String bankMerchantId is sent under the key
     * merchantId, with no common params and no sign.
     */
    public static void requestBankDetail(String tag, String bankMerchantId,final HttpCallBack<Double> callBack) {
        GetParams params = new GetParams();
        params.put("merchantId",bankMerchantId);

        GetRequest<LzyResponse<Double>> request = OkGo.<LzyResponse<Double>>get(API.GetBankDetail)
                .tag(tag);
        request.params(params).execute(new JsonCallback<LzyResponse<Double>>() {
            @Override
            public void onStart(Request<LzyResponse<Double>, ? extends Request> request) {
                super.onStart(request);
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
            public void onSuccess(Response<LzyResponse<Double>> response) {
                // Null data is forwarded, so a caller that unboxes the Double must check it first.
                if (callBack==null)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Double>> response) {
                super.onError(response);
                if (callBack==null)
                    return;
                callBack.onError(response);
            }
        });
    }

    /**
     * One page of a merchant's goods near the cached location. searchType is sent as the string
     * "2", not as a number, alongside merchantId and paging.
     */
    public static void requestGroupGoods(Context context,String tag,int pageNo,int pageSize,int merchantId, final HttpCallBack<Product> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        // Latitude and longitude are read from CacheInfo when the call is made; the caller does
        // not supply them.
        params.put("latitude",CacheInfo.getLocation().latitude);
        params.put("longitude",CacheInfo.getLocation().longitude);

        params.put("merchantId",merchantId);
        params.put("searchType","2");

        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        // The sign is put after every field, including searchType.
        params.put("sign",SignUtil.postSign(params));

        PostRequest<LzyResponse<Product>> request = OkGo.<LzyResponse<Product>>post(API.GetProductList)
                .tag(tag);
        request.upJson(params.toJson()).execute(new JsonCallback<LzyResponse<Product>>() {
            @Override
            public void onStart(Request<LzyResponse<Product>, ? extends Request> request) {
                super.onStart(request);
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
            public void onSuccess(Response<LzyResponse<Product>> response) {
                // A page with null data is dropped before the callback is reached.
                if (response.body().data==null)
                    return;
                if (callBack==null)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Product>> response) {
                super.onError(response);
                if (callBack==null)
                    return;
                callBack.onError(response);
            }
        });
    }

    /**
     * One page of the merchant product list. Only the common params and paging are sent; no
     * merchant id is added.
     */
    public static void requestMerchantProductList(Context context, String tag, int pageNo,int pageSize ,final HttpCallBack<ProductList> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        params.put("sign",SignUtil.postSign(params));

        PostRequest<LzyResponse<ProductList>> request = OkGo.<LzyResponse<ProductList>>post(API.MerchantProductList)
                .tag(tag);
        request.upJson(params.toJson()).execute(new JsonCallback<LzyResponse<ProductList>>() {
            @Override
            public void onStart(Request<LzyResponse<ProductList>, ? extends Request> request) {
                super.onStart(request);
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
            public void onSuccess(Response<LzyResponse<ProductList>> response) {
                // Null data is passed on to the caller here.
                if (callBack==null)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<ProductList>> response) {
                super.onError(response);
                if (callBack==null)
                    return;
                callBack.onError(response);
            }
        });
    }

    /**
     * Merchant detail by merchantId, posted as signed JSON. The listener parameter here is named
     * callback.
     */
    public static void requestMerchantDetail(Context context, String tag, int merchantId, final HttpCallBack<Business> callback) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("merchantId",merchantId);
        params.put("sign", SignUtil.postSign(params));

        PostRequest<LzyResponse<Business>> request = OkGo.<LzyResponse<Business>>post(API.MerchantDetail)
                .tag(tag);
        request.upJson(params.toJson()).execute(new JsonCallback<LzyResponse<Business>>() {

            @Override
            public void onStart(Request<LzyResponse<Business>, ? extends Request> request) {
                super.onStart(request);
                if (callback==null)
                    return;
                callback.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callback==null)
                    return;
                callback.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Business>> response) {
                // Unlike requestGroupGoods, this stage forwards a reply whose data is null.
                if (callback==null)
                    return;
                callback.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Business>> response) {
                super.onError(response);
                if (callback==null)
                    return;
                callback.onError(response);
            }
        });
    }

}
