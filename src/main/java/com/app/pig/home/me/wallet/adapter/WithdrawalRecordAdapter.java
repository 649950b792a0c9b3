/*
 * Turns withdrawal ViewData into list rows. getStatus maps the server's numeric status code to a
 * Status, and convert picks the label and text color for that Status, then fills the date, amount
 * and fee text and registers the whole row as a child-click target.
 */
package com.app.pig.home.me.wallet.adapter;

import android.graphics.Color;

import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WithdrawalRecordAdapter extends BaseQuickAdapter<WithdrawalRecordAdapter.ViewData, BaseViewHolder> {
    /**
     * Resolved color values, loaded on the first bind; zero means they have not been read yet.
     */
    private int mColorStatusSuccess, mColorStatusFailure, mColorStatusWaiting;

    public WithdrawalRecordAdapter() {
        super(R.layout.item_rcv_me_withdrawal_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData data) {
        // Loads all three colors together through mContext, since the constructor receives no
        // context to read them from.
        if (mColorStatusSuccess == 0) {
            mColorStatusSuccess = mContext.getResources().getColor(R.color.color_withdraw_status_success);
            mColorStatusFailure = mContext.getResources().getColor(R.color.color_withdraw_status_failure);
            mColorStatusWaiting = mContext.getResources().getColor(R.color.color_withdraw_status_waiting);
        }

        String status = null;
        // White stays as the color only in the default branch, which assigns no status color.
        int color = Color.WHITE;
        switch (data.withdrawalStatus) {
            case SUCCESS:
                status = "提现成功";
                color = mColorStatusSuccess;
                break;
            case FAILURE:
                status = "提现失败";
                color = mColorStatusFailure;
                break;
            case WAITING:
                status = "审核中";
                color = mColorStatusWaiting;
                break;
            default:
                status = "未知";
                break;
        }
        helper.setTextColor(R.id.tv_withdrawal_status, color);
        helper.setText(R.id.tv_withdrawal_status, status);

        helper.setText(R.id.tv_withdrawal_date, data.withdrawalDate);
        helper.setText(R.id.tv_withdrawal_money, data.withdrawalMoney);

        helper.setText(R.id.tv_withdrawal_poundage, data.withdrawalPoundage);
        // Lets taps on the row reach the host's child-click listener.
        helper.addOnClickListener(R.id.lay_item);
    }


    public static class ViewData {
        public Status withdrawalStatus;
        public String withdrawalDate;
        public String withdrawalMoney;
        public String withdrawalPoundage;
    }

    public static enum Status {
        SUCCESS,//成功
        FAILURE,//失败
        WAITING//等待
    }

    /**
     * Example: 2 gives FAILURE, 3 gives SUCCESS, and 0, 1 or any other value gives WAITING, so the
     * result is never null.
     */
    public static Status getStatus(int status) {
        //提现状态（2：失败，3：成功，其他：审核中）
        Status withdrawalStatus = null;
        switch (status) {
            case 2:
                withdrawalStatus = Status.FAILURE;
                break;
            case 3:
                withdrawalStatus = Status.SUCCESS;
                break;
            default:
                withdrawalStatus = Status.WAITING;
                break;
        }

        return withdrawalStatus;
    }
}
