/*
 * Holds one merchant's shop details as public fields with no logic: name, phone, coordinates,
 * opening hours, images, member discount ratio, lease and return counts and a followed flag.
 * Coordinates and times are kept as strings.
 */
package com.app.pig.common.storage.merchant.bean;

/**
 * 商家详情
 * */

public class Business {

    /**
     * 商家店铺名称
     */
    public String name;

    /**
     * 联系人电话
     * */
    public String contactPhone;

    /**
     * 站点id
     * */
    public String uid;

    /**
     * 商家id
     * */
    public int merchantId;

    /**
     * 会员优惠比例
     * */
    public double vipRatio;

    /**
     * 店铺环境图片
     * */
    public String environmentalImg;

    /**
     * 店铺门脸照片
     * */
    public String facadeImg;

    /**
     * 经度
     * */
    public String longitude;

    /**
     * 纬度
     * */
    public String latitude;

    /**
     * 营业时间
     * */
    public String openStartTime;

    /**
     * End of opening hours, paired with openStartTime above.
     */
    public String openEndTime;

    /**
     * 代扫可租赁数量
     * */
    public int canLeaseNum;

    /**
     * 代扫可归还数量
     * */
    public int canReturnNum;

    /**
     * 是否已收藏该商家
     */
    public boolean markFollow;

    /**
     * 地址
     */
    public String addressDetail;
}
