/*
 * Plain holder for one coupon's detail: the coupon text, the shop's identity and contact data, the
 * redemption code state and the list of usage rules. couponsUrl and codeUrl are typed Object, so
 * readers must cast them.
 */
package com.app.pig.home.me.coupons.bean;

import java.util.List;

public class CouponsDetail {
    public Object couponsUrl;
    public String couponsTitle;
    public String couponsDate;
    public String couponsAvailable;
    public String ticketInfo;
    public int shopId;
    public String shopName;
    public String shopAddress;
    public String shopUrl;
    public String shopPhone;
    public boolean codeStatus;
    public Object codeUrl;
    public String codeNum;
    public List<String> useRules;
    public String couponCode;
    public String couponId;
    public String shopDistance;
}
