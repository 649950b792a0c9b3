/*
 * Binds charge-order rows into a recycler list: each ViewData carries already-formatted strings
 * plus an order status and a device status, and convert combines the two through
 * ChargeOrderStatus.getDescribe into one label. Rows whose label contains the unpaid marker get
 * the waiting colours, a left-anchored price block, a visible pay button and a shortened price.
 * All other rows use the paid colours and a right-anchored price. Taps on the whole row and on the
 * pay button reach the base adapter's child click listener.
 */
package com.app.pig.home.me.order.charge.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.order.charge.enums.ChargeOrderStatus;
import com.app.pig.home.me.order.charge.enums.DeviceStatus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChargeOrderAdapter extends BaseQuickAdapter<ChargeOrderAdapter.ViewData, BaseViewHolder> {

    /**
     * Layout params for the price block, built once and reused by every row: one anchored left
     * with a 76dp left margin, one anchored right with a 15dp right margin.
     */
    private RelativeLayout.LayoutParams leftLP, rightLP;
    private int colorWaitPaid, colorAlreadyPaid, colorMoneyWaitPaid, colorMoneyAlreadyPaid;

    public ChargeOrderAdapter() {
        super(R.layout.item_rcv_me_charge_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeOrderAdapter.ViewData item) {
        // Zero means the colours are not loaded yet, so the resources and layout params are read
        // once, on the first bind, when mContext is available.
        if(colorWaitPaid == 0) {
            colorWaitPaid = mContext.getResources().getColor(R.color.color_order_status_waiting);
            colorAlreadyPaid = mContext.getResources().getColor(R.color.color_order_status_success);
            colorMoneyWaitPaid = mContext.getResources().getColor(R.color.color_money);
            colorMoneyAlreadyPaid = mContext.getResources().getColor(R.color.color_text);
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            margin.setMargins(ValueUtil.dpToPx(mContext, 76), 0, 0, 0);
            leftLP = new RelativeLayout.LayoutParams(margin);
            leftLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The same margin object is reused, but the RelativeLayout constructor copies the
            // margin values, so leftLP keeps its 76dp left margin after this reset.
            margin.setMargins(0, 0, ValueUtil.dpToPx(mContext, 15), 0);
            rightLP = new RelativeLayout.LayoutParams(margin);
            rightLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        String OrderStatus = ChargeOrderStatus.getDescribe(item.orderStatus, item.deviceStatus);
        // Every row is first reset to the paid look, because a recycled view keeps whatever the
        // previous row set on it.
        helper.setTextColor(R.id.tv_order_status, colorAlreadyPaid);
        helper.setTextColor(R.id.tv_symbol, colorMoneyAlreadyPaid);
        helper.setTextColor(R.id.tv_order_money, colorMoneyAlreadyPaid);
        helper.setText(R.id.tv_order_money, item.orderPrice);
        helper.getView(R.id.lay_price).setLayoutParams(rightLP);
        helper.setGone(R.id.tv_to_pay, false);
        // For example, order code 1 with device code 2 gives the returned-but-unpaid label, which
        // contains this marker and so takes this branch.
        if(OrderStatus.contains("未支付")){
            helper.setTextColor(R.id.tv_order_status, colorWaitPaid);
            helper.setTextColor(R.id.tv_symbol, colorMoneyWaitPaid);
            helper.setTextColor(R.id.tv_order_money, colorMoneyWaitPaid);
            helper.getView(R.id.lay_price).setLayoutParams(leftLP);
            helper.setGone(R.id.tv_to_pay, true);
            helper.setText(R.id.tv_order_money, ValueUtil.shrinkDecimals(item.orderPrice, true));
        }
        helper.setText(R.id.tv_order_status, OrderStatus);
        helper.setText(R.id.tv_order_num, item.orderNum);
        helper.setText(R.id.tv_order_start_date, item.orderStartDate);
        helper.setText(R.id.tv_order_address, item.orderAddress);
        helper.setText(R.id.tv_order_end_date, item.orderEndDate);
        helper.addOnClickListener(R.id.lay_item);
        helper.addOnClickListener(R.id.tv_to_pay);
    }

    /**
     * Row model filled by the caller; orderStatus and deviceStatus must be non-null, because
     * getDescribe reads their codes.
     */
    public static class ViewData {
        public ChargeOrderStatus orderStatus;
        public DeviceStatus deviceStatus;
        public String orderId, orderPrice, orderNum, orderStartDate, orderAddress, orderEndDate;
    }
}
