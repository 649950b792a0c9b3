/*
 * Fills wallet detail rows: each ViewData's flow type, date and money text go into the row's text
 * views, its color tints the money text, and the whole row is registered as a child-click target
 * so taps reach the host's child-click listener.
 */
package com.app.pig.home.me.wallet.adapter;

import com.app.pig.R;
import com.app.pig.common.storage.enums.SymbolType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WalletDetailsAdapter extends BaseQuickAdapter<WalletDetailsAdapter.ViewData, BaseViewHolder> {
    public WalletDetailsAdapter() {
        super(R.layout.item_rcv_me_wallet_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData data) {
        helper.setText(R.id.tv_wallet_details_status, data.flowType);
        helper.setText(R.id.tv_wallet_details_date, data.date);
        helper.setText(R.id.tv_wallet_details_money, data.money);
        helper.setTextColor(R.id.tv_wallet_details_money, data.color);
        helper.addOnClickListener(R.id.lay_item);
    }

    public static class ViewData {
        public String flowType;
        public String date;
        public String money;
        public SymbolType symbolType;
        /**
         * Applied directly as a color value by convert, not as a resource id.
         */
        public int color;
    }
}
