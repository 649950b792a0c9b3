/*
 * Holds a merchant's video statistics: fan, like and display counts.
 */
package com.app.pig.common.storage.video.bean;

public class MerchantVideoDetail {
    /**
     * 粉丝数
     */
    public int fansNo;
    /**
     * 喜欢数
     */
    public int likeCount;
    public int displayCount;
}
