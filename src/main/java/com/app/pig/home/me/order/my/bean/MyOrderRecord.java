/*
 * Wraps a list of order summaries as public mutable fields; each Item holds a subset of the detail
 * fields plus type and shopId.
 */
package com.app.pig.home.me.order.my.bean;

import java.util.List;

public class MyOrderRecord {

    public List<Item> records;


    public static class Item {

        public int orderId;
        public String orderSn;
        public int groupActivityId;
        public String productImg;
        public String productName;
        public int quantity;
        public double unitPrice;
        public double originalPrice;
        public double payAmount;
        public int status;
        public int type;
        public long payTimeLeft;
        public int shopId;
        public String createTime;
    }
}
