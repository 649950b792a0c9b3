/*
 * Nests public-field holders for a list of nearby merchants. NearbyList carries a size and its
 * records. Each record carries the merchant's location, opening hours and distance, plus a list of
 * products, and each product carries prices and group-deal values. Coordinates and hours are
 * strings, while prices and distance are doubles.
 */
package com.app.other.mall_other.mall_adapter.bean;

import java.util.List;

public class NearbyList {

    public int size;
    public List<RecordsBean> records;

    public static class RecordsBean {

        public int merchantId;
        public String merchantAdId;
        public String name;
        public String coverPicture;
        public int leasedNum;
        public int renTableNum;
        public String facadeImg;
        public String latitude;
        public String longitude;
        public String addressDetail;
        public double distance;
        public String openStartTime;
        public String openEndTime;
        public double vipRatio;
        public List<ProductVosBean> productVos;

        public static class ProductVosBean {

            public int groupActivityId;
            public int productId;
            public String productName;
            public String imgUrl;
            public double marketPrice;
            public double sellingPrice;
            public double difference;
            public int groupPeople;
        }
    }
}
