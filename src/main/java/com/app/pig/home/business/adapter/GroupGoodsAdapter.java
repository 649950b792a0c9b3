/*
 * Binds ViewData entries into item_rcv_group_goods rows, showing the image, name, prices and an
 * optional group description. Callers build ViewData themselves, and convert reads only its image,
 * name, price and description fields.
 */
package com.app.pig.home.business.adapter;

import android.text.TextUtils;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 拼团商品列表适配器
 */
public class GroupGoodsAdapter extends BaseQuickAdapter<GroupGoodsAdapter.ViewData, BaseViewHolder> {

    public GroupGoodsAdapter() {
        super(R.layout.item_rcv_group_goods);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ViewData item) {
        // The image view is looked up twice, once for its Context and once as the target.
        GlideUtil.getInstance().showImage(viewHolder.getView(R.id.iv_goods_url).getContext(), viewHolder.getView(R.id.iv_goods_url),
                ValueUtil.splitImgUrls(item.goodsUrl));

        viewHolder.setText(R.id.tv_group_describe, item.groupDescribe);
        // setGone with true makes the view visible. With an empty or null description the view is
        // removed from the layout, so it takes no space; a recycled row gets it back when the next
        // item has text.
        viewHolder.setGone(R.id.tv_group_describe, !TextUtils.isEmpty(item.groupDescribe));

        viewHolder.setText(R.id.tv_goods_name, item.goodsName);
        // The selling price goes through shrinkDecimals, while the market price is shown as raw
        // text.
        viewHolder.setText(R.id.tv_selling_price, ValueUtil.shrinkDecimals(item.goodsSellingPrice, true));
        viewHolder.setText(R.id.tv_market_price, item.goodsMarketPrice);
    }

    /**
     * This is a plain holder with public fields, filled by the caller before the list is set.
     */
    public static class ViewData {
        public String goodsUrl;
        public int goodsId;
        public String goodsSellingPrice;
        public String goodsMarketPrice;
        public String goodsName;
        public String groupDescribe;
        public OrderType type;
    }
}
