/*
 * Holds a device's deposit, unit price, daily rent cap and pricing unit, all kept as strings.
 */
package com.app.pig.common.storage.device.bean;

public class Device {
    //押金
    public String deposit;
    //计费计价(多少元)
    public String price;
    //每天租金限额(单位：元)
    public String priceLimit;
    //计费计价单位
    public String rentUnit;
}
