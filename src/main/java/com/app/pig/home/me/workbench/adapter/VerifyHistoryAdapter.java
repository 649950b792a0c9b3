/*
 * Lists verify history as date header rows followed by record rows, using ViewType ordinals as
 * item types. Record rows show the code, date, a rounded image, title, optional money and price.
 * They show a cancel area only for records that isVisible accepts, that is, status 0 and still
 * within ten minutes of their date.
 */
package com.app.pig.home.me.workbench.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.TextUtils;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Desc: 核销历史
 */
public class VerifyHistoryAdapter extends BaseMultiItemQuickAdapter<VerifyHistoryAdapter.ViewData, BaseViewHolder> {

    /**
     * Ordinals serve as item types, so callers set ViewData.itemType to HEADER.ordinal() (0) or
     * BODY.ordinal() (1); reordering changes those values.
     */
    public enum ViewType {
        HEADER, BODY
    }

    public VerifyHistoryAdapter() {
        super(null);
        addItemType(ViewType.HEADER.ordinal(), R.layout.item_rcv_verify_history_header);
        addItemType(ViewType.BODY.ordinal(), R.layout.item_rcv_verify_history_body);
    }

    @Override
    protected void convert(BaseViewHolder helper, VerifyHistoryAdapter.ViewData item) {
        int type = item.getItemType();
        if (type == ViewType.HEADER.ordinal()) {
            helper.setText(R.id.tv_date, item.header.date);
            helper.setText(R.id.tv_count, item.header.count);
        } else if (type == ViewType.BODY.ordinal()) {
            helper.setText(R.id.tv_coupon_code, item.body.code);
            helper.setText(R.id.tv_date, item.body.date);

            AppCompatImageView ivGoodsUrl = helper.getView(R.id.iv_goods_url);
            GlideUtil.getInstance().showRoundedImage(ivGoodsUrl.getContext(), ivGoodsUrl, item.body.url, ImageUtil.getRoundedImageVal());

            helper.setText(R.id.tv_title, item.body.title);

            // tv_money is made visible when money is non-empty and hidden otherwise, so a
            // recycled row does not keep earlier money text.
            if (!TextUtils.isEmpty(item.body.money)) {
                helper.setGone(R.id.tv_money, true);
                helper.setText(R.id.tv_money, item.body.money);
            } else {
                helper.setGone(R.id.tv_money, false);
            }

            helper.setText(R.id.tv_price, item.body.price);

            // When the cancel area is shown, tv_cancel taps go to the adapter's item-child click
            // listener, which receives this row's position to identify the record.
            if (isVisible(item.body.date, item.body.status)) {
                helper.setGone(R.id.lay_cancel, true);
                helper.addOnClickListener(R.id.tv_cancel);
            } else {
                helper.setGone(R.id.lay_cancel, false);
            }

        }
    }

    /**
     * 判断是否显示撤销的View：状态为0且核销时间未超过十分钟
     *
     * @return
     */
    private boolean isVisible(String date, int status) {
        // A status other than 0 always gives false. For status 0, date and 600000 ms (10 × 60 ×
        // 1000, ten minutes) go to ValueUtil.isTimeOut, and the view is shown only when that
        // returns false.
        boolean isVisible = false;
        if (status == 0) {
            isVisible = !ValueUtil.isTimeOut(date, 600000L);
        } else {
            isVisible = false;
        }
        return isVisible;
    }

    public static class ViewData implements MultiItemEntity {
        public Header header;
        public Body body;
        public int itemType;


        public static class Header {
            public String date;
            public String count;
        }

        /**
         * price is a SpannableString, so the caller can style parts of it, and setText shows it
         * with its spans; id and verifyId are not read here and are kept for the caller.
         */
        public static class Body {
            public int id;
            public int verifyId;
            public String code;
            public String date;
            public String url;
            public String title;
            public String money;
            public SpannableString price;
            public int status;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
