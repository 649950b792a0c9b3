/*
 * Collects a bank, card number, payee and amount, checks them and posts a withdrawal request.
 * initData starts three independent requests for the balance, the minimum amount and the fee rate.
 * Their replies fill mBalance, mThreshold and mFeeRate, which both the fee label and checkData
 * read, so any check made before the replies arrive uses zeros. Editing the amount recomputes the
 * fee through getMoney and getPoundage. After a successful post the screen opens the withdrawal
 * record list, returns RESULT_OK to its caller and closes.
 */
package com.app.pig.home.me.wallet;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.BankCheckUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.dialog.SheetDialog;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.wallet.WalletStorage;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

/**
 * 提现：开户银行、卡号（BankCheckUtil 校验）、收款人、金额（不低于提现门槛、不超过余额），
 * 手续费按费率随金额显示，Withdraw 提交后进入提现记录
 */
public class WithdrawalActivity extends BaseTitleActivity {

    /**
     * These fields are set by ButterKnife from the ids given, which is why they are not private.
     */
    @BindView(R.id.edit_payee_name)
    AppCompatEditText editPayeeName;
    @BindView(R.id.edit_bank_code)
    AppCompatEditText editBankCode;
    @BindView(R.id.edit_transfer_money)
    AppCompatEditText editTransferMoney;
    @BindView(R.id.tv_bank_name)
    AppCompatTextView tvBankName;
    @BindView(R.id.tv_poundage)
    AppCompatTextView tvPoundage;
    @BindView(R.id.tv_available_money)
    AppCompatTextView tvAvailableMoney;
    @BindView(R.id.tv_determine_withdrawal)
    AppCompatTextView tvDetermineWithdrawal;

    /**
     * Filled by the replies; until then the balance is 0, so nothing can be withdrawn.
     */
    double mBalance;
    /**
     * Minimum amount; it is 0 until its reply arrives, so any positive amount passes the minimum
     * check until then.
     */
    double mThreshold;
    /**
     * Fee rate; it is 0 until its reply arrives, so the fee label shows zero until then.
     */
    double mFeeRate;

