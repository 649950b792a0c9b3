/*
 * Data holder for goods packages: each package has a title and single items, each item with a
 * name, quantity text and price.
 */
package com.app.pig.home.mall.goods.bean;

import java.util.List;

/**
 * 套餐：商品详情里的套餐列表，每个套餐有标题和若干单品
 */

public class Combo {

    public String title; // 套餐名称

    public List<Item> items; // 套餐内的单品

    public List<Combo> itemList; // 全部套餐

    public static class Item {

        public String name; // 单品名称

        public String num; // 数量，如 "(2份)"

        public String price; // 价格
    }
}
