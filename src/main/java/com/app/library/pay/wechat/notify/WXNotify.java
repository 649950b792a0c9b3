/*
 * Posts WeChat results on LiveEventBus: a login code wrapped in WXEvent.Data under
 * KEY_EVENT_WX_DATA, and a Boolean pay result under KEY_EVENT_WX_PAY, so observers of each key
 * must expect those types.
 */
package com.app.library.pay.wechat.notify;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class WXNotify {

    /*****
     * 发送通知
     */
    public static void sendLogin(String code){
        LiveEventBus.get(WXEvent.KEY_EVENT_WX_DATA).post(new WXEvent.Data(code));
    }

    /*****
     * 发送通知
     */
    public static void sendPay(boolean isOk){
        LiveEventBus.get(WXEvent.KEY_EVENT_WX_PAY).post(isOk);
    }

}
