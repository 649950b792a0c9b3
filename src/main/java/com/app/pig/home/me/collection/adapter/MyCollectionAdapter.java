/*
 * Binds each ViewData to one item_rcv_me_collect row. The row always shows a store header, plus
 * left and right product cells that are shown or hidden by the has flags. The bottom box holding
 * the two cells is hidden only when both are absent. Child clicks are registered on the top, left
 * and right containers, and MyCollectActivity dispatches them by view id.
 */
package com.app.pig.home.me.collection.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.pig.R;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

//我的收藏
public class MyCollectionAdapter extends BaseQuickAdapter<MyCollectionAdapter.ViewData, BaseViewHolder> {

    /**
     * Holds ready-to-show strings built by MyCollectActivity.fillViewData. The left and right
     * fields are set only when the matching has flag is true.
     */
    public static class ViewData {
        public String storeId;
        public String storeUrl;
        public String storeName;
        public String shopRebate;
        public String storeAddress;
        public String storeDistance;
        public String leftGoodsId;
        public String leftGoodsUrl;
        public String leftGoodsName;
        public String leftGoodsDiscountPrice;
        public String leftGoodsOriginalPrice;
        public String leftGroupDescribe;
        public OrderType leftOrderType;
        public String rightGoodsId;
        public String rightGoodsUrl;
        public String rightGoodsName;
        public String rightGoodsDiscountPrice;
        public String rightGoodsOriginalPrice;
        public String rightGroupDescribe;
        public OrderType rightOrderType;
        public boolean hasLeftGoodsData;
        public boolean hasRightGoodsData;
    }

    public MyCollectionAdapter() {
        super(R.layout.item_rcv_me_collect);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        AppCompatImageView ivStoreUrl = helper.getView(R.id.iv_store_url);
        GlideUtil.getInstance().showRoundedImage(ivStoreUrl.getContext(), ivStoreUrl, item.storeUrl, ImageUtil.getRoundedImageVal());
        helper.setText(R.id.tv_store_name, item.storeName);
        helper.setText(R.id.tv_shop_rebate, item.shopRebate);
        helper.setText(R.id.tv_store_address, item.storeAddress);
        helper.setText(R.id.tv_store_distance, item.storeDistance);
        helper.addOnClickListener(R.id.lay_top_container);

        // The boolean passed to setGone means visible: true shows the view and false sets it gone.
        // Both branches set the visibility because rows are recycled, and a row would otherwise
        // keep the previous item's state.
        if (item.hasLeftGoodsData) {
            helper.setGone(R.id.lay_left_container, true);
            ImageView ivLeftUrl = helper.getView(R.id.iv_left_url);
            GlideUtil.getInstance().showRoundedImage(ivLeftUrl.getContext(), ivLeftUrl, item.leftGoodsUrl, ImageUtil.getRoundedImageVal());
            helper.setText(R.id.tv_left_name, item.leftGoodsName);
            helper.setText(R.id.tv_left_group_describe, item.leftGroupDescribe);
            // Hidden when the text is empty, which fillViewData produces when groupPeople is 0.
            helper.setGone(R.id.tv_left_group_describe, !TextUtils.isEmpty(item.leftGroupDescribe));
            // The discount price is passed through ValueUtil.shrinkDecimals. The original price
            // already carries the ¥ prefix from fillViewData.
            helper.setText(R.id.tv_left_discount_price, ValueUtil.shrinkDecimals(item.leftGoodsDiscountPrice, true));
            helper.setText(R.id.tv_left_original_price, item.leftGoodsOriginalPrice);
        } else {
            helper.setGone(R.id.lay_left_container, false);
        }
        helper.addOnClickListener(R.id.lay_left_container);

        if (item.hasRightGoodsData) {
            helper.setGone(R.id.lay_right_container, true);
            ImageView ivRightUrl = helper.getView(R.id.iv_right_url);
            GlideUtil.getInstance().showRoundedImage(ivRightUrl.getContext(), ivRightUrl, item.rightGoodsUrl, ImageUtil.getRoundedImageVal());
            helper.setText(R.id.tv_right_group_describe, item.rightGroupDescribe);
            helper.setGone(R.id.tv_right_group_describe, !TextUtils.isEmpty(item.rightGroupDescribe));
            helper.setText(R.id.tv_right_name, item.rightGoodsName);
            helper.setText(R.id.tv_right_discount_price, ValueUtil.shrinkDecimals(item.rightGoodsDiscountPrice, true));
            helper.setText(R.id.tv_right_original_price, item.rightGoodsOriginalPrice);
        } else {
            helper.setGone(R.id.lay_right_container, false);
        }
        // The bottom box stays visible if either cell has data.
        if (!item.hasLeftGoodsData && !item.hasRightGoodsData) {
            helper.setGone(R.id.lay_bottom_box, false);
        } else {
            helper.setGone(R.id.lay_bottom_box, true);
        }
        // Registered whatever the visibility, because a container that is gone cannot be tapped.
        helper.addOnClickListener(R.id.lay_right_container);
    }
}
