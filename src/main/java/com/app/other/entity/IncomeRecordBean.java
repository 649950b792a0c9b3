/*
 * Carries four String values, each copied in and out unchanged by its getter and setter pair.
 * Every field starts null, and because all values are text, callers parse any of them before doing
 * arithmetic.
 */
package com.app.other.entity;

public class IncomeRecordBean {

    /**
     * Package-private, so classes in this package can read and write the fields without the
     * accessors.
     */
    String order_num;
    String date;
    String amount_income;
    String transaction_price;

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount_income() {
        return amount_income;
    }

    public void setAmount_income(String amount_income) {
        this.amount_income = amount_income;
    }

    public String getTransaction_price() {
        return transaction_price;
    }

    public void setTransaction_price(String transaction_price) {
        this.transaction_price = transaction_price;
    }
}
