package com.app.pig.common.storage.banner;

/**
 * One banner item, filled from the banner list response.
 */
public class BannerViewData {

    // 轮播id
    public String code;
    // 轮播名称
    public String name;
    // 轮播参数
    public String eventParam;
    // 轮播链接
    public String url;
    // 轮播类型 1 h5外链；2 商品；3 店铺；4：店铺；5：商品分类id；6：领取会员；7：分享会员；8：入驻商家；9：H5内链；10：跳转小程序
    public int eventType;
    // 轮播图标
    public String icon;
    // 轮播图片
    public String imgUrl;
}
