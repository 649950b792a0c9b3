package com.app.library.pay.wechat.model;

import android.content.Context;
import android.widget.Toast;

import com.app.library.pay.wechat.util.MD5;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

/**
 * Builds the signed pay request for a prepay id and hands it to WeChat; the result comes back
 * through WXPayActivity. Without WeChat installed it says so and sends nothing.
 */
public class WXPay {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String MCH_ID = "YOUR_MCH_ID";
    private static final String API_KEY = "YOUR_API_KEY";

    private final Context context;
    private final IWXAPI api;
    private PayReq req;

    public WXPay(Context context) {
        this.context = context;
        this.api = WXAPIFactory.createWXAPI(context, null);
    }

    public void createPayReq(String prepayId) {
        req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = MCH_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The pay signature: the fields in key order, then the API key, MD5 in upper case.
        String signText = "appid=" + req.appId
                + "&noncestr=" + req.nonceStr
                + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId
                + "&prepayid=" + req.prepayId
                + "&timestamp=" + req.timeStamp
                + "&key=" + API_KEY;
        req.sign = MD5.getMessageDigest(signText.getBytes()).toUpperCase();
    }

    public void sendWeChatPayReq() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, WXHelp.HINT, Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(APP_ID);
        api.sendReq(req);
    }
}
