/*
 * Plain field holder for a red-envelope ad: a claim amount kept as text, a cover picture, and
 * lists of coupon and product entries. LuckyDialog fills it from a network response and replaces
 * either null list with an empty one before use.
 */
package com.app.pig.home.scan.bean;

import java.util.List;

public class redEnvelopeAd
{

    /**
     * claimAmount : 0.00
     * coverPicture : string
     * couponListVos : [{"availableNum":0,"couponCode":"string","couponId":0,"endDate":"string","imgUrl":"string","minPoint":0,"name":"string","offerAmount":0,"startDate":"string"}]
     */

    public String claimAmount;
    public String coverPicture;
    public List<CouponListVosBean> couponListVos;
    /**
     * The key sample above omits this list, but LuckyDialog reads it for the footer rows and
     * treats both lists being empty as the no-offer case.
     */
    public List<ProductListVosBean> productListVos;

    public static class CouponListVosBean
    {
        /**
         * availableNum : 0
         * couponCode : string
         * couponId : 0
         * endDate : string
         * imgUrl : string
         * minPoint : 0
         * name : string
         * offerAmount : 0
         * startDate : string
         */


        public int availableNum;
        public String couponCode;
        public int couponId;
        public String endDate;
        public String imgUrl;
        public int minPoint;
        public String name;
        public double offerAmount;
        public String startDate;

    }

    public static class ProductListVosBean
    {
        public double distance;
        public int groupActivityId;
        public int groupPeople;
        public String hotPosition;
        public String imgUrl;
        public double marketPrice;
        public String productName;
        public double sellingPrice;
    }
}
