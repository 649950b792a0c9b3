/*
 * Builds signed product-list queries for two cases, a category or keyword search with location and
 * a merchant's own listing, and sends both through one shared private request to GetProductList.
 * The public static latitude and longitude fields are shared state that the search overwrites from
 * CacheInfo on every call. parseGoodsData then turns a returned Product page into
 * MallGoodsAdapter.ViewData rows.
 */
package com.app.pig.common.storage.product;

import api.API;

import android.content.Context;
import android.text.TextUtils;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.product.bean.Product;
import com.app.pig.common.utils.GoodsIdUtil;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.adapter.MallGoodsAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class ProductStorage {

    /**
     * Page size for the search request; the merchant request takes its page size from the caller
     * instead.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * These are read when the class loads; the search request refreshes latitude and longitude
     * before each send.
     */
    public static String latitude = String.valueOf(CacheInfo.getLocation().latitude);
    public static String longitude = String.valueOf(CacheInfo.getLocation().longitude);
    public static String cityName = String.valueOf(CacheInfo.getLocation().cityName);

    public static void request(Context context, String tag, String homeCategoryId, String searchType, String keyWord, int pageNo, HttpCallBack<Product> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        // Empty or null ids and keyword are left out of the body; a non-empty homeCategoryId or
        // searchType must be a decimal integer, or Integer.parseInt throws NumberFormatException
        // before anything is sent.
        if (!TextUtils.isEmpty(homeCategoryId)) params.put("homeCategoryId", Integer.parseInt(homeCategoryId));
        if (!TextUtils.isEmpty(searchType)) params.put("searchType", Integer.parseInt(searchType));
        if (!TextUtils.isEmpty(keyWord)) params.put("keyWord", keyWord);
        // Overwriting the public static fields here means any other reader sees the location used
        // by the latest search.
        latitude = String.valueOf(CacheInfo.getLocation().latitude);
        longitude = String.valueOf(CacheInfo.getLocation().longitude);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("pageNo", pageNo);
        params.put("pageSize", PAGE_SIZE);
        params.put("sign", SignUtil.postSign(params));
        request(tag, params, callBack);
    }

    /**
     * Merchant listing: searchType is fixed to "3", location is read from CacheInfo without
     * touching the static fields, and the caller's pageSize is used.
     */
    public static void request(Context context, String tag, int pageNo, int pageSize, int merchantId, HttpCallBack<Product> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("latitude", CacheInfo.getLocation().latitude);
        params.put("longitude", CacheInfo.getLocation().longitude);
        params.put("merchantId", merchantId);
        params.put("searchType", "3");
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("sign", SignUtil.postSign(params));
        request(tag, params, callBack);
    }

    /**
     * Both public overloads end here after signing; it only sends and forwards OkGo events to
     * callBack when callBack is non-null.
     */
    private static void request(String tag, PostParams params, HttpCallBack<Product> callBack) {
        OkGo.<LzyResponse<Product>>post(API.GetProductList).tag(tag).upJson(params.toJson()).execute(new JsonCallback<LzyResponse<Product>>() {
            @Override
            public void onStart(Request<LzyResponse<Product>, ? extends Request> request) {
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
            public void onSuccess(Response<LzyResponse<Product>> response) {
                if (null == callBack) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Product>> response) {
                super.onError(response);
                if (null == callBack) return;
                callBack.onError(response);
            }
        });
    }

    /**
     * A null product or null records yields an empty list rather than an exception; otherwise one
     * ViewData is built per record, in order.
     */
    public static List<MallGoodsAdapter.ViewData> parseGoodsData(Product product) {
        if (null == product) product = new Product();
        if (null == product.records) product.records = new ArrayList<>();
        List<MallGoodsAdapter.ViewData> goodsItems = new ArrayList<>();
        for (Product.Item item : product.records) {
            MallGoodsAdapter.ViewData vd = new MallGoodsAdapter.ViewData();
            vd.goodsId = GoodsIdUtil.getGoodsId(item.groupActivityId, item.productId);
            vd.orderType = GoodsIdUtil.getOrderType(item.groupActivityId);
            // No group text when groupPeople is 0; otherwise groupPeople 3 and difference 5.0 give
            // "3人团减5.0", since the double is concatenated as is.
            vd.groupDescribe = item.groupPeople == 0 ? "" : item.groupPeople + "人团减" + item.difference;
            vd.goodsUrl = item.imgUrl;
            vd.goodsName = item.productName;
            vd.goodsPrice = ValueUtil.shrinkDecimals(String.valueOf(item.sellingPrice), true);
            // marketPrice is prefixed raw, so 99.0 shows as "¥99.0", unlike goodsPrice, which goes
            // through shrinkDecimals.
            vd.goodsMoney = "¥" + item.marketPrice;
            vd.shopInfo = ValueUtil.toString(item.hotPosition);
            // Distance is appended only when present, with a "•" separator only if shopInfo
            // already has text; shopInfo "A" and distance "1.2" end as "A•1.2KM" when
            // ValueUtil.toString returns those strings unchanged.
            if (!TextUtils.isEmpty(item.distance)) {
                if (!TextUtils.isEmpty(vd.shopInfo)) vd.shopInfo += "•";
                vd.shopInfo += ValueUtil.toString(item.distance) + "KM";
            }
            goodsItems.add(vd);
        }
        return goodsItems;
    }

}
