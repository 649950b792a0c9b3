package com.app.pig.common.storage.recommend.bean;

/**
 * JSON model for one recommended or followed video; field names must match the server keys.
 */
public class Recommend {
    public String id;               // 视频id
    public String uid;              // 发布视频用户id
    public String portrait;         // 商家/用户头像
    public String merchantName;     // 商家/用户名称
    public String description;      // 视频描述
    /**
     * displayCount and playCount are parsed but not used by convertDataType.
     */
    public int displayCount;
    public String productName;      // 商品名称
    public String productImg;       // 商品图片
    public String groupActivityId;  // 商品ID
    public String groupPeople;      // 拼团人数
    public String originPrice;      // 原价
    public String price;            // 优惠价
    public String merchantId;       // 商家id
    public String fileId;           // 视频文件id
    public String videoUrl;         // 视频播放地址
    public String picUrl;           // 视频封面
    /**
     * Used with auditStatus by VideoStatus.parseCode; unset ints default to 0.
     */
    public int releaseStatus;       // 发布状态
    public int playCount;           // 播放数量
    public int forwardCount;        // 转发数量
    public int auditStatus;         // 审核状态
    public int likeCount;           // 点赞数量
    public boolean markFoucs;       // 收藏标志
    public boolean markLike;        // 点赞标志
}
