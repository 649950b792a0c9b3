/*
 * Wraps the shared OneKeyLoginManager instance into a base activity for one-tap phone-number
 * login. A subclass calls initSDK first, which starts the SDK, installs the auth-page theme from
 * initConfig and then runs the requestPermission hook; after that it can call getPhoneInfo,
 * openLoginAuth or startAuthentication. Each success that carries a result JSON goes to
 * displacePhoneNumber, which passes its "token" to displayOperator. Open-page and number-check
 * failures go through parseErr into authError; the other failures are only logged. On destroy the
 * auth page is closed and the manager's listeners are removed.
 */
package com.app.pig.home.me.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.pig.R;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public abstract class PhoneActivity extends AuthActivity {
    protected final static String APP_ID = "YOUR_APP_ID";
    private final static String APP_KEY = "YOUR_APP_KEY";

    /**
     * Builds the auth-page theme. Every size passes through dp2px, so the builder gets pixels for
     * the current screen density. Drawables come from the given context, while the button and
     * privacy colors come from this activity's resources.
     */
    protected ShanYanUIConfig initConfig(Context context) {
        Drawable imgLogo = context.getResources().getDrawable(R.mipmap.def_header);
        Drawable loginBtnBg = context.getResources().getDrawable(R.drawable.select_login_yellow);
        Drawable actionBarBack = context.getResources().getDrawable(R.drawable.vector_action_bar_back_black);
        Drawable authBg = context.getResources().getDrawable(R.drawable.shape_login_bg);
        // Inflated with no parent, so it has no layout params until the next line sets
        // MATCH_PARENT both ways. It starts GONE, so it is hidden when the page first appears.
        RelativeLayout loadingLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        loadingLayout.setVisibility(View.GONE);
        return new ShanYanUIConfig.Builder()
                .setAuthBGImgPath(authBg) //授权页背景
                .setStatusBarColor(Color.TRANSPARENT) //状态栏颜色
                .setLightColor(false) //状态栏亮淡色 黑色字体传true,反之false
                .setStatusBarHidden(false) //true隐藏/false不影藏状态栏
                /*******************************授权页虚拟导航栏布局******************************/
                .setVirtualKeyTransparent(true) //虚拟导航栏透明/不透明/隐藏 透明true
                .setFullScreen(false) //页面布局在虚拟导航栏内
                .setAuthNavTransparent(false) //授权页导航栏透明/不透明
                .setNavColor(Color.TRANSPARENT) //授权页导航栏颜色
                .setNavReturnImgPath(actionBarBack) //授权页导航栏返回路径
                .setNavReturnImgHidden(false) //授权页导航栏返回布局true隐藏,false不隐藏
                .setNavText("会员登陆") //授权页导航栏标题
                .setNavTextColor(Color.BLACK) //授权页导航栏标题字体颜色
                .setNavTextSize(dp2px(context, 7)) //导航栏标题字体大小
                .setLogoImgPath(imgLogo) //授权页logo
                .setNumberColor(Color.GRAY) //手机号码字体颜色
                .setNumberSize(dp2px(context, 5.5f)) //手机号码字体大小
                .setLogBtnText("本机号码一键登录") //登录按钮文字
                .setLogBtnTextColor(getResources().getColor(R.color.color_text_black)) //登录按钮文字颜色
                .setLogBtnTextSize(dp2px(context, 6)) //设置登录按钮字体大小
                .setLogBtnImgPath(loginBtnBg) //登录按钮背景
                .setLogBtnHeight(dp2px(context, 14)) //登录按钮高度
                .setLoadingView(loadingLayout) //loading加载框
                /*******************************授权页隐私栏******************************/
                .setPrivacyOffsetBottomY(dp2px(context, 5)) //隐私条款到底部Y偏移
                .setPrivacyTextSize(dp2px(context, 3.5f)) //隐私条款字体大小
                .setAppPrivacyColor(getResources().getColor(R.color.color_text), getResources().getColor(R.color.color_use_agreement)) //隐私字体颜色 ； 协议字体颜色
                .setPrivacyText("同意", "和", "、", "、", "授权获取手机号")//设置隐私条款前 自定义name
                .setPrivacyNameUnderline(true) //隐私协议名称是否有下划线
                .setOperatorPrivacyAtLast(true) //运营商条款是否在最后
                .setPrivacyState(true) //隐私条款是否默认勾选
                .setPrivacyCustomToastText("请勾选协议") //自定义未勾选privacy时弹出的的toast文字
                .setCheckBoxWH(dp2px(context, 4), dp2px(context, 4))//设置复选框宽高
                .build();
    }

    /**
     * SDK初始化
     */
    protected void initSDK() {
        // init reports through the listener later, and only code 1022 is logged as success. The
        // theme below is set without waiting for that result.
        OneKeyLoginManager.getInstance().init(getApplicationContext(), APP_ID, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                if (code == 1022) {
                    Timber.d("闪验SDK初始化成功");
                } else {
                    Timber.e("闪验SDK初始化失败");
                }
            }
        });

        // The theme is stored on the shared manager instance, and later openLoginAuth calls use
        // it.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(initConfig(getApplicationContext()));
        // Empty by default; subclasses override it to run their own step straight after SDK setup.
        requestPermission();
    }

    protected void requestPermission() {

    }

    /**
     * 预取号
     */
    protected void getPhoneInfo() {
        // The outcome is only logged, with 1022 treated as success. No subclass hook runs either
        // way, so callers never learn the result.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                if (code == 1022) {
                    Timber.d("闪验SDK预取号成功");
                } else {
                    Timber.e("闪验SDK预取号失败%s", result);
                }
            }
        });
    }

    /**
     * 拉起授权页
     */
    protected void openLoginAuth() {
        // Takes two listeners. The first reports whether the page opened: 1000 is success, and
        // anything else goes through parseErr to authError. The second reports the login-button
        // result: 1000 sends the JSON to displacePhoneNumber.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                if (code == 1000) {
                    Timber.d("闪验SDK拉起授权页成功");
                } else {
                    parseErr(result);
                    Timber.e("闪验SDK拉起授权页失败%s", result);
                }
            }
        }, new OneKeyLoginListener() {

            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                if (code == 1000) {
                    displacePhoneNumber(result);
                } else {
                    // A failed login is only logged; unlike an open failure, authError is not
                    // called.
                    Timber.e("闪验SDK拉起授权页失败%s", result);
                }
            }
        });
    }

    /**
     * 本机号码校验
     */
    protected void startAuthentication() {
        // Checks the device number without showing the auth page. Success here is 2000, not 1000;
        // any other code goes through parseErr to authError.
        OneKeyLoginManager.getInstance().startAuthentication(new AuthenticationExecuteListener() {
            @Override
            public void authenticationRespond(int code, String result) {
                if (code == 2000) {
                    displacePhoneNumber(result);
                } else {
                    parseErr(result);
                    Timber.e("闪验SDK本机号校验失败");
                }
            }
        });
    }

    protected abstract void authError(String error);

    /**
     * optString gives "" for a missing key. Example: innerCode "200027" with innerDesc "D" gives
     * "D，不支持单WiFi网络", and any other code passes innerDesc alone. If the result is not valid JSON,
     * the stack trace is printed and authError is never called.
     */
    private void parseErr(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String innerCode = jsonObject.optString("innerCode");
            String innerDesc = jsonObject.optString("innerDesc");
            String msg;
            if ("200027".equals(innerCode)) {
                msg = innerDesc + "，不支持单WiFi网络";
            } else {
                msg = innerDesc;
            }
            authError(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, it receives the login token taken from a success result, not a phone
     * number.
     */
    protected abstract void displayOperator(String token);

    /**
     * 置换手机号（token）
     */
    private void displacePhoneNumber(String result) {
        // A missing "token" key still passes an empty string on. JSON that cannot be parsed is
        // only printed, and displayOperator is not called.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String loginToken = jsonObject.optString("token");
            displayOperator(loginToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭授权页
     */
    protected void closeLoginAuth() {
        // Closes the auth page but leaves the listeners in place, unlike onRelease.
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * 相关资源释放
     */
    private void onRelease() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onRelease();
    }

    /**
     * The +0.5f before the int cast rounds instead of truncating. Example: 3.5dp at density 3.0
     * gives 10.5 + 0.5 = 11.0, so 11px; 5.5dp at density 2.0 gives 11.5, so 11px.
     */
    private int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
