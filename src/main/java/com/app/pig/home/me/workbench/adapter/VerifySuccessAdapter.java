/*
 * Shows a verify success screen as a list of header, goods, totals and code rows, selected by
 * ViewData.itemType through the ViewType ordinals registered in the constructor. convert branches
 * on the same ordinals and reads only the nested object for that type. Goods rows hide the
 * quantity when it is empty. Code rows strike through an inactive code and toggle their code
 * section from a fold icon.
 */
package com.app.pig.home.me.workbench.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Desc: 核销成功
 */
public class VerifySuccessAdapter extends BaseMultiItemQuickAdapter<VerifySuccessAdapter.ViewData, BaseViewHolder> {
    /**
     * Order matters: each ordinal is both the registered item type and the value callers put in
     * itemType, so HEADER is 0 and CODE is 3.
     */
    public enum ViewType {
        HEADER, GOODS, COUNT, CODE
    }

    public VerifySuccessAdapter() {
        super(null);
        addItemType(ViewType.HEADER.ordinal(), R.layout.item_rcv_verify_success_header);
        addItemType(ViewType.GOODS.ordinal(), R.layout.item_rcv_my_order_goods);
        addItemType(ViewType.COUNT.ordinal(), R.layout.item_rcv_my_order_count);
        addItemType(ViewType.CODE.ordinal(), R.layout.item_rcv_my_order_code);

    }

    @Override
    protected void convert(final BaseViewHolder helper, VerifySuccessAdapter.ViewData item) {
        int type = item.getItemType();
        // The header row keeps its layout as is; Header.url and Header.content are not bound.
        if (type == ViewType.HEADER.ordinal()) {
        } else if (type == ViewType.GOODS.ordinal()) {
            helper.setGone(R.id.v_top_driver, false);
            ImageView ivGoodsUrl = helper.getView(R.id.iv_goods_url);
            GlideUtil.getInstance().showRoundedImage(mContext, ivGoodsUrl, item.goods.url, ImageUtil.getRoundedImageVal());

            helper.setText(R.id.tv_title, item.goods.title);
            helper.setText(R.id.tv_price, item.goods.price);
            // An empty or null num hides tv_num; otherwise tv_num is shown and set, so a recycled
            // row never keeps an old quantity.
            if(TextUtils.isEmpty(item.goods.num)){
                helper.setGone(R.id.tv_num, false);
            }else{
                helper.setGone(R.id.tv_num, true);
                helper.setText(R.id.tv_num, item.goods.num);
            }
        } else if (type == ViewType.COUNT.ordinal()) {
            helper.setText(R.id.tv_count, item.count.count);
            helper.setText(R.id.tv_price, item.count.price);
        } else if (type == ViewType.CODE.ordinal()) {
            ImageView ivGoodsUrl = helper.getView(R.id.iv_goods_url);
            GlideUtil.getInstance().showImage(mContext, ivGoodsUrl, item.code.url);

            helper.setText(R.id.tv_num, item.code.num);
            // The color goes on the TextView, so it still applies after the strikethrough version
            // replaces the text below.
            helper.setTextColor(R.id.tv_num, item.code.color);
            helper.setText(R.id.tv_code_type, item.code.title);

            // For status false, the whole number gets a strikethrough, e.g. a 6-character num gets
            // a span from 0 to 6; num must not be null here because its length is read.
            if (!item.code.status) {
                SpannableString spannableString = new SpannableString(item.code.num);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                spannableString.setSpan(strikethroughSpan, 0, item.code.num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_num, spannableString);
            }

            // This listener is set again on every bind, replacing the one from the holder's
            // earlier item. It toggles based on lay_code's current visibility, showing the up icon
            // when folding and the down icon when expanding.
            helper.getView(R.id.iv_fold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(helper.getView(R.id.lay_code).getVisibility() == View.VISIBLE){
                        helper.setGone(R.id.lay_code, false);
                        helper.setImageResource(R.id.iv_fold, R.mipmap.me_fold_up_icon);
                    }else{
                        helper.setGone(R.id.lay_code, true);
                        helper.setImageResource(R.id.iv_fold, R.mipmap.me_fold_down_icon);
                    }
                }
            });
        }
    }

    /**
     * Only the nested object matching itemType needs to be set; the others may stay null because
     * convert never reads them for that row.
     */
    public static class ViewData implements MultiItemEntity {
        public Header header;
        public Goods goods;
        public Count count;
        public Code code;
        public int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }

        public static class Header {
            public Object url;
            public String content;
        }

        public static class Goods {
            public Object url;
            public String title;
            public String price;
            public String money;
            public String num;
        }

        public static class Count {
            public String count;
            public String price;
        }

        public static class Code {
            public Object url;
            public String title;
            public String num;
            public int color;
            public boolean status;
        }
    }

}
