/*
 * Binds Publish.GoodsInfo entries to item_rcv_add_goods rows: a rounded image built from the goods
 * URL field, the name and the price, plus an add button whose taps are reported through the
 * adapter's item-child click listener.
 */
package com.app.pig.home.me.workbench.adapter;

import android.support.v7.widget.AppCompatImageView;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.workbench.bean.Publish;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AddGoodsAdapter extends BaseQuickAdapter<Publish.GoodsInfo, BaseViewHolder> {

    public AddGoodsAdapter() {
        super(R.layout.item_rcv_add_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, Publish.GoodsInfo item) {
        AppCompatImageView ivGoodsUrl = helper.getView(R.id.iv_goods_url);
        GlideUtil.getInstance().showRoundedImage(ivGoodsUrl.getContext(), ivGoodsUrl, ValueUtil.splitImgUrls(item.goodsUrl), ImageUtil.getRoundedImageVal());
        helper.setText(R.id.tv_goods_name, item.goodsName);
        helper.setText(R.id.tv_goods_price, item.goodsPrice);
        // Registers tv_add so a tap reaches the OnItemChildClickListener along with this row's
        // position.
        helper.addOnClickListener(R.id.tv_add);
    }
}
