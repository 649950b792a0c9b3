/*
 * Ordinary order record with ids, codes, amounts, string timestamps, status and source codes, and
 * coupon details. It implements Serializable, so it can be passed where Java serialization is
 * used.
 */
package com.app.pig.common.storage.order;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    public int id;

    public String orderCode;

    public String orderSn;

    public int type;

    public int quantity;

    public String createBy;

    public String createTime;

    public String updateBy;

    public String updateTime;

    public String cancelTime;

    public double couponAmount;

    public String couponCode;

    public String couponName;

    public String delFlag;
    /**
     * 过期时间
     */
    public String expiredTime;

    public int merchantId;

    public String merchantName;

    public double payAmount;

    public String payTime;

    public int payType; //1返利  2微信  3支付宝

    /**
     * Counts down in milliseconds, unlike string timestamps such as expiredTime; for example,
     * 90000 means 90 seconds left.
     */
    public long payTimeLeft; //剩余支付时间 毫秒

    /**
     * 核销二维码
     */
    public String qrCodeUrl;
    /**
     * 退款时间
     */
    public String refundTime;

    public String remark;

    public int shopId;

    /*
    * 订单来源：
    * 1-app;2-代扫;3-集采团;
    * */
    public int source;

    /**
     * 商品状态
     * 1待支付；2已支付；3超时取消；4商家接单；5商家拒单；6代扫商品核销
     */
    public int status;

    public double totalAmount;



    public String transactionId;

    public String writeOffTime;


}
