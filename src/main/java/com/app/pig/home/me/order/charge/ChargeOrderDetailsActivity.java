/*
 * Shows one charge order. The order id arrives as an intent extra, and every refresh fetches the
 * raw detail by that id. convertData turns the detail into display strings, and fillViewData
 * writes them to the views and keeps the result for the pay button. A successful payment reported
 * on the event bus triggers another refresh, and the pay button shows only while the loaded order
 * is still waiting for payment.
 */
package com.app.pig.home.me.order.charge;

import api.API;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.base.activity.RefreshTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.pay.PayType;
import com.app.pig.R;
import com.app.pig.common.notify.EventKey;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.order.charge.bean.ChargeOrder;
import com.app.pig.home.me.order.charge.bean.ChargeOrderDetails;
import com.app.pig.home.me.order.charge.enums.ChargeOrderStatus;
import com.app.pig.home.me.order.charge.enums.DeviceStatus;
import com.app.pig.home.me.pay.ChargeOrderPayActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 充电订单详情：按订单号取 ChargeOrderDetail；未支付的订单可去支付（ChargeOrderPayActivity）
 */
public class ChargeOrderDetailsActivity extends RefreshTitleActivity {

    private static final String KEY_ORDER_ID = "KEY_ORDER_ID";

    /**
     * Null until the first successful load, so the pay click does nothing before then.
     */
    private ChargeOrderDetails mDetails;

    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, ChargeOrderDetailsActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_charge_order_details;
    }

    @Override
    protected String initTitle() {
        return "订单详情";
    }

    @Override
    protected void initUI() {
        // Hidden at start so that no payment is offered before the order's status is known.
        findViewById(R.id.tv_to_pay).setVisibility(View.GONE);
        findViewById(R.id.tv_to_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetails == null) return;
                // Pays with the loaded order code and its formatted total, not with values read
                // from the screen.
                startActivity(ChargeOrderPayActivity.newIntent(getContext(), mDetails.orderCode, mDetails.totalPrice));
            }
        });
    }

    @Override
    protected void initData() {
        // A paid order is reloaded so its new status shows.
        LiveEventBus.get(EventKey.KEY_EVENT_PAY_RESULT, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean ok) {
                // A null or false result is ignored; only a successful payment reloads.
                if (ok != null && ok) getRefreshLayout().autoRefresh();
            }
        });
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        GetParams params = new GetParams();
        // The request key is orderSn, filled from the id given to newIntent.
        params.put("orderSn", getIntent().getStringExtra(KEY_ORDER_ID));
        OkGo.<LzyResponse<ChargeOrder.Details>>get(API.ChargeOrderDetail).tag(getHttpTag()).params(params)
                .execute(new JsonCallback<LzyResponse<ChargeOrder.Details>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ChargeOrder.Details>> response) {
                        // With no data the screen keeps its previous content, and onFinish still
                        // ends the refresh.
                        if (response.body().data == null) return;
                        fillViewData(convertData(response.body().data));
                    }

                    @Override
                    public void onError(Response<LzyResponse<ChargeOrder.Details>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error, so the refresh indicator
                        // always stops.
                        refreshComplete();
                    }
                });
    }

    /**
     * Turns the raw detail into display strings.
     */
    static ChargeOrderDetails convertData(ChargeOrder.Details d) {
        ChargeOrderDetails v = new ChargeOrderDetails();
        // Both statuses are kept as enums because the status text depends on the pair.
        v.orderStatus = ChargeOrderStatus.getStatusEnum(d.payStatus);
        v.powerBankStatus = DeviceStatus.getStatusEnum(d.deviceStatus);
        v.orderCode = ValueUtil.toString(d.orderCode);
        // For example, an order code "A1" becomes "订单编号：A1".
        v.orderNum = "订单编号：" + v.orderCode;
        // Each amount is turned into a string with String.valueOf before ValueUtil.toDecimal
        // formats it.
        v.totalPrice = ValueUtil.toDecimal(String.valueOf(d.money));
        v.countPrice = ValueUtil.toDecimal(String.valueOf(d.realMoney));
        v.rentalMoney = ValueUtil.toDecimal(String.valueOf(d.deposit));
        // The standard joins the formatted unit price and the rent unit; for example, price 2 with
        // unit "小时" gives toDecimal("2") followed by "元/小时".
        v.chargingStandard = ValueUtil.toDecimal(String.valueOf(d.price)) + "元/" + ValueUtil.toString(d.rentUnit);
        v.accountingRules = v.chargingStandard;
        v.orderTime = ValueUtil.toString(d.createTime);
        // The order time and the start date both come from createTime.
        v.startDate = ValueUtil.toString(d.createTime);
        v.endDate = ValueUtil.toString(d.returnTime);
        v.usingLength = ValueUtil.toString(d.chargingTime);
        v.lendingAddress = ValueUtil.toString(d.merchantAddress);
        v.lendingBusinesses = ValueUtil.toString(d.merchantName);
        v.chargingTreasureId = ValueUtil.toString(d.tranCode);
        v.payMethod = "";
        // Only the PayType whose code equals payType sets the text. An unknown code, or a matching
        // type other than the three listed, leaves the text empty.
        for (PayType type : PayType.values()) {
            if (type.getCode() != d.payType) continue;
            switch (type) {
                case WECHAT:
                    v.payMethod = "微信支付";
                    break;
                case ALIPAY:
                    v.payMethod = "支付宝支付";
                    break;
                case WALLET:
                    v.payMethod = "钱包支付";
                    break;
            }
        }
        return v;
    }

    private void fillViewData(ChargeOrderDetails v) {
        // Kept before the views are filled; the pay button reads it later.
        mDetails = v;
        setText(R.id.tv_order_status, ChargeOrderStatus.getDescribe(v.orderStatus, v.powerBankStatus));
        setText(R.id.tv_order_num, v.orderNum);
        setText(R.id.tv_order_money, v.totalPrice);
        setText(R.id.tv_count_price, v.countPrice);
        setText(R.id.tv_charging_standard, v.chargingStandard);
        setText(R.id.tv_order_start_date, v.startDate);
        setText(R.id.tv_order_end_date, v.endDate);
        setText(R.id.tv_using_length, v.usingLength);
        setText(R.id.tv_order_address, v.lendingAddress);
        setText(R.id.tv_merchant_name, v.lendingBusinesses);
        setText(R.id.tv_pay_method, v.payMethod);
        // Only an unpaid order offers payment.
        findViewById(R.id.tv_to_pay).setVisibility(ChargeOrderStatus.WAIT_PAY == v.orderStatus ? View.VISIBLE : View.GONE);
    }

    /**
     * The findViewById result is cast, so every id passed here must be an AppCompatTextView in the
     * layout.
     */
    private void setText(int id, String text) {
        ((AppCompatTextView) findViewById(id)).setText(text);
    }
}
