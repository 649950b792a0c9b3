/*
 * Plain data holder for two daily figures: a fractional receipts amount and a whole-number order
 * count.
 */
package com.app.pig.home.me.workbench.bean;

@SuppressWarnings("unused")
public class Statistics {

    public double todayInspectionReceipts;

    public int todayNumberOfOrders;

}
