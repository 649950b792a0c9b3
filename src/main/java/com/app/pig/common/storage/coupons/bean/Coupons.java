/*
 * Reply shapes for the coupon endpoints: a page holds a list of Item records, and Detail extends
 * Item with the status, QR code, rule and history fields that CouponsStorage.convertData reads.
 */
package com.app.pig.common.storage.coupons.bean;

import java.util.List;

public class Coupons {
    public List<Item> records;

    public static class Item {
        public String couponId;
        public String couponCode;
        public String name;
        public String imgUrl;
        public int availableNum = 1;  // 可用数量
        public int minPoint; // 最低消费金额
        public double offerAmount; // 优惠金额
        public String startDate;
        public String endDate;
    }

    public static class Detail extends Item {
        /**
         * convertData sets codeStatus true only when this is 0.
         */
        public int useStatus;
        public String qrCodeUrl;
        public String type;
        public String note;
        public String expiryTime;
        public String useTimes;
        public String createTime;
        public String useTime;
    }
}
