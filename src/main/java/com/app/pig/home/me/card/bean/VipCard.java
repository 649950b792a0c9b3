/*
 * Describes a purchasable card option: id, name, length in days and price.
 */
package com.app.pig.home.me.card.bean;

public class VipCard {

    public int id;

    /**
     * 卡名称
     */
    public String name;

    /**
     * 天数
     */
    public int expirationDay;

    /**
     * 价格
     */
    public double price;
}
