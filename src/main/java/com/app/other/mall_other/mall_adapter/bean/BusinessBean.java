package com.app.other.mall_other.mall_adapter.bean;

/**
 * Public-field holder for one merchant's details. Coordinates and opening times are stored as
 * strings, the two counts as ints, and markFollow as a flag.
 */
public class BusinessBean {

    public int merchantId;
    public String name;
    public String uid;
    public String contactPhone;
    public double vipRatio;
    public String latitude;
    public String longitude;
    public String addressDetail;
    public String openStartTime;
    public String openEndTime;
    public String facadeImg;
    public String environmentalImg;
    public int canLeaseNum;
    public int canReturnNum;
    public boolean markFollow;
}
