/*
 * Fills one coupon row of item_rcv_me_coupons from a ViewData. It loads the goods image and sets
 * title, date, the optional availability line and the formatted price. It registers the whole row
 * and the use button as child clicks, and the host tells them apart by view id. The coupon's
 * status picks the rest of the styling. USED and OVERDUE show a status stamp, hide the use button
 * and put one muted colour on the symbol and price. Every other status hides the stamp, shows the
 * button and uses a second colour.
 */
package com.app.pig.home.me.coupons.adapter;

import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.app.pig.common.storage.enums.CouponsStatus;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CouponsAdapter extends BaseQuickAdapter<CouponsAdapter.ViewData, BaseViewHolder> {

    public CouponsAdapter() {
        super(R.layout.item_rcv_me_coupons);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        AppCompatImageView ivGoodsUrl = helper.getView(R.id.iv_goods_url);
        GlideUtil.getInstance().showImage(ivGoodsUrl.getContext(), ivGoodsUrl, item.url);

        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_date, item.date);
        helper.setText(R.id.tv_available, item.available);
        // BaseViewHolder.setGone takes a visible flag, so the availability line shows only when
        // its text is non-empty and is removed for null or "".
        helper.setGone(R.id.tv_available, !TextUtils.isEmpty(item.available));
        // The raw price string goes through ValueUtil.shrinkDecimals before it is displayed.
        helper.setText(R.id.tv_price, ValueUtil.shrinkDecimals(item.price, true));

        helper.addOnClickListener(R.id.lay_item);

        helper.addOnClickListener(R.id.tv_use);


        // status must not be null, because a switch on a null enum throws NullPointerException
        // before any case is chosen.
        switch (item.status){
            case USED:
            case OVERDUE:
                helper.setGone(R.id.iv_use_status, true);
                helper.setGone(R.id.tv_use, false);
                helper.setTextColor(R.id.tv_symbol, Color.parseColor("#FF999999"));
                helper.setTextColor(R.id.tv_price, Color.parseColor("#FF999999"));
                break;
            // Statuses other than USED and OVERDUE reach this branch.
            default:
                helper.setGone(R.id.iv_use_status, false);
                helper.setGone(R.id.tv_use, true);
                helper.setTextColor(R.id.tv_symbol, Color.parseColor("#FFFF494A"));
                helper.setTextColor(R.id.tv_price, Color.parseColor("#FFFF494A"));
                break;
        }

        // Only the two stamped statuses load a stamp image. For any other status the first switch
        // has already hidden iv_use_status, so the image it holds does not matter.
        switch (item.status){
            case USED:
                GlideUtil.getInstance().showImage(helper.getView(R.id.iv_use_status).getContext(),
                        helper.getView(R.id.iv_use_status), R.mipmap.me_coupons_used);
                break;
            case OVERDUE:
                GlideUtil.getInstance().showImage(helper.getView(R.id.iv_use_status).getContext(),
                        helper.getView(R.id.iv_use_status), R.mipmap.me_coupons_invalid);
                break;
        }
    }

    public static class ViewData {
        public String id;
        public String url;
        public String title;
        public String date;
        public String available;
        public String price;
        public CouponsStatus status;
        public String code;
    }
}