    public static Intent newIntent(Context context) {
        return new Intent(context, WithdrawalActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_withdrawal;
    }

    @Override
    protected String initTitle() {
        return "提现";
    }

    @Override
    protected void initUI() {
        // Recomputes the fee on every edit, including when the field is cleared.
        editTransferMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showPoundage();
            }
        });
        // Shows the label once at start, using rate 0.
        showPoundage();
    }

    @Override
    protected void initData() {
        // The replies may arrive in any order; each one sets only its own field.
        requestBalance();
        requestThreshold();
        requestFeeRate();
    }

    @OnClick({R.id.lay_bank, R.id.tv_determine_withdrawal})
    protected void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.lay_bank) {
            chooseBank();
        } else if (id == R.id.tv_determine_withdrawal) {
            if (checkData()) {
                withdraw();
            }
        }
    }

    /**
     * The amount typed so far, 0 when empty or not a number.
     */
    double getMoney() {
        try {
            // "12.5" gives 12.5, while "" or "." throws NumberFormatException and gives 0.
            return Double.parseDouble(ValueUtil.toString(editTransferMoney.getText()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Fee = amount x rate, e.g. 100 at 0.006 gives 0.60.
     */
    static String getPoundage(double money, double rate) {
        return ValueUtil.toDecimal(money, rate);
    }

    private void showPoundage() {
        tvPoundage.setText("手续费：¥" + getPoundage(getMoney(), mFeeRate));
    }

    private void chooseBank() {
        // A one-column sheet: bank names go on the left, the right list stays empty, and both
        // start at the first entry.
        SheetDialog.ViewData mData = new SheetDialog.ViewData();
        mData.title = "选择银行";
        mData.leftData = new ArrayList<>();
        mData.rightData = new ArrayList<>();
        mData.leftValPosition = 0;
        mData.rightValPosition = 0;
        mData.leftData.addAll(BankCheckUtil.getDefBankName());
        new SheetDialog().showDialog(getContext(), mData, new SheetDialog.ICallBack() {
            @Override
            public void onValueChanged(SheetDialog.ViewData data) {
                // The chosen name is shown here and later read back from this text view by
                // checkData and withdraw.
                tvBankName.setText(data.leftData.get(data.leftValPosition));
            }
        });
    }

    /**
     * Checks the fields in screen order and stops at the first failure.
     */
    boolean checkData() {
        if (TextUtils.isEmpty(tvBankName.getText())) {
            showMessage("请选择开户银行");
            return false;
        }
        if (TextUtils.isEmpty(editBankCode.getText())) {
            showMessage("请输入银行卡号");
            KeyBoardUtil.showSoftInput(getContext(), editBankCode);
            return false;
        }
        // BankCheckUtil checks the card number only once it is non-empty.
        if (!BankCheckUtil.checkBankCard(editBankCode.getText().toString())) {
            showMessage("请输入正确的银行卡号");
            KeyBoardUtil.showSoftInput(getContext(), editBankCode);
            return false;
        }
        if (TextUtils.isEmpty(editPayeeName.getText())) {
            showMessage("请输入收款人姓名");
            KeyBoardUtil.showSoftInput(getContext(), editPayeeName);
            return false;
        }
        double money = getMoney();
        // Also covers an empty or unparsable amount, since getMoney returns 0 for those.
        if (money <= 0) {
            showMessage("请输入提现金额");
            KeyBoardUtil.showSoftInput(getContext(), editTransferMoney);
            return false;
        }
        // With a minimum of 100, typing 50 shows this message, with the minimum formatted by
        // ValueUtil.toDecimal.
        if (money < mThreshold) {
            showMessage("提现金额不能低于" + ValueUtil.toDecimal(String.valueOf(mThreshold)) + "元");
            return false;
        }
        // An amount equal to the balance is allowed: with 200 available, 200 passes and 200.01
        // fails.
        if (money > mBalance) {
            showMessage("提现金额不能超过可提现金额");
            return false;
        }
        return true;
    }

    private void requestBalance() {
        WalletStorage.request(getHttpTag(), new HttpCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                String balance = ValueUtil.toDecimal(response.body().data);
                // Parsed from the formatted text, so the limit used in checkData matches what the
                // label shows.
                mBalance = Double.parseDouble(balance);
                tvAvailableMoney.setText("可提现金额：¥" + balance);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    private void requestThreshold() {
        OkGo.<LzyResponse<Double>>get(API.WithdrawalThreshold).tag(getHttpTag()).execute(new JsonCallback<LzyResponse<Double>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Double>> response) {
                // A null value keeps the previous minimum.
                if (response.body().data != null) mThreshold = response.body().data;
            }

            @Override
            public void onError(Response<LzyResponse<Double>> response) {
                super.onError(response);
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    private void requestFeeRate() {
        OkGo.<LzyResponse<Double>>get(API.WithdrawalFeeRate).tag(getHttpTag()).execute(new JsonCallback<LzyResponse<Double>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Double>> response) {
                if (response.body().data != null) mFeeRate = response.body().data;
                // Updates the label as soon as the rate is known, even if the amount was typed
                // earlier.
                showPoundage();
            }

            @Override
            public void onError(Response<LzyResponse<Double>> response) {
                super.onError(response);
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    private void withdraw() {
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("bankName", tvBankName.getText().toString());
        params.put("bankCard", editBankCode.getText().toString());
        params.put("payeeName", editPayeeName.getText().toString());
        // The amount is sent as text formatted by ValueUtil.toDecimal, not as the typed string.
        params.put("quota", ValueUtil.toDecimal(String.valueOf(getMoney())));
        // The sign is computed last, after every other field is in params.
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<Object>>post(API.Withdraw).tag(getHttpTag()).upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view opened here is closed in onFinish, which runs after
                        // success or error.
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        showMessage("提现申请已提交");
                        startActivity(WithdrawalRecordActivity.newIntent(getContext()));
                        // RESULT_OK makes MyWalletActivity refresh the balance and records once
                        // this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        // On error the screen stays open with the fields kept, so the user can
                        // retry.
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingView();
                    }
                });
    }
}
