/*
 * Binds each VideoData in a topic-detail list to an item that shows only the video's cover image,
 * drawn with rounded corners through GlideUtil.
 */
package com.app.pig.home.search.fragment.adapter;

import android.support.v7.widget.AppCompatImageView;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.pig.R;
import com.app.pig.home.video.bean.VideoData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TopicDetailAdapter extends BaseQuickAdapter<VideoData, BaseViewHolder> {

    public TopicDetailAdapter() {
        super(R.layout.item_rcv_topic_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoData item) {
        AppCompatImageView ivUrl = helper.getView(R.id.iv_cover_url);
        // item.videoInfo is dereferenced directly, so each item needs a non-null videoInfo. The
        // corner value comes from ImageUtil.getRoundedImageVal().
        GlideUtil.getInstance().showRoundedImage(ivUrl.getContext(), ivUrl, item.videoInfo.coverUrl, ImageUtil.getRoundedImageVal());
    }
}
