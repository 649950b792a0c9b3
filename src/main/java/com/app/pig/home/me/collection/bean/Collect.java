/*
 * Public-field holder for one page of merchants: each Row is a merchant with its shop details and
 * a list of its products, and each Item is one product with prices and group figures. Distance
 * comes as text, while ratios and prices are doubles.
 */
package com.app.pig.home.me.collection.bean;

import java.util.List;

/**
 * 收藏（及商家列表）的分页数据，字段名与接口返回的 JSON 一致
 */
public class Collect {

    public List<Row> records;

    /**
     * 一个商家
     */
    public static class Row {
        public int merchantId;
        public String name;
        public String facadeImg;
        public double vipRatio;
        public String addressDetail;
        public String hotPosition;
        public String distance;
        public String contactPhone;
        public List<Item> productVos;

        /**
         * 商家的一个商品
         */
        public static class Item {
            public int productId;
            public int groupActivityId;
            public String productName;
            public String imgUrl;
            public double sellingPrice;
            public double marketPrice;
            public int groupPeople;
            public double difference;
        }
    }
}
