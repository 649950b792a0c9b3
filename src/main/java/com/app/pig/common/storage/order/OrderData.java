/*
 * Order detail result used by requestOrderDetails: inherited merchant fields, a type code, and
 * normal-order, product and group-order parts.
 */
package com.app.pig.common.storage.order;

import com.app.pig.common.storage.goods.bean.GoodsDetail;
import com.app.pig.common.storage.merchant.bean.Merchant;

public class OrderData extends Merchant {



    public int type; //状态 1-拼购订单,2-普通订单,3-已过期

    /**
     * 普通订单
     */
    public OrderInfo orderInfo;


    public GoodsDetail groupProductDetailVo;

    /**
     * 拼团
     */
    public GroupInfo userGroupOrderDetailVo;
}
