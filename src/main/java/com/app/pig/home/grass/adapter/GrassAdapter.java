/*
 * Binds each ViewData row to the item_rcv_grass layout: a cover image, an optional rank badge, the
 * description, a round avatar with a default header image, the nickname, the like count and an
 * optional comment count.
 */
package com.app.pig.home.grass.adapter;

import android.text.TextUtils;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GrassAdapter extends BaseQuickAdapter<GrassAdapter.ViewData,BaseViewHolder>{

    public GrassAdapter() {
        super(R.layout.item_rcv_grass);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        // The image and avatar strings both pass through ValueUtil.splitImgUrls before Glide loads
        // them.
        GlideUtil.getInstance().showImage(helper.getView(R.id.iv_url).getContext(),helper.getView(R.id.iv_url),ValueUtil.splitImgUrls(item.url));
        // setGone shows the rank block only for a non-empty rank, so null or "" hides it. The same
        // rule hides the comment block when discuss is empty.
        helper.setGone(R.id.lay_rank,!TextUtils.isEmpty(item.rank));
        helper.setText(R.id.tv_rank,item.rank);
        helper.setText(R.id.tv_describe,item.describe);
        GlideUtil.getInstance().showCircleImage(helper.getView(R.id.iv_icon).getContext(),helper.getView(R.id.iv_icon),ValueUtil.splitImgUrls(item.icon), R.mipmap.def_header);
        helper.setText(R.id.tv_name,item.name);
        helper.setText(R.id.tv_like,item.like);
        helper.setGone(R.id.lay_discuss,!TextUtils.isEmpty(item.discuss));
        helper.setText(R.id.tv_discuss,item.discuss);
    }

    /**
     * Plain row model in which every value, counts included, is already a display string. id is
     * not bound to any view here.
     */
    public static class ViewData{
        /**
         * id
         */
        public String id;
        /**
         * 图片
         */
        public String url;
        /**
         * 描述
         */
        public String describe;
        /**
         * 排名
         */
        public String rank;
        /**
         * 用户头像
         */
        public String icon;
        /**
         * 用户昵称
         */
        public String name;
        /**
         * 点赞数
         */
        public String like;
        /**
         * 评论数
         */
        public String discuss;
    }
}
