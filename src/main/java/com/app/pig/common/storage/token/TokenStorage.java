/*
 * Keeps the stored login token and user id in step with the server. refreshToken exchanges the
 * current Attribute.token for a new one, writes it to Attribute.token and to the persisted
 * AuthInfo, then notifies the callback. verifyToken sends Attribute.token for checking and copies
 * the returned userId into the persisted UserInfo. Both read the shared static Attribute.token, so
 * a refresh that has finished changes what a later verify sends.
 */
package com.app.pig.common.storage.token;

import api.API;

import android.text.TextUtils;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.litepal.bean.AuthInfo;
import com.app.litepal.bean.UserInfo;
import com.app.litepal.manager.AuthInfoManager;
import com.app.litepal.manager.UserInfoManager;
import com.app.pig.common.http.callback.CallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

/**
 * 功能：token处理
 */
public class TokenStorage {

    /**
     * 刷新token
     */
    public static void refreshToken(String tag, final CallBack<String> callBack) {
        // With no token there is nothing to exchange: the method returns without any request, and
        // the callback is called neither for success nor for error.
        if (TextUtils.isEmpty(Attribute.token)) {
            return;
        }
        String url = API.RefreshToken;
        GetRequest<LzyResponse<String>> request = OkGo.get(url);
        request.tag(tag);
        GetParams getParams = new GetParams();
        getParams.put("oldToken", Attribute.token);

        request.params(getParams).execute(new JsonCallback<LzyResponse<String>>() {

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // The in-memory token is replaced before persistence, so requests built after this
                // point already read the new value.
                Attribute.token = response.body().data;

                // Updates the existing AuthInfo or creates one on first use; only its token field
                // is set here.
                AuthInfo authInfo = AuthInfoManager.query();
                if (null == authInfo) {
                    authInfo = new AuthInfo();
                }
                authInfo.token = Attribute.token;
                AuthInfoManager.saveOrUpdate(authInfo);
                if (null == callBack)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                super.onError(response);
                if (null == callBack)
                    return;
                callBack.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public static void verifyToken(String tag, final CallBack<Item> callBack) {
        String url = API.VerifyToken;
        GetRequest<LzyResponse<Item>> request = OkGo.get(url);
        request.tag(tag);
        GetParams getParams = new GetParams();
        getParams.put("token", Attribute.token);
        request.params(getParams).execute(new JsonCallback<LzyResponse<Item>>() {

            @Override
            public void onSuccess(Response<LzyResponse<Item>> response) {
                Item item = response.body().data;
                // A success response with no data ends here: no UserInfo write and no callback, so
                // the caller hears nothing.
                if (null == item)
                    return;
                UserInfo userInfo = UserInfoManager.query();
                if (null == userInfo) {
                    userInfo = new UserInfo();
                }
                // Only userId is set; the rest of the queried or newly created UserInfo goes to
                // saveOrUpdate unchanged.
                userInfo.userId = item.userId;
                UserInfoManager.saveOrUpdate(userInfo);
                if (null == callBack)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Item>> response) {
                super.onError(response);
                if (null == callBack)
                    return;
                callBack.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Payload of the verify response; only its userId is read.
     */
    public static class Item {
        String userId;
    }
}
