/*
 * Lists shop names with their addresses and marks the chosen shop with an arrow icon.
 */
package com.app.pig.home.scan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShopAddressAdapter extends BaseQuickAdapter<ShopAddressAdapter.ViewData, BaseViewHolder> {

    public ShopAddressAdapter() {
        super(R.layout.item_rcv_scan_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        helper.setText(R.id.tv_merchant_name, item.name);
        helper.setText(R.id.tv_shop_address, item.address);
        // Both branches set the icon's state, so a recycled row never keeps the arrow from an
        // earlier item; INVISIBLE keeps the icon's space in the layout.
        if (item.isChoose == 1) {
            helper.setVisible(R.id.iv_go, true);
        } else {
            ImageView img_go = helper.getView(R.id.iv_go);
            img_go.setVisibility(View.INVISIBLE);
        }
    }

    public static class ViewData {
        public String name;
        public String address;
        /**
         * A value of 1 marks the chosen shop; any other value hides the arrow.
         */
        public int isChoose;
    }

}
