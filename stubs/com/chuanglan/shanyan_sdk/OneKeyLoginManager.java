// Plain stand-in for the ShanYan one-key login service SDK (com.chuanglan.shanyan_sdk). The real
// service asks the mobile operator for this phone's number; here no operator is reachable, so
// every call answers "not available" through its listener (init, pre-fetch and number check with
// 1023, the auth page with 1023 and no token) and the app falls back to its SMS login.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginManager {

    /** The SDK's general failure code. */
    private static final int CODE_FAILED = 1023;
    private static final String INNER_CODE = "-1";
    private static final String INNER_DESC = "本机号码一键登录不可用";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private ShanYanUIConfig config;
    private OpenLoginAuthListener openListener;
    private OneKeyLoginListener loginListener;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context and appId are ignored in this stub, unlike the real SDK, which registers the app
     * with them before any number can be fetched.
     */
    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(CODE_FAILED, unavailable());
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_FAILED, unavailable());
    }

    /** The auth page cannot open, so only the open listener hears back; no login result follows. */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        this.openListener = openListener;
        this.loginListener = loginListener;
        openListener.getOpenLoginAuthStatus(CODE_FAILED, unavailable());
    }

    public void startAuthentication(AuthenticationExecuteListener listener) {
        listener.authenticationRespond(CODE_FAILED, unavailable());
    }

    /** No auth page is ever shown, so there is nothing to close. */
    public void finishAuthActivity() {
    }

    public void removeAllListener() {
        openListener = null;
        loginListener = null;
    }

    private static String unavailable() {
        try {
            return new JSONObject().put("innerCode", INNER_CODE).put("innerDesc", INNER_DESC).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
