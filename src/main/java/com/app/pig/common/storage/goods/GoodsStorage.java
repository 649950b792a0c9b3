/*
 * Classifies a goods detail as a single purchase or a group buy, and fetches that detail from the
 * server. getGoodsType decides the kind from groupActivityId, and getGoodsId then picks the
 * matching identifier. request posts a signed JSON body to the product detail endpoint and passes
 * each OkGo callback stage on to the caller's HttpCallBack.
 */
package com.app.pig.common.storage.goods;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.storage.goods.bean.GoodsDetail;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class GoodsStorage {
    /**
     * A groupActivityId of zero means SINGLE; any other value, negative ones included, counts as
     * GROUP. A null detail throws NullPointerException.
     */
    public static OrderType getGoodsType(GoodsDetail goodsDetail){
        return goodsDetail.groupActivityId == 0 ? OrderType.SINGLE : OrderType.GROUP;
    }

    /**
     * Example: groupActivityId 7 gives GROUP and returns 7. groupActivityId 0 with productId 42
     * gives SINGLE and returns 42.
     */
    public static int getGoodsId(GoodsDetail goodsDetail){
        return GoodsStorage.getGoodsType(goodsDetail)==OrderType.GROUP ? goodsDetail.groupActivityId : goodsDetail.productId;
    }


    public static void request(Context context, String tag, int groupActivityId, OrderType type, final HttpCallBack<GoodsDetail> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("groupActivityId",groupActivityId);
        params.put("type",type.getCode());
        // The sign is put after every other field, so postSign sees the complete set of fields.
        params.put("sign", SignUtil.postSign(params));

        PostRequest<LzyResponse<GoodsDetail>> request = OkGo.<LzyResponse<GoodsDetail>>post(API.GetProductDetail)
                .tag(tag);
        // The tag lets a caller cancel this request through OkGo by tag. execute is asynchronous,
        // so this method returns before any callback runs.
        request.upJson(params.toJson()).execute(new JsonCallback<LzyResponse<GoodsDetail>>() {
            @Override
            public void onStart(Request<LzyResponse<GoodsDetail>, ? extends Request> request) {
                super.onStart(request);
                // A null callBack is allowed: every stage simply returns, and the request runs
                // with no listener.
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
            public void onSuccess(Response<LzyResponse<GoodsDetail>> response) {
                // A reply with null data is dropped before the caller, so only onStart and
                // onFinish arrive for it. Loading state should be cleared in onFinish, not
                // onSuccess.
                if (response.body().data==null)
                    return;
                if (callBack==null)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<GoodsDetail>> response) {
                super.onError(response);
                if (callBack==null)
                    return;
                callBack.onError(response);
            }
        });
    }
}
