package com.app.other.mall_other.mall_adapter.bean;

/**
 * Public-field holder for one nav cell; ShopTypeAdapter shows its icon and name.
 */
public class HomeNav {
    public String icon;
    public String name;
    public int eventType;
    public String eventParam;
}
