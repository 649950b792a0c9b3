/*
 * Holds one record's values in private fields, each reached only through a setter and getter pair
 * that stores or returns the value unchanged, with no validation, conversion or link between
 * fields. The class declares no constructor, so the implicit no-argument one leaves every int,
 * long and double field at zero and every String field at null until its setter runs. Some fields
 * are String and others numeric, so a caller that needs arithmetic on a String field must parse it
 * first.
 */
package com.app.other.entity;

public class Data {

    private int member_id;
    private int amount;
    /**
     * A long, unlike the int fields, so it can hold values beyond the int limit of 2,147,483,647.
     */
    private long create_time;
    /**
     * Kept as text and never parsed here, so whatever formatting the source supplied is stored as
     * is.
     */
    private String end_purchase_price;
    private String residue_amount;
    private int type;
    private String number_purchases;
    private String exchange_order_id;
    private int balance;
    private double rate;
    private String total_amount;
    private String end_quantity;
    /**
     * A double, while end_purchase_price is a String, so comparing the two needs a parse step.
     */
    private double purchase_price;
    private int id;
    private String free;
    private String sell_rate;
    private int status;

    /**
     * Each setter overwrites the previous value; negative numbers and null strings are accepted.
     */
    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setEnd_purchase_price(String end_purchase_price) {
        this.end_purchase_price = end_purchase_price;
    }

    public void setResidue_amount(String residue_amount) {
        this.residue_amount = residue_amount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNumber_purchases(String number_purchases) {
        this.number_purchases = number_purchases;
    }

    public void setExchange_order_id(String exchange_order_id) {
        this.exchange_order_id = exchange_order_id;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setEnd_quantity(String end_quantity) {
        this.end_quantity = end_quantity;
    }

    public void setPurchase_price(double purchase_price) {
        this.purchase_price = purchase_price;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setSell_rate(String sell_rate) {
        this.sell_rate = sell_rate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Getters return zero or null for any field whose setter has not yet run.
     */
    public int getMember_id() {
        return member_id;
    }

    public int getAmount() {
        return amount;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getEnd_purchase_price() {
        return end_purchase_price;
    }

    public String getResidue_amount() {
        return residue_amount;
    }

    public int getType() {
        return type;
    }

    public String getNumber_purchases() {
        return number_purchases;
    }

    public String getExchange_order_id() {
        return exchange_order_id;
    }

    public int getBalance() {
        return balance;
    }

    public double getRate() {
        return rate;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getEnd_quantity() {
        return end_quantity;
    }

    public double getPurchase_price() {
        return purchase_price;
    }

    public int getId() {
        return id;
    }

    public String getFree() {
        return free;
    }

    public String getSell_rate() {
        return sell_rate;
    }

    public int getStatus() {
        return status;
    }

}
