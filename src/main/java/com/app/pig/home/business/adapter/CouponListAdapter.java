/*
 * Fills each recycled item_coupon row from a Coupons.Item. The row's price and unit colours are
 * resolved once in the constructor and then picked per row from availableNum. The operate button
 * is registered as a child click, so the host can react to it.
 */
package com.app.pig.home.business.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.pig.R;
import com.app.pig.common.storage.coupons.bean.Coupons;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CouponListAdapter extends BaseQuickAdapter<Coupons.Item, BaseViewHolder> {

    /**
     * 未领取颜色
     */
    private int defaultColor;

    /**
     * 已领取颜色
     */
    private int alreadyColor;

    /**
     * Both colours are read from resources once here, so binding a row does no resource lookups.
     */
    public CouponListAdapter(Context context) {
        super(R.layout.item_coupon);
        defaultColor = context.getResources().getColor(R.color.main_color);
        alreadyColor = context.getResources().getColor(R.color.sell_red_color);
    }

    @Override
    protected void convert(BaseViewHolder holder, Coupons.Item item) {
        AppCompatImageView imageView = holder.getView(R.id.iv_url);
        // The image URL first goes through ValueUtil.splitImgUrls, and the image is drawn with the
        // rounded value from ImageUtil.
        GlideUtil.getInstance().showRoundedImage(imageView.getContext(), imageView,
                ValueUtil.splitImgUrls(item.imgUrl), ImageUtil.getRoundedImageVal());
        holder.setText(R.id.tv_coupon_name, item.name)
        .setText(R.id.tv_price, ValueUtil.shrinkDecimals(String.valueOf(item.offerAmount), true))
        .setText(R.id.tv_gain_coupon, "满" + item.minPoint + "可用")
        .setText(R.id.tv_validity, item.startDate + "-" + item.endDate);

        // 无门槛时隐藏，复用的条目需重新显示
        holder.setVisible(R.id.tv_gain_coupon, item.minPoint > 0);

        // Each branch sets the label, background and both colours, because a recycled row keeps
        // what it showed before. When availableNum is 0 the row shows 立即领取 with main_color; any
        // other value, 3 for example, shows 立即使用 with sell_red_color.
        if (item.availableNum == 0) {
            holder.setText(R.id.tv_operate, "立即领取")
            .setBackgroundRes(R.id.tv_operate, R.drawable.btn_coupon_orange);
            holder.setTextColor(R.id.tv_price, defaultColor);
            holder.setTextColor(R.id.tv_unit, defaultColor);
        } else {
            holder.setText(R.id.tv_operate, "立即使用")
                    .setBackgroundRes(R.id.tv_operate, R.drawable.btn_coupon_red);
            holder.setTextColor(R.id.tv_price, alreadyColor);
            holder.setTextColor(R.id.tv_unit, alreadyColor);
        }

        // Taps on tv_operate go to the adapter's child click callback, so they stay apart from
        // whole-row clicks.
        holder.addOnClickListener(R.id.tv_operate);
    }
}
