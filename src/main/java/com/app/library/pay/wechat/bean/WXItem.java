package com.app.library.pay.wechat.bean;

import java.io.Serializable;

/**
 * A WeChat pay order as the server hands it over (the fields of WeChat's PayReq).
 */
public class WXItem implements Serializable {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
