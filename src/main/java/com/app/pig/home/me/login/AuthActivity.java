/*
 * Shared login flow for the screens that extend this class. Every entry point builds the common
 * params, adds its own credential and calls login, which signs and posts the params and expects a
 * token back. The token is kept in memory and in the stored AuthInfo, and then the user's info is
 * fetched; Controller.login runs only when that fetch succeeds. The loading view opens when the
 * token request starts and stays open until either request fails or the user-info reply arrives.
 */
package com.app.pig.home.me.login;

import api.API;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.app.base.activity.BaseActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.wechat.notify.WXEvent;
import com.app.litepal.bean.AuthInfo;
import com.app.litepal.manager.AuthInfoManager;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.page.Controller;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.me.MeRemoteStorage;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Base of the login screens. Each way of logging in (WeChat's code, a one-key token, a phone and
 * its SMS code) is turned into a token through LoginToken; the token is stored, the user's info
 * fetched and the main screen opened.
 */
public abstract class AuthActivity extends BaseActivity {

    /**
     * Listens for the code WeChat hands to WXEntryActivity after the user allowed the login.
     */
    protected void initEvent() {
        // The observer is tied to this activity's lifecycle, so events stop reaching it once the
        // screen is destroyed.
        LiveEventBus.get(WXEvent.KEY_EVENT_WX_DATA, WXEvent.Data.class).observe(this, new Observer<WXEvent.Data>() {
            @Override
            public void onChanged(@Nullable WXEvent.Data data) {
                // User-info events carry no code and are not a login.
                if (data == null || TextUtils.isEmpty(data.code)) {
                    return;
                }
                loginByWeChat(data.code);
            }
        });
    }

    protected void loginByWeChat(String code) {
        // Each entry point starts from CacheInfo's common params and adds only its own credential;
        // the three kinds of credential are never sent together.
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("code", code);
        login(params);
    }

    protected void loginByToken(String loginToken) {
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("loginToken", loginToken);
        login(params);
    }

    protected void loginByPhone(String phone, String verificationCode) {
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("phone", phone);
        params.put("verificationCode", verificationCode);
        login(params);
    }

    private void login(PostParams params) {
        // The sign is added last so it covers every other field.
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<String>>post(API.LoginToken).tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // The reply's data field is the token itself, and an empty one is treated
                        // as a failed login.
                        String token = response.body().data;
                        if (TextUtils.isEmpty(token)) {
                            closeLoadingView();
                            showMessage("登录失败，请重试");
                            return;
                        }
                        // Saving comes before the user-info request, and the loading view is
                        // deliberately left open for that second request.
                        saveToken(token);
                        requestUserInfo();
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        // Any network or server error closes the loading view and shows the parsed
                        // message; nothing is saved.
                        closeLoadingView();
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }

    /**
     * Keeps one stored auth record, as the token refresh does.
     */
    private void saveToken(String token) {
        // Both the in-memory values and the stored record are updated, and the timed-out flag is
        // cleared.
        Attribute.token = token;
        Attribute.isTimeOut = false;
        AuthInfo authInfo = AuthInfoManager.query();
        // When there is no stored record yet a new one is made; otherwise only its token changes
        // and its other fields are kept.
        if (null == authInfo) {
            authInfo = new AuthInfo();
        }
        authInfo.token = token;
        AuthInfoManager.saveOrUpdate(authInfo);
    }

    private void requestUserInfo() {
        MeRemoteStorage.requestUserInfo(getContext(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>() {
            @Override
            public void onResult(MeRemoteStorage.Item data, String msg, Object... objects) {
                // The loading view closes here on both outcomes, ending the wait begun in login's
                // onStart.
                closeLoadingView();
                // A failed fetch has already logged out again; the user stays on this screen.
                if (!TextUtils.isEmpty(msg)) {
                    showMessage(msg);
                    return;
                }
                Controller.login(getContext());
            }
        });
    }
}
