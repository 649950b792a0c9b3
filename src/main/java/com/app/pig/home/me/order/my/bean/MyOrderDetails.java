/*
 * Carries one order's full detail as public mutable fields, inheriting Merchant's fields alongside
 * its own. Prices and amounts are doubles, times and dates are strings, and the two time-left
 * values are longs. Package contents nest two levels: each PackageContent has a title and a list
 * of Item rows whose price and num are strings, not numbers.
 */
package com.app.pig.home.me.order.my.bean;

import com.app.pig.common.storage.merchant.bean.Merchant;

import java.util.List;

public class MyOrderDetails extends Merchant {

    public int orderId;
    public String orderSn;
    public int groupActivityId;
    public int productId;
    public String productName;
    public String productImg;
    public int quantity;
    public double unitPrice;
    public double originalPrice;
    public double payAmount;
    public int status;
    public int payType;
    public String payTime;
    public long payTimeLeft;
    public String createTime;
    public String useStartDate;
    public String useEndDate;
    public String useTimes;
    public String orderCode;
    public int groupId;
    public String writeOffTime;
    public String merchantName;
    public String instructionsForUse;
    public String rulesOfUse;
    public String groupTime;
    public long groupTimeLeft;
    public String qrCodeUrl;
    public List<PackageContent> packageContents;
    public List<String> memberPortraits;

    public static class PackageContent {


        public String title;

        public List<Item> items;

        public static class Item {

            public String name;
            public String price;
            public String num;
        }
    }
}
