/*
 * Renders topic search results. Each ViewData fills one item with a rounded cover image and three
 * text fields: content, video count and play count.
 */
package com.app.pig.home.search.fragment.adapter;

import android.support.v7.widget.AppCompatImageView;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;

public class TopicListAdapter extends BaseQuickAdapter<TopicListAdapter.ViewData, BaseViewHolder> {

    /**
     * A plain Serializable holder filled in by callers. The counts are strings shown exactly as
     * given. url is typed Object and handed unchanged to GlideUtil, and id is not bound to any
     * view.
     */
    public static class ViewData implements Serializable {
        public Object url;
        public String content;
        public String videoCount;
        public String playCount;
        public String id;
    }

    public TopicListAdapter() {
        super(R.layout.item_rcv_search_topic_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        AppCompatImageView ivUrl = helper.getView(R.id.iv_url);
        GlideUtil.getInstance().showRoundedImage(ivUrl.getContext(), ivUrl, item.url, ImageUtil.getRoundedImageVal());

        helper.setText(R.id.tv_content, item.content);

        helper.setText(R.id.tv_video_count, item.videoCount);

        helper.setText(R.id.tv_play_count, item.playCount);
    }
}
