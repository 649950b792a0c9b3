/*
 * Holds one page of the product-list response: a records list of items with ids, name, prices,
 * group size and discount, image URL, hot position and distance.
 */
package com.app.pig.common.storage.product.bean;

import java.util.List;

public class Product {

    /**
     * May be null; parseGoodsData replaces it with an empty list.
     */
    public List<Item> records;

    public static class Item {        // 商品
        public int productId;                 // 商品id
        public int groupActivityId;           // 活动id指的是拼团的
        public String productName;            // 商品名字
        public double sellingPrice;           // 售价
        public double marketPrice;            // 原价
        public double difference;             // 拼团减免金额
        public String imgUrl;                 // 商品图片路径
        public int groupPeople;               // 参团人数
        public String hotPosition;                 // 热门位置
        public String distance;                 // 距离
    }

}
