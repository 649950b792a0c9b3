/*
 * Carries one group-buy order as public fields with no behaviour: its activity, group, product,
 * amounts, coupon, timing and payment details. Amounts such as originalPrice, payAmount,
 * couponAmount and unitPrice are doubles, while most dates and times are strings passed through as
 * given. The two countdown fields, groupTimeLeft and payTimeLeft, are longs, and groupTimeLeft is
 * documented in milliseconds. status follows the nine-value code list on its field, and payType
 * uses the codes 1, 2 and 3 listed on that field.
 */
package com.app.pig.common.storage.order;

import java.util.List;

/**
 * Reached through OrderData.userGroupOrderDetailVo in the order detail response.
 */
public class GroupInfo {
    /**
     * 订单id
     * */
    public int orderId;

    /**
     * 商家id
     * */
    public int merchantId;

    /**
     * 商家名称
     * */
    public String merchantName;

    /**
     * 订单编号
     * */
    public String orderCode;

    /**
     * 拼团活动id
     * */
    public int groupActivityId;

    /**
     * 团id
     * */
    public int groupId;

    /**
     * 商品名称
     * */
    public String productName;

    /**
     * 商品图片
     * */
    public String productImg;

    /**
     * 原价
     * */
    public double originalPrice;


    /**
     * 订单总金额
     * */
    public double payAmount;

    /**
     * 优惠券金额
     * */
    public double couponAmount;

    /**
     * 拼团时长
     * */
    public String groupTime;

    /**
     * 拼团好友
     * */
    public int groupedNum;

    /**
     * 拼团人员头像
     * */
    public List<String> memberPortraits;

    /**
     * 优惠券名称
     * */
    public String couponName;

    /**
     * 使用时间段
     * */
    public String instructionsForUse;

    /**
     * 拼团最新时间[毫秒]
     * */
    public long groupTimeLeft;

    /**
     * 创建时间
     * */
    public String createTime;



    /**
     * 1-已开团;2-待支付;3-拼团中;4-拼团失败;5-拼团成功;6-退款中;7-退款完成;8-已关闭;9-已失效
     * */
    public int status;

    /**
     * 拼团数量
     */
    public int quantity;

    /**
     * 用户昵称
     * */
    public String userNickName;

    /**
     * 用户头像
     * */
    public String userPortrait;


    /**
     * 支付剩余时间时间
     * */
    public long payTimeLeft;

    /**
     * 支付截止时间
     */
    public String expiredTime;

    /**
     * 拼团成功后可使用到什么时候日期
     * */
    public String useEndDate;

    /**
     * 拼团券可使用时间
     * */
    public String useStartDate;


    /**
     * 店铺id
     */
    public String uid;


    /**
     * 产品原价
     */
    public double unitPrice;


    /**
     * 拼购优惠卷号
     */
    public String orderSn;


    /**
     * 拼团次数
     */
    public String useTimes;

    /**
     * 优惠券二维码
     */
    public String qrCodeUrl;

    /**
     * 核销时间
     */
    public String writeOffTime;


    /**
     *支付方式  1 返利  2.微信  3：支付宝
     */
    public int payType;


    /**
     * 订单支付时间
     */
    public String payTime;


    /**
     * 使用规则
     */
    public String rulesOfUse;
}
