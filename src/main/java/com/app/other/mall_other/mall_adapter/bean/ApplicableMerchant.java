package com.app.other.mall_other.mall_adapter.bean;

/**
 * Public-field holder for one merchant's id, name, phone, images, distance and address.
 */
public class ApplicableMerchant {

    public int merchantId;
    public String name;
    public String contactPhone;
    public String facadeImg;
    public String hotPosition;
    public double distance;
    public String addressDetail;
}
