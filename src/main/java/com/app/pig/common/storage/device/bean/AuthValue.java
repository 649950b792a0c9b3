/*
 * Holds an authorization code together with the rental order number it belongs to.
 */
package com.app.pig.common.storage.device.bean;

public class AuthValue {
    //授权码
    public String fundAuth;
    //租借订单号
    public String orderSn;
}
