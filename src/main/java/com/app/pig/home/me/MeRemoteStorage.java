/*
 * Fetches the signed-in user's profile from the server, stores it in the user cache and passes it
 * to the caller. requestUserInfo takes the common post parameters, signs them and posts them as
 * JSON under the given tag. When the response carries data, saveUserInfo writes the cache before
 * the callback runs. On error the callback gets a parsed message, and the user is logged out if
 * the device is still online. Item is the shape of the response data.
 */
package com.app.pig.home.me;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.http.utils.NetStatusUtil;
import com.app.litepal.bean.UserInfo;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.page.Controller;
import com.app.pig.common.storage.enums.GenderType;
import com.app.pig.common.storage.enums.MerchantStatus;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 数据对象化类
 */
public class MeRemoteStorage {
    /**
     * 请求用户信息
     *
     * @param context  上下文对象
     * @param tag      tag
     * @param callBack 回调
     */
    public static void requestUserInfo(final Context context, String tag, final ResultCallBack<Item> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        // The signature is computed over the common parameters before the sign entry is put in, so
        // it does not cover itself.
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<Item>>post(API.GetUserInfo).tag(tag)
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Item>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Item>> response) {
                        // With no data, neither the cache nor the callback is touched, so the
                        // caller gets no result at all.
                        if (response.body().data == null) {
                            return;
                        }
                        // The cache is written before the callback runs, so a callback that reads
                        // CacheInfo already sees the new profile.
                        saveUserInfo(response.body().data);
                        // A null callback is allowed; the cache is still refreshed.
                        if (callBack == null) {
                            return;
                        }
                        callBack.onResult(response.body().data, null);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Item>> response) {
                        super.onError(response);
                        // This return also skips the logout below, so with a null callback a
                        // failed request never logs the user out.
                        if (callBack == null) {
                            return;
                        }
                        callBack.onResult(null, NetErrUtil.parse(response));
                        //退出登录
                        if (!NetStatusUtil.isConnected(context)) {
                            return;
                        }
                        Controller.loginOut(context);
                    }
                });
    }

    /**
     * A new UserInfo is built each time, so any cached field not set here is left at its default.
     */
    private static void saveUserInfo(Item data) {
        UserInfo userInfo = new UserInfo();
        userInfo.openId = data.openId;
        userInfo.IDNumber = data.identityCard;
        userInfo.IDName = data.name;
        userInfo.userNickName = data.nickName;
        userInfo.userPhone = data.telPhone;
        userInfo.userHeader = data.portrait;
        // The numeric gender is turned into its display string; the merchant status is likewise
        // turned into its code below.
        userInfo.userGender = GenderType.getStr(data.sexy);

        userInfo.password = data.isPayPassWord;
        userInfo.vipDate = data.vipExpiration;
        userInfo.vipLevel = data.vipLevel;

        userInfo.auditRemarks = data.auditRemarks;
        userInfo.auditStatus = MerchantStatus.convertStatus(data.merchantStatus).getCode();
        userInfo.isAccountAuth = data.isAccountAuth;

        userInfo.vipCodeUrl = data.vipBarcode;
        userInfo.vipCodeNum = data.vipCode;


        // The whole cached user record is replaced by this one.
        CacheInfo.setUserInfo(userInfo);
    }

    /**
     * Fields carry the names in the server's response; saveUserInfo maps them onto the cache's own
     * names.
     */
    public static class Item {

        public String code;
        public String localAddr;
        public int isPayPassWord;
        public int vipLevel;
        public String portrait;
        public String auditRemarks;
        public String openId;
        public String nickName;
        public int isAccountAuth;
        public String vipBarcode;
        public String vipCode;
        public String telPhone;
        public int sexy;
        public String vipExpiration;
        public String identityCard;
        public String qrCodeInfo;
        public int age;
        public String name;
        public String birthday;
        public int merchantStatus;

    }
}
