/*
 * Fills a topic list row with a topic name and a video count, both taken as ready-made strings
 * from the public ViewData holder.
 */
package com.app.pig.home.me.workbench.adapter;

import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Desc: 选择话题Adapter
 */
public class TopicAdapter extends BaseQuickAdapter<TopicAdapter.ViewData, BaseViewHolder> {
    public TopicAdapter() {
        super(R.layout.item_rcv_topic);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicAdapter.ViewData item) {
        helper.setText(R.id.tv_topic_name, item.topicName);
        helper.setText(R.id.tv_video_count, item.videoCount);
    }

    /**
     * Caller-filled holder; videoCount is displayed as given, without formatting.
     */
    public static class ViewData {
        public String topicName;
        public String videoCount;
    }
}
