package com.app.library.pay.alipay.bean;

import java.io.Serializable;

/**
 * An Alipay order as the server hands it over: the signed order string for the Alipay SDK.
 */
public class AliPayItem implements Serializable {
    public String payInfo;
}
