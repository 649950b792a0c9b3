/*
 * Static entry points to the WeChat Open SDK for the install check, login, sharing, mini-program
 * launch and payment. Sharing forwards to WXShare. Payment either uses a known prepay id with
 * WXPay or first fetches one asynchronously through WXOrder. Each SDK call creates a fresh IWXAPI
 * with the same app id.
 */
package com.app.library.pay.wechat.model;

import android.app.Activity;
import android.content.Context;

import com.app.library.pay.wechat.bean.WXItem;
import com.app.library.pay.wechat.enums.SceneType;
import com.app.library.pay.wechat.enums.ShareType;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXHelp {

    public static final String HINT = "您还未安装微信客户端!";

    public static boolean isInstallWX(Activity context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        return wxapi.isWXAppInstalled();
    }

    public static void login(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        // Registers the app id on this fresh IWXAPI, then sends the authorization request carrying
        // the scope and state set above.
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        wxapi.sendReq(req);
    }

    public static void share(Context context,
                             SceneType sceneType,
                             ShareType shareType,
                             String title, String description, String url, WXShare.SendCallBack callBack, String... pageUrl) {
        WXShare.share(context, sceneType, shareType, title, description, url, callBack, pageUrl);
    }

    /**
     * Fixed to the chat scene and MINI type; otherwise it behaves exactly like share.
     */
    public static void shareToMini(Context context,
                                   String title, String description, String url, WXShare.SendCallBack callBack, String... pageUrl) {
        WXShare.share(context, SceneType.SESSION, ShareType.MINI, title, description, url, callBack, pageUrl);
    }

    /**
     * Unlike login, this sends without calling registerApp first.
     */
    public static void goToMini(Context context,String userName){
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxapi.sendReq(req);
    }

    public static void sendWeChatPay(Context context, WXItem item) {
        WXPay wxPay = new WXPay(context);
        wxPay.createPayReq(item.prepayId);
        wxPay.sendWeChatPayReq();
    }

    /**
     * Builds the pay request from the given prepay id, and createPayReq is called before
     * sendWeChatPayReq sends it.
     */
    public static void sendWeChatPay(Context context, String prepayId) {
        WXPay wxPay = new WXPay(context);
        wxPay.createPayReq(prepayId);
        wxPay.sendWeChatPayReq();
    }

    /**
     * Returns at once, and WXOrder later calls back on the main thread with the prepay id, which
     * then goes through the String overload. If the order request or its parsing fails, the
     * callback never fires. If the reply lacks prepay_id, null is passed on.
     */
    public static void sendWeChatPay(Context context) {
        WXOrder wxOrder = new WXOrder();
        wxOrder.getPrepayId(context,
                new WXOrder.CallBack() {
                    @Override
                    public void callback(String prepayid) {
                        WXHelp.sendWeChatPay(context, prepayid);
                    }
                });
    }
}
