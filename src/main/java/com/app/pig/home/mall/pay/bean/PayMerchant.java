/*
 * Serializable holder for a merchant's ID, name and type, all public fields.
 */
package com.app.pig.home.mall.pay.bean;

import java.io.Serializable;

/**
 * 支付商户
 */

public class PayMerchant implements Serializable {
    public int merchantId; // 商户ID

    public String merchantName; // 商户名称

    public int type; // 商家类型
}
