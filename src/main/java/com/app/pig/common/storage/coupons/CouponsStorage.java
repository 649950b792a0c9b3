/*
 * Talks to four coupon endpoints (AvailableList, CouponReceive, ReceiveList and CouponDetail),
 * each as a signed JSON POST whose OkGo callbacks are passed on to a caller-supplied HttpCallBack.
 * Every request starts from CacheInfo's common params, adds its own fields, and appends the sign
 * last, so the sign is computed over everything else. convertData makes no request. It merges a
 * fetched coupon detail with a merchant into a CouponsDetail, building the date, threshold, rule
 * and ticket-history strings shown to the user.
 */
package com.app.pig.common.storage.coupons;

import api.API;

import android.content.Context;
import android.text.TextUtils;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.coupons.bean.Coupons;
import com.app.pig.common.storage.enums.ChannelType;
import com.app.pig.common.storage.enums.CouponsStatus;
import com.app.pig.common.storage.merchant.bean.Merchant;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.coupons.bean.CouponsDetail;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.LinkedList;

public class CouponsStorage {
    /**
     * Pages one merchant's coupons. pageIndex is sent as pageNo unchanged, so the caller must pass
     * whatever page base the server counts from.
     */
    public static void request(Context context, String tag, int pageIndex, int pageSize, int merchantId, final HttpCallBack<Coupons> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("merchantId", merchantId);
        params.put("pageNo", pageIndex);
        params.put("pageSize", pageSize);
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<Coupons>>post(API.AvailableList)
                .tag(tag)
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Coupons>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Coupons>, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Coupons>> response) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Coupons>> response) {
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
     * Posts a single couponId with a fixed type of 0, and the reply payload is a plain String.
     */
    public static void request(Context context, String tag, int couponId, final HttpCallBack<String> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("couponId", couponId);
        params.put("type", 0);
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<String>>post(API.CouponReceive)
                .tag(tag)
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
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
     * ids is an optional varargs tail. Only ids[0] is sent, as groupActivityId, and later values
     * are ignored; with no ids the field is left out.
     */
    public static void request(Context context, String tag, CouponsStatus status, int pageIndex, int pageSize, final HttpCallBack<Coupons> callBack, int... ids) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("pageNo", pageIndex);
        params.put("pageSize", pageSize);
        // useStatus is the enum's ordinal, so the constants' order is the wire value: the third
        // CouponsStatus constant sends 2, and reordering them changes what the server receives.
        params.put("useStatus", status.ordinal());
        if (ids != null && ids.length > 0) {
            params.put("groupActivityId", ids[0]);
        }
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<Coupons>>post(API.ReceiveList)
                .tag(tag)
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Coupons>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Coupons>, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Coupons>> response) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Coupons>> response) {
                        super.onError(response);
                        callBack.onError(response);
                    }
                });
    }


    /**
     * Each identifier is sent only when non-empty. With both empty, the request carries just the
     * common params and the sign.
     */
    public static void requestDetail(Context context, String tag, String couponId, String couponCode, final HttpCallBack<Coupons.Detail> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        if (!TextUtils.isEmpty(couponId)) {
            params.put("couponId", couponId);
        }
        if (!TextUtils.isEmpty(couponCode)) {
            params.put("couponCode", couponCode);
        }
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<Coupons.Detail>>post(API.CouponDetail)
                .tag(tag)
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Coupons.Detail>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Coupons.Detail>, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Coupons.Detail>> response) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Coupons.Detail>> response) {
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
     * c and m are dereferenced directly, so both must be non-null. codeNum comes from the code
     * argument, not from anything in c.
     */
    public static CouponsDetail convertData(String code, Coupons.Detail c, Merchant m) {
        CouponsDetail cd = new CouponsDetail();
        cd.couponId = ValueUtil.toString(c.couponId);
        cd.couponCode = ValueUtil.toString(c.couponCode);
        cd.couponsUrl = ValueUtil.toString(c.imgUrl);
        cd.couponsTitle = ValueUtil.toString(c.name);
        // The dates are concatenated raw, so a null startDate or endDate shows as the text null.
        // The useRules entry below builds similar text only when startDate is non-empty.
        cd.couponsDate = "有效日期：" + c.startDate + "至" + c.endDate;

        // A minPoint of 0 means no spending threshold and gives an empty label; minPoint 50 gives
        // 满50可用.
        if (c.minPoint == 0) {
            cd.couponsAvailable = "";
        } else {
            cd.couponsAvailable = "满" + c.minPoint + "可用";
        }
        cd.codeUrl = ValueUtil.toString(c.qrCodeUrl);
        cd.codeNum = ValueUtil.toString(code);
        // codeStatus is true only for useStatus 0, and any other status gives false.
        cd.codeStatus = (c.useStatus == 0);
        cd.useRules = new LinkedList<>();
        // The validity rule exists only when startDate is set. endDate and expiryTime are each
        // added only if present, with expiryTime on a new line: start S, end E, expiry X gives
        // 有效日期：S至E, a newline, then X.
        if (!TextUtils.isEmpty(c.startDate)) {
            String str = "有效日期：" + c.startDate;
            if (!TextUtils.isEmpty(c.endDate)) {
                str += "至" + c.endDate;
            }
            if (!TextUtils.isEmpty(c.expiryTime)) {
                str += "\n" + c.expiryTime;
            }
            cd.useRules.add(str);
        }
        if (!TextUtils.isEmpty(c.useTimes)) {
            String str = "使用时间：" + c.useTimes;
            cd.useRules.add(str);
        }
        if (!TextUtils.isEmpty(c.note)) {
            String str = "使用须知：" + c.note;
            cd.useRules.add(str);
        }
        // ticketInfo starts empty, so the appends below add only the lines that apply.
        if (!TextUtils.isEmpty(c.type)) {
            cd.ticketInfo = "";
            // With no createTime, ticketInfo stays empty, so the next append leaves a leading
            // newline.
            if (!TextUtils.isEmpty(c.createTime)) {
                cd.ticketInfo = "获取时间：" + c.createTime;
            }
            // Only type values 0 and 1 add a channel line, named through ChannelType.getStr. Any
            // other value from toInteger adds nothing.
            if (ValueUtil.toInteger(c.type) == 0 || ValueUtil.toInteger(c.type) == 1) {
                cd.ticketInfo += "\n获取渠道：" + ChannelType.getStr(ValueUtil.toInteger(c.type));
            }
            if (!TextUtils.isEmpty(c.useTime)) {
                cd.ticketInfo += "\n消费时间：" + c.useTime;
            }
        }

        cd.shopId = m.merchantId;
        // facadeImg goes through splitImgUrls, while the other merchant text fields go through
        // toString.
        cd.shopUrl = ValueUtil.splitImgUrls(m.facadeImg);
        cd.shopName = ValueUtil.toString(m.name);
        cd.shopAddress = ValueUtil.toString(m.addressDetail);
        // hotPosition H and distance 1.2 give "H | 1.2km", and the km suffix is added whatever the
        // values.
        cd.shopDistance = ValueUtil.toString(m.hotPosition) + " | " + ValueUtil.toString(m.distance) + "km";
        cd.shopPhone = ValueUtil.toString(m.contactPhone);
        return cd;
    }
}
