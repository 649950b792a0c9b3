/*
 * Fills a short video management row with a cover image and three stats from a Recommend: a
 * formatted like count, a formatted display count and a play rate. VideoStatus.parseCode combines
 * the release and audit status to choose which of two status layouts is shown.
 */
package com.app.pig.home.me.workbench.adapter;

import android.support.v7.widget.AppCompatImageView;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.app.pig.common.storage.enums.VideoStatus;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Desc: 显示短视频状态界面的Adapter
 */
public class VideoStatusAdapter extends BaseQuickAdapter<Recommend, BaseViewHolder> {

    public VideoStatusAdapter() {
        super(R.layout.item_rcv_video_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, Recommend item) {
        String formatLovneNum = "喜欢量：" + ValueUtil.formatNum(item.likeCount, 2);
        String formatExposureNum = "曝光量：" + ValueUtil.formatNum(item.displayCount, 2);
        String formatPlayNum;

        // A zero display count yields "0%" directly, which avoids a division by zero. Otherwise
        // the rate is playCount × 100 / displayCount, e.g. 30 plays over 120 displays gives 25%.
        if (item.displayCount == 0) {
            formatPlayNum = "播放率：" + "0%";
        } else {
            formatPlayNum = "播放率：" + item.playCount * 100 / item.displayCount + "%";
        }
        int code = VideoStatus.parseCode(item.releaseStatus, item.auditStatus);
        // VIDEO_STATUS_3 时显示 lay_audit，其他状态显示 lay_adopt
        helper.setGone(R.id.lay_adopt, code != VideoStatus.VIDEO_STATUS_3.getCode());
        helper.setGone(R.id.lay_audit, code == VideoStatus.VIDEO_STATUS_3.getCode());
        AppCompatImageView ivCoverUrl = helper.getView(R.id.iv_cover_url);
        GlideUtil.getInstance().showImage(ivCoverUrl.getContext(), ivCoverUrl, item.picUrl);
        helper.setText(R.id.tv_love_num, formatLovneNum);
        helper.setText(R.id.tv_exposure_num, formatExposureNum);
        helper.setText(R.id.tv_play_rate, formatPlayNum);
    }
}
