/*
 * Recycler adapter that binds one ViewData to each live-broadcast row: the cover and avatar go
 * through GlideUtil, the status, start time, name and description go straight onto the row's text
 * views.
 */
package com.app.pig.home.mall.live.adapter;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 直播列表：封面、状态、开始时间、主播头像、名称和描述
 */
public class LiveBroadcastAdapter extends BaseQuickAdapter<LiveBroadcastAdapter.ViewData, BaseViewHolder> {

    public LiveBroadcastAdapter() {
        super(R.layout.item_rcv_live_broadcast);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        // The image fields are typed Object and handed to GlideUtil unchanged.
        GlideUtil.getInstance().showImage(helper.getView(R.id.iv_video_url).getContext(), helper.getView(R.id.iv_video_url), item.videoUrl);
        helper.setText(R.id.tv_status, item.status);
        helper.setText(R.id.tv_time, item.time);
        // The avatar uses showCircleImage with R.mipmap.def_header as its extra image argument.
        GlideUtil.getInstance().showCircleImage(helper.getView(R.id.iv_header_url).getContext(), helper.getView(R.id.iv_header_url), item.headerUrl, R.mipmap.def_header);
        helper.setText(R.id.tv_concise, item.concise);
        helper.setText(R.id.tv_describe, item.describe);
    }

    /**
     * Filled by the caller; every field is shown as given, with no formatting here.
     */
    public static class ViewData {
        public Object videoUrl;//封面
        public String status;//状态
        public String time;//开始时间
        public Object headerUrl;//头像
        public String concise;//名称
        public String describe;//描述
    }
}
