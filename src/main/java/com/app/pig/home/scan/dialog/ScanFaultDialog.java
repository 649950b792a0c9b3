/*
 * Bottom sheet with three fault options. Each tap first cancels the sheet, then either opens
 * FaultActivity with a fixed label or, for the charge option, shows an XDialog confirmation whose
 * two buttons both just close it.
 */
package com.app.pig.home.scan.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.library.widget.XDialog;
import com.app.pig.R;
import com.app.pig.home.scan.fault.FaultActivity;

import org.jetbrains.annotations.NotNull;

public class ScanFaultDialog extends BottomSheetDialogFragment implements View.OnClickListener
{
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return initView(inflater, container);
    }

    /**
     * Binds one shared click listener, this fragment, to all three option views; onClick tells
     * them apart by view id.
     */
    private View initView(LayoutInflater layoutInflater, ViewGroup container)
    {
        View view = layoutInflater.inflate(R.layout.dialog_scan_fault, container);
        TextView tvCounter = view.findViewById(R.id.tv_counter);
        TextView tvCharge = view.findViewById(R.id.tv_charge);
        TextView tvOther = view.findViewById(R.id.tv_other);
        tvCounter.setOnClickListener(this);
        tvCharge.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v)
    {
        // The sheet is cancelled before branching, so every option closes it whatever follows.
        getDialog().cancel();
        switch (v.getId())
        {
            case R.id.tv_counter:
                // The counter and other options differ only in the label string passed to
                // FaultActivity.
                FaultActivity.toActivity(getContext(), "机柜故障");
                break;
            case R.id.tv_charge:
                // Inflated with a null parent because XDialog receives the view through setView.
                View faultView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_only_text, null);
                AppCompatTextView tvContent = faultView.findViewById(R.id.tv_content);
                tvContent.setText("因充电宝丢失无法归还，我同意扣除99元押金作为赔偿金并自动结束订单");
                // The title, button strings and false flag are passed to XDialog as they stand;
                // neither callback does more than cancel, so confirming takes no further action
                // here.
                new XDialog(getContext()).setView(faultView, "充电宝报失！", "确定", "取消", false, new XDialog.ResultBack()
                {
                    @Override
                    public void onPositive(AlertDialog dialog)
                    {
                        dialog.cancel();
                    }

                    @Override
                    public void onNegative(AlertDialog dialog)
                    {
                        dialog.cancel();
                    }
                });
                break;
            case R.id.tv_other:
                FaultActivity.toActivity(getContext(), "其他故障");
                break;
        }
    }
}
