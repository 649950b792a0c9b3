/*
 * Routes between the start page, the privacy-protocol page and the main screen, and switches login
 * state. goToPage checks the start-page flag before the protocol flag and opens the first page not
 * yet passed, reaching MainActivity only when both are passed. loginOut clears the static token,
 * the login flag and the stored auth and user records; loginAgain runs loginOut before starting
 * the given intent.
 */
package com.app.pig.common.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.library.http.interceptor.Attribute;
import com.app.library.utils.ActUtil;
import com.app.litepal.manager.AuthInfoManager;
import com.app.litepal.manager.UserInfoManager;
import com.app.pig.MainActivity;
import com.app.pig.home.me.login.LoginModel;
import com.app.pig.navigation.StartPageActivity;
import com.app.pig.navigation.StartPageModel;
import com.app.pig.protocol.ProtocolActivity;
import com.app.pig.protocol.ProtocolModel;

public class Controller {

    /**
     * 去启动页/协议页/主页
     * @param activity
     */
    public static void goToPage(Activity activity) {
        // 跳转到启动页
        if (!StartPageModel.queryStatus(activity)){
            activity.startActivity(StartPageActivity.newIntent(activity));
            // A MainActivity caller is finished after setEnding(true); any other caller stays open
            // beneath the new page.
            if (activity instanceof MainActivity){
                ((MainActivity) activity).setEnding(true).finish();
            }
            return;
        }

        // 跳转到隐私协议页面
        if (!ProtocolModel.queryStatus(activity)){
            activity.startActivity(ProtocolActivity.newIntent(activity));
            if (activity instanceof MainActivity){
                ((MainActivity) activity).setEnding(true).finish();
            }
            return;
        }

        // When MainActivity calls with both flags set, nothing happens; other callers get a
        // MainActivity started but are not finished.
        if (!(activity instanceof MainActivity)){
            activity.startActivity(MainActivity.newIntent(activity));
        }
    }

    /**
     * 登录
     * @param activity
     */
    public static void login(Activity activity) {
        LoginModel.recordStatus(activity, true);
        // Any MainActivity that ActUtil tracks is finished before a fresh one is started, and the
        // calling activity then finishes as well.
        if (ActUtil.getInstance().containActivity(MainActivity.class)){
            ActUtil.getInstance().finishActivity(MainActivity.class);
        }
        activity.startActivity(MainActivity.newIntent(activity));
        activity.finish();
    }

    /**
     * 退出登录
     * @param context
     */
    public static void loginOut(Context context) {
        Attribute.token = null;
        Attribute.isTimeOut = true;
        LoginModel.recordStatus(context, false);
        AuthInfoManager.delete(AuthInfoManager.query());
        UserInfoManager.delete(UserInfoManager.query());
    }

    /**
     * 退出登录后重新登录
     * @param activity
     * @param intent
     */
    public static void loginAgain(Activity activity,Intent intent) {
        loginOut(activity);
        activity.startActivity(intent);
    }
}
