/*
 * Binds each Resource to an item_video_resource cell. Glide loads a frame from the file path into
 * the cover, the millisecond duration is shown as minutes and seconds, and the check box mirrors
 * the selected flag.
 */
package com.app.video.adapter;

import android.support.v7.widget.AppCompatImageView;

import com.app.video.R;
import com.app.video.bean.Resource;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Locale;

/**
 * Grid cell of the video picker: the video's frame, its length as m:ss and whether it is selected.
 */
public class ResourceAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> {

    public ResourceAdapter() {
        super(R.layout.item_video_resource);
    }

    @Override
    protected void convert(BaseViewHolder helper, Resource item) {
        AppCompatImageView ivCover = helper.getView(R.id.iv_cover);
        Glide.with(ivCover.getContext()).load(item.getFilePath()).into(ivCover);
        // Example: 125,400 ms gives 125 s, shown as 2:05. Leftover milliseconds are dropped, and
        // minutes are not split into hours, so 3725 s shows as 62:05.
        long seconds = item.getFileDuration() / 1000;
        helper.setText(R.id.tv_duration, String.format(Locale.CHINESE, "%d:%02d", seconds / 60, seconds % 60));
        helper.setChecked(R.id.chb_select, item.isSelected());
    }
}
