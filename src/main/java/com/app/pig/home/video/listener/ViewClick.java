/*
 * Callback through which video pages report user taps to a handler: position changes, topic,
 * merchant header, goods, collect, like, share and edit. Most calls carry the item's position,
 * while onEdit passes a tag instead.
 */
package com.app.pig.home.video.listener;

import com.app.pig.home.video.bean.VideoData;

public interface ViewClick {
    void onPosition(int position);

    void onTopic(String topicName);

    void onHeader(VideoData.MerchantInfo merchant, int position);

    void onGoodsInfo(VideoData.GoodsInfo info, int position);

    void onCollect(VideoData.MerchantInfo merchant, int position);

    void onLike(VideoData.MerchantInfo merchant, int position);

    void onShare(VideoData.MerchantInfo merchant, VideoData.GoodsInfo info, int position);

    void onEdit(VideoData data, int tag);
}
