/*
 * Binds Recommend items for the search video grid: the cover, description, a circular portrait,
 * the merchant name, and a like icon with its count. The like area is registered as a child-click
 * target, so taps on it go to the fragment's item-child listener instead of opening the video.
 */
package com.app.pig.home.search.fragment.adapter;

import android.support.v7.widget.AppCompatImageView;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VideoListAdapter extends BaseQuickAdapter<Recommend, BaseViewHolder> {

    public VideoListAdapter() {
        super(R.layout.item_rcv_search_video_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Recommend item) {
        AppCompatImageView ivCoverUrl = helper.getView(R.id.iv_cover_url);
        // picUrl goes through ValueUtil.toString before it reaches Glide.
        GlideUtil.getInstance().showImage(ivCoverUrl.getContext(), ivCoverUrl, ValueUtil.toString(item.picUrl));

        helper.setText(R.id.tv_description, item.description);

        AppCompatImageView ivPortrait = helper.getView(R.id.iv_portrait);
        // def_header is the fallback image for the portrait.
        GlideUtil.getInstance().showCircleImage(ivPortrait.getContext(), ivPortrait, item.portrait, R.mipmap.def_header);

        helper.setText(R.id.tv_merchant_name, item.merchantName);

        AppCompatImageView ivLike = helper.getView(R.id.iv_like);
        // The icon follows item.markLike, which the fragment flips after a successful like request
        // before calling notifyItemChanged.
        if (item.markLike) {
            GlideUtil.getInstance().showImage(ivLike.getContext(), ivLike, R.mipmap.search_list_collect_icon);
        } else {
            GlideUtil.getInstance().showImage(ivLike.getContext(), ivLike, R.mipmap.search_list_no_collect_icon);
        }
        // The count is formatted by ValueUtil.formatNum with 2 as its second argument.
        helper.setText(R.id.tv_like_count, ValueUtil.formatNum(item.likeCount, 2));
        // Without this registration, taps on lay_like would not reach the fragment's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.lay_like);
    }

}
