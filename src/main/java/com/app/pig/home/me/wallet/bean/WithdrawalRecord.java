/*
 * Holds a list of withdrawal entries as plain public fields, each with a numeric status, an
 * application time, and an amount and fee kept as strings.
 */
package com.app.pig.home.me.wallet.bean;

import java.util.List;

/**
 * 提现记录
 */
public class WithdrawalRecord {

    public List<Item> records;

    public static class Item {
        public int status;
        public String applicationTime;
        public String quota;
        public String handlingFee;
    }
}
