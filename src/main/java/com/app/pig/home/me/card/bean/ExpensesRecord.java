/*
 * Holds a list of expense records, each with an open type, card name and creation time.
 */
package com.app.pig.home.me.card.bean;

import java.util.List;

public class ExpensesRecord {

    public List<Item> records;

    public static class Item {
        /**
         * 开通类型
         */
        public int openType;
        public String vipCardName;
        public String createTime;
    }
}
