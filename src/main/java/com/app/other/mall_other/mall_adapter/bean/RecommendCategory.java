package com.app.other.mall_other.mall_adapter.bean;

/**
 * Recommended category entry; type is a string, not a number.
 */
public class RecommendCategory {

    /**
     * id : 06c68ff0-6a83-40f0-acd1-631c9f02e678
     * name : 手机优惠券
     * subTitle : 专享
     * type : 2
     */

    public String id;
    public String name;
    public String subTitle;
    public String type;
}
