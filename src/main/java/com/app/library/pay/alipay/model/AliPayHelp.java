package com.app.library.pay.alipay.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.app.library.thread.ThreadProxy;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Map;

/**
 * Hands a signed order to Alipay off the main thread and posts the outcome as a Boolean under
 * KEY_EVENT_ALIPAY_PAY: true only for Alipay's "9000" (paid).
 */
public class AliPayHelp {
    public static final String KEY_EVENT_ALIPAY_PAY = "KEY_EVENT_ALIPAY_PAY";
    private static final String STATUS_PAID = "9000";

    private AliPayHelp() {
    }

    private static class Holder {
        private static final AliPayHelp INSTANCE = new AliPayHelp();
    }

    public static AliPayHelp getInstance() {
        return Holder.INSTANCE;
    }

    public void pay(final Context context, final String payInfo) {
        if (!(context instanceof Activity) || TextUtils.isEmpty(payInfo)) {
            LiveEventBus.get(KEY_EVENT_ALIPAY_PAY).post(false);
            return;
        }
        ThreadProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask((Activity) context).payV2(payInfo, true);
                LiveEventBus.get(KEY_EVENT_ALIPAY_PAY).post(STATUS_PAID.equals(result.get("resultStatus")));
            }
        });
    }
}
