/*
 * Fills each item_rcv_mall_goods row from a ViewData holder: the goods image, an optional
 * group-buy description, the name, the sale price and the original price. convert runs once for
 * each row being bound.
 */
package com.app.pig.home.mall.adapter;

import android.text.TextUtils;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MallGoodsAdapter extends BaseQuickAdapter<MallGoodsAdapter.ViewData, BaseViewHolder> {

    public MallGoodsAdapter() {
        super(R.layout.item_rcv_mall_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        // goodsUrl is passed through ValueUtil.splitImgUrls before loading, not used as it stands.
        GlideUtil.getInstance().showImage(helper.getView(R.id.iv_goods_url).getContext(), helper.getView(R.id.iv_goods_url), ValueUtil.splitImgUrls(item.goodsUrl));//商品图
        helper.setText(R.id.tv_group_describe, item.groupDescribe);//拼团描述
        // setGone shows the view when its flag is true, so a null or empty description hides the
        // row's description view.
        helper.setGone(R.id.tv_group_describe, !TextUtils.isEmpty(item.groupDescribe));
        helper.setText(R.id.tv_goods_name, item.goodsName);//商品名称
        // The price is a CharSequence, so a styled span can be shown here as well as plain text.
        helper.setText(R.id.tv_goods_price, item.goodsPrice);//商品售价
        helper.setText(R.id.tv_goods_money, item.goodsMoney);//商品原价

    }

    /**
     * goodsId, orderType and shopInfo are not read by convert; they ride along with the row for
     * other code.
     */
    public static class ViewData {
        public int goodsId;//商品id
        public OrderType orderType;
        public String goodsUrl;//商品图片
        public String goodsName;//商品名称
        public CharSequence goodsPrice;//商品价格
        public String goodsMoney;//商品原价
        public String groupDescribe;//拼团文字描述
        public String shopInfo;
    }
}
