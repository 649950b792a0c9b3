/*
 * Plain data holders for charge order responses: a page of Item summaries under records, and a
 * Details shape with payment, rental and return fields for a single order.
 */
package com.app.pig.home.me.order.charge.bean;

import java.util.List;

public class ChargeOrder {
    public List<Item> records;

    public static class Item {
        public String merchantAddress;
        public double money;
        public String chargingTime;
        public String orderCode;
        public String createTime;
        /**
         * payStatus and deviceStatus are raw integer codes; the status enums' getStatusEnum
         * methods turn such codes into constants and return UNKNOWN for any unmatched value.
         */
        public int payStatus;
        public int deviceStatus;
    }

    public static class Details {
        public String merchantName;
        public double money;
        public int payType;
        public double realMoney;
        public String payTime;
        public String returnTime;
        public String chargingTime;
        public int deviceStatus;
        public double price;
        public String rentUnit;
        public int payStatus;
        public String tranCode;
        public double deposit;
        public String merchantAddress;
        public String orderCode;
        public String returnAddress;
        public String createTime;
    }
}
