/*
 * Serializable record of one paid order's goods, sent between screens as an Intent extra, as
 * GroupPayResultActivity does. Every field is public and mutable. Price, amount and quantity are
 * held as display strings, not numbers.
 */
package com.app.pig.home.mall.pay.bean;

import java.io.Serializable;

/**
 * 支付信息
 */

public class PayItem implements Serializable {
    public String orderNo; // 订单号

    public int goodsId; // 商品ID
    public String goodsUrl; // 商品主图
    public String goodsName; // 商品名称
    public String goodsPrice; // 商品价格
    public String goodsMoney; // 商品金额
    public String goodsQuantity; // 商品数量

    public String goodsDescribe; // 商品描述
    public int orderType;  // 订单类型


    /**
     * Used as the fallback when the extra is missing, so the strings stay null and goodsId and
     * orderType stay 0.
     */
    public PayItem() {
    }


    public PayItem(String orderNo, int goodsId, String goodsUrl, String goodsName, String goodsPrice, String goodsMoney, String goodsQuantity, String goodsDescribe,int orderType) {
        this.orderNo = orderNo;
        this.goodsId = goodsId;
        this.goodsUrl = goodsUrl;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.goodsMoney = goodsMoney;
        this.goodsQuantity = goodsQuantity;
        this.goodsDescribe = goodsDescribe;
        this.orderType = orderType;
    }
}
