/*
 * Holds a list of wallet entries as plain public fields, each with an account type, numeric type,
 * creation time and amount.
 */
package com.app.pig.home.me.wallet.bean;

import java.util.List;

/**
 * 钱包明细
 */
public class WalletDetails {

    public List<Item> records;

    public static class Item {
        public String accountType;
        public int type;
        public String createTime;
        /**
         * 操作金额
         */
        public double operatingAmount;
    }
}
