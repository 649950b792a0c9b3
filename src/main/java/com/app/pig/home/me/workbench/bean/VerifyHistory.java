/*
 * Wraps a list of verification records, each Item carrying coupon, order, image and price fields.
 * Monetary values are strings, while ids and status are ints.
 */
package com.app.pig.home.me.workbench.bean;

import java.util.List;

@SuppressWarnings("unused")
public class VerifyHistory {

    public static class Item {
        public String couponCode;
        public int couponId;
        public String couponName;
        public String createTime;
        public String groupName;
        public String imgUrl;
        public String offerAmount;
        public String orderCode;
        public int orderId;
        public int status;
        public String unitPrice;
        public int verifyId;
        public String payAmount;
        public String productImg;
    }

    /**
     * Has no initializer, so it stays null until assigned and callers must check it before
     * iterating.
     */
    public List<Item> records;
}
