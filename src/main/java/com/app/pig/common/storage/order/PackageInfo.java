/*
 * Package details as a list of titled groups, each holding items with name, price and quantity
 * kept as strings.
 */
package com.app.pig.common.storage.order;

import java.util.List;

/**
 * 套餐详情
 */
public class PackageInfo {

    /**
     * 套餐列表
     */
    public List<PackageContent> packageContents;

    public static class PackageContent {
        /**
         * 套餐余名
         */
        public String title;

        /**
         * 套餐商品列表
         */
        public List<Item> items;

        /**
         * price and num are text, so any arithmetic needs parsing by the caller.
         */
        public static class Item {
            /**
             * 商品名字
             */
            public String name;

            /**
             * 单价
             */
            public String price;

            /**
             * 商品数量
             */
            public String num;
        }
    }
}
