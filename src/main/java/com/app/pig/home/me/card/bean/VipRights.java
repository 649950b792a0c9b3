package com.app.pig.home.me.card.bean;

/**
 * 权益
 */
public class VipRights {
    /**
     * 权益id
     */
    public String id;

    /**
     * 权益名称
     */
    public String name;

    /**
     * 图标路径
     */
    public String icon;
}
