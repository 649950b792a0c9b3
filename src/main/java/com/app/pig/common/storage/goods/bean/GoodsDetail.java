/*
 * Holds the product detail payload returned by the product detail request, on top of the fields
 * inherited from PackageInfo. Package groups of SKUs are nested inside it. GoodsStorage reads
 * groupActivityId and productId from it to choose between a single and a group order.
 */
package com.app.pig.common.storage.goods.bean;

import com.app.pig.common.storage.order.PackageInfo;

import java.util.List;

public class GoodsDetail extends PackageInfo {
    public String productDesc;
    public String productName;
    public double sellingPrice;
    public int dueDays;
    public int alreadyGroupPeople;
    public int groupPeople;
    public int productId;
    public double price;
    public double distance;
    public int shelvesStatus;
    public int type;
    public String rulesOfUse;
    public String imgUrl;
    public String hotPosition;
    public String useStartDate;
    public String useEndDate;
    public int lastStock;
    public List<PackageItem> productPackageVos;
    public double marketPrice;
    public String quantitySold;
    public String instructionsForUse;
    /**
     * Zero marks single-purchase goods; GoodsStorage then uses productId as the id instead.
     */
    public int groupActivityId;
    public int merchantId;
    public String useTimes;
    public String useTimesByProduct;
    public String useTimesBySolo;
    public String useStartDateByProduct;
    public String useEndDateByProduct;

    /**
     * One package group, holding its id, its name and its SKU entries in skuIns.
     */
    public static class PackageItem{
        public int id;
        public String name;
        public List<Item> skuIns;
        public static class Item{
            public double price;
            public String skuName;
            public int stock;
            public String unit;
        }
    }
}
