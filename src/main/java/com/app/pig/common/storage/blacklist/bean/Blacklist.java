/*
 * Model for one blacklisted shop as returned by the blacklist request.
 */
package com.app.pig.common.storage.blacklist.bean;

/**
 * 店铺黑名单
 * */
public class Blacklist {
     public int merchantId;
     public String uid;
     public String merchantName;
     public String merchantDescription;
     public String facadeImg;
}
