/*
 * Binds a flat RecyclerView list of order rows, where each order is spread over three kinds of
 * row. A header row shows the order number and a coloured status. Center rows show a goods image,
 * title, price and quantity. A footer row shows the count, the total price and an optional action
 * button. Each row's itemType picks both the layout registered in the constructor and the branch
 * in convert that fills it, and taps on the action button reach the adapter's child click
 * listener.
 */
package com.app.pig.home.me.order.my.adapter;

import android.text.TextUtils;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.pig.R;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyOrderAdapter extends BaseMultiItemQuickAdapter<MyOrderAdapter.ViewData, BaseViewHolder> {

    public enum ViewType {HEADER, CENTER, FOOTER}

    public MyOrderAdapter() {
        // The adapter starts with no data, and rows are supplied later through the base adapter.
        // Each type key is the ordinal of ViewType, so reordering the enum changes which layout a
        // stored itemType maps to.
        super(null);
        addItemType(ViewType.HEADER.ordinal(), R.layout.item_rcv_my_order_header);
        addItemType(ViewType.CENTER.ordinal(), R.layout.item_rcv_my_order_center);
        addItemType(ViewType.FOOTER.ordinal(), R.layout.item_rcv_my_order_footer);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        int type = item.getItemType();
        if (type == ViewType.HEADER.ordinal()) {
            helper.setText(R.id.tv_no, item.header.no);
            helper.setText(R.id.tv_status, item.header.status);
            helper.setTextColor(R.id.tv_status, item.header.color);
        } else if (type == ViewType.CENTER.ordinal()) {
            GlideUtil.getInstance().showRoundedImage(helper.getView(R.id.iv_goods_url).getContext(), helper.getView(R.id.iv_goods_url), item.center.url, ImageUtil.getRoundedImageVal());
            helper.setText(R.id.tv_title, item.center.title);
            helper.setText(R.id.tv_price, item.center.price);
            helper.setText(R.id.tv_num, item.center.num);
        } else if (type == ViewType.FOOTER.ordinal()) {
            helper.setText(R.id.tv_count, item.footer.count);
            // totalPrice goes through ValueUtil.shrinkDecimals rather than being set raw, unlike
            // the CENTER price.
            helper.setText(R.id.tv_price, ValueUtil.shrinkDecimals(item.footer.totalPrice, true));
            // An empty or null operate string hides the button instead of showing an empty one.
            // The text is also cleared, so a recycled row does not keep an old label.
            if (TextUtils.isEmpty(item.footer.operate)) {
                helper.setText(R.id.tv_operate, "");
                helper.setGone(R.id.tv_operate, false);
            } else {
                helper.setText(R.id.tv_operate, item.footer.operate);
                helper.setGone(R.id.tv_operate, true);
            }
            // Registers the button as a child view, so its taps go to the adapter's item child
            // click listener together with the row position.
            helper.addOnClickListener(R.id.tv_operate);
        }
    }

    /**
     * One list row. itemType must be a ViewType ordinal, and convert reads only the matching part:
     * header for HEADER, center for CENTER, footer for FOOTER. The other parts can stay null.
     */
    public static class ViewData implements MultiItemEntity {

        public int itemType;
        public Header header;
        public Center center;
        public Footer footer;

        @Override
        public int getItemType() {
            return itemType;
        }

        public static class Header {
            public int color;
            public String orderId;
            public String no;
            public String status;
        }

        public static class Center {
            public Object url;
            public String title;
            public String price;
            public String num;
            public String orderId;
            public String status;
            public String money;
        }

        public static class Footer {
            public String num;
            public String money;
            public String count;
            public String price;
            public String totalPrice;
            public String status;
            public String operate;
            public String orderId;
            public long payTimeLeft;
            public String title;
            public String url;
            public String orderSn;
            public String describe;
            public OrderType orderType;
            public int goodsId;
        }
    }
}
