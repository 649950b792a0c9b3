/*
 * Recycler adapter for the goods of a live notice: each row shows the picture, the description,
 * the selling price and the market price struck through.
 */
package com.app.pig.home.mall.live.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 直播预告的商品：图片、描述、售价和划线的市场价
 */
public class LiveNoticeAdapter extends BaseQuickAdapter<LiveNoticeAdapter.ViewData, BaseViewHolder> {

    public LiveNoticeAdapter() {
        super(R.layout.item_rcv_live_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        GlideUtil.getInstance().showImage(helper.getView(R.id.iv_url).getContext(), helper.getView(R.id.iv_url), item.url);
        helper.setText(R.id.tv_describe, item.describe);
        helper.setText(R.id.tv_selling_price, item.sellingPrice);
        TextView tvMarketPrice = helper.getView(R.id.tv_market_price);
        // setFlags replaces every paint flag, so anti-aliasing is set again next to the
        // strike-through; it runs on each bind, so reused rows always keep the line.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvMarketPrice.setText(item.marketPrice);
    }

    public static class ViewData {
        public Object url;//商品图
        public String describe;//描述
        /**
         * A CharSequence, so styled text such as a Spannable can be shown as the selling price.
         */
        public CharSequence sellingPrice;//售价
        public String marketPrice;//市场价
    }
}
