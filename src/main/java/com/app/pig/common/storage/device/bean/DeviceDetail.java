package com.app.pig.common.storage.device.bean;

/**
 * Amounts here are ints while Device keeps prices as strings, and times are unparsed strings.
 */
public class DeviceDetail {

    //支付状态
    public int payStatus;
    //支付类型
    public int payType;
    //充电宝id
    public String powerBank;
    //支付实时金额
    public int realMoney;
    //归还商户地址
    public String returnAddress;
    //归还时间
    public String returnTime;
    //借用商户地址
    public String merchantAddress;
    //借用商户名称
    public String merchantName;
    //支付金额
    public int money;
    //充电宝状态
    public int deviceStatus;
    //订单编号
    public String orderCode;
    //借用时间
    public String payTime;
    //充电总时长
    public String chargingTime;
    //创建时间
    public String createTime;
    //交易码
    public String tranCode;
}
