/*
 * Binds one feedback record into a list row. The two texts go straight into their views, while the
 * image list drives the row that holds the pictures and up to five fixed image slots. Each slot is
 * either loaded through GlideUtil or hidden, depending on its index against the list size.
 */
package com.app.pig.home.me.ide.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 反馈记录：描述、官方回复和反馈图片（最多 5 张，按 iv_picture_0..4 依次显示）
 */
public class IdeRecordAdapter extends BaseQuickAdapter<IdeRecordAdapter.ViewData, BaseViewHolder> {

    private static final int[] PICTURE_IDS = {R.id.iv_picture_0, R.id.iv_picture_1, R.id.iv_picture_2,
            R.id.iv_picture_3, R.id.iv_picture_4};

    public IdeRecordAdapter() {
        super(R.layout.item_rcv_me_ide_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        helper.setText(R.id.tv_describe, item.describe);
        helper.setText(R.id.tv_reply, item.reply);
        List<String> urls = item.urlList;
        // A null list counts as empty, so the picture row is hidden and no slot is loaded.
        int size = urls == null ? 0 : urls.size();
        LinearLayout layPictures = helper.getView(R.id.lay_pictures);
        layPictures.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < PICTURE_IDS.length; i++) {
            AppCompatImageView iv = helper.getView(PICTURE_IDS[i]);
            // Every slot is set either way because rows are reused. For example, with 3 urls slots
            // 0 to 2 show and slots 3 and 4 are hidden; urls past the fifth are never shown.
            if (i < size) {
                iv.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().showImage(iv.getContext(), iv, urls.get(i));
            } else {
                iv.setVisibility(View.GONE);
            }
        }
    }

    public static class ViewData {
        public String describe;
        public String reply;
        public List<String> urlList;
    }
}
