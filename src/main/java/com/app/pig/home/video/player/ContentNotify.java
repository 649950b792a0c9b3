/*
 * Pairs a merchant's info with the ContentLayout showing it, so a receiver can refresh that
 * layout. NotifyData separately carries a video id and a user id. Both are public-field holders
 * with no checks.
 */
package com.app.pig.home.video.player;

import com.app.pig.home.video.bean.VideoData;

public class ContentNotify {

    public VideoData.MerchantInfo merchantInfo;

    public ContentLayout contentLayout;

    public ContentNotify(VideoData.MerchantInfo merchantInfo,
                         ContentLayout contentLayout) {
        this.merchantInfo = merchantInfo;
        this.contentLayout = contentLayout;
    }

    public static class NotifyData {
        public String videoId;
        public String uid;

        public NotifyData(String videoId, String uid) {
            this.videoId = videoId;
            this.uid = uid;
        }
    }
}
