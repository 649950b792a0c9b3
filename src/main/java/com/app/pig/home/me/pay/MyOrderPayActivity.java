/*
 * Pays a mall order, identified by its order serial, against API.GroupOrderToPay while a countdown
 * runs. Once the countdown ends, isTimeOut is set and pay taps do nothing. There are two newIntent
 * forms: one carries the goods id and order type as an int, the other carries a PayItem. After a
 * payment succeeds, showPayResult reads the order type from the intent, or failing that from the
 * PayItem. It opens the single or group result screen and then closes.
 */
package com.app.pig.home.me.pay;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.pay.PayType;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.PayResultNotify;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.storage.pay.PayStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.home.mall.pay.bean.PayItem;
import com.app.pig.home.mall.pay.result.GroupPayResultActivity;
import com.app.pig.home.mall.pay.result.SinglePayResultActivity;
import com.lzy.okgo.model.Response;

public class MyOrderPayActivity extends OrderPayActivity {

    /**
     * Only the key string is stored in the intent, and it differs from the constant's name. The
     * writer and the reader must both use this constant.
     */
    private static final String KEY_GOODS_PRICE = "KEY_GOODS_MONEY";
    private static final String KEY_LAST_TIME = "KEY_LAST_TIME";
    private static final String KEY_ORDER_SN = "KEY_ORDER_SN";
    /**
     * 用来拼团跳转支付成功页面
     */
    private static final String KEY_PAY_ITEM = "KEY_PAY_ITEM";
    private static final String KEY_GOODS_ID = "KEY_GOODS_ID";
    private static final String KEY_ORDER_TYPE = "KEY_ORDER_TYPE";
    /**
     * This is only ever set to true, by the countdown listener in init. Nothing resets it while
     * the activity lives.
     */
    private boolean isTimeOut;

    /**
     * This form sets KEY_ORDER_TYPE and no PayItem. showPayResult therefore uses this int, and
     * getPayItem yields an empty PayItem.
     */
    public static Intent newIntent(Context context, String goodSn, String money,
                                   long millisInFuture, int goodsId, int orderType) {
        Intent intent = new Intent(context, MyOrderPayActivity.class);
        intent.putExtra(KEY_ORDER_SN, goodSn);
        intent.putExtra(KEY_GOODS_PRICE, money);
        intent.putExtra(KEY_LAST_TIME, millisInFuture);
        intent.putExtra(KEY_GOODS_ID, goodsId);
        intent.putExtra(KEY_ORDER_TYPE, orderType);
        return intent;
    }

    /**
     * This form omits KEY_ORDER_TYPE. showPayResult then reads -1 and takes the order type from
     * this PayItem instead.
     */
    public static Intent newIntent(Context context, String goodSn, String money,
                                   long millisInFuture, PayItem payItem) {
        Intent intent = new Intent(context, MyOrderPayActivity.class);
        intent.putExtra(KEY_ORDER_SN, goodSn);
        intent.putExtra(KEY_GOODS_PRICE, money);
        intent.putExtra(KEY_LAST_TIME, millisInFuture);
        intent.putExtra(KEY_PAY_ITEM, payItem);
        return intent;
    }

    @Override
    protected void init() {
        setMoneyText(getIntent().getStringExtra(KEY_GOODS_PRICE));

        // The countdown length comes from the intent and is 0 if the extra is missing. When the
        // countdown ends, the listener blocks further payments.
        setTimeText(getIntent().getLongExtra(KEY_LAST_TIME, 0), "订单已取消", new TimeListener() {
            @Override
            public void onFinish() {
                isTimeOut = true;
            }
        }, "请在", "内完成支付，过时订单将自动取消");
        getBalance();
    }

    @Override
    protected void onPay(PayType payType, String payPassWord) {
        // After the timeout a pay tap is ignored without any message.
        if (isTimeOut)
            return;
        goToPay(payType, getIntent().getStringExtra(KEY_ORDER_SN), payPassWord);
    }

    @Override
    protected void onPayResult(PayType payType, String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            showPayResult();
        } else {
            showMessage(errMsg);
        }
    }

    private void goToPay(final PayType type, String orderSn, String... pwds) {
        // This call matches ChargeOrderPayActivity except for the endpoint, and it sends the order
        // serial as the id.
        PayStorage.createPayOrder(getContext(), getHttpTag(), API.GroupOrderToPay, type,
                orderSn, new HttpCallBack<Object>() {

                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        PayStorage.Result result = PayStorage.parseData(response, type);
                        switch (type) {
                            case WECHAT:
                                goToWeChatPage(result.wxItem);
                                break;
                            case ALIPAY:
                                goToAliPay(result.aliPayItem);
                                break;
                            case WALLET:
                                showPayResult();
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        showMessage(NetErrUtil.parse(response));
                        resetPassWordDialog();
                        PassWordUtil.parserNetErr(getContext(), NetErrUtil.parse(response));
                    }
                }, pwds);

    }

    /**
     * Callers never get null: with no PayItem extra, a fresh empty PayItem is returned. The group
     * result screen would then receive that empty item.
     */
    private PayItem getPayItem() {
        PayItem payItem = (PayItem) getIntent().getSerializableExtra(KEY_PAY_ITEM);
        if (payItem == null)
            payItem = new PayItem();
        return payItem;
    }


    private void showPayResult() {
        PayResultNotify.sendNotify(true);
        // 跳转支付结果
        int orderType = getIntent().getIntExtra(KEY_ORDER_TYPE, -1);
        if (orderType == -1) {
            orderType = OrderType.getStatusEnum(getPayItem().orderType).getCode();
        }
        String money = getIntent().getStringExtra(KEY_GOODS_PRICE);
        OrderType orderTypeEnum = OrderType.getStatusEnum(orderType);
        // The single result screen needs only the amount, while the group result screen needs the
        // whole PayItem.
        switch (orderTypeEnum) {
            case SINGLE:
                startActivity(SinglePayResultActivity.newIntent(getContext(), money));
                break;
            case GROUP:
                startActivity(GroupPayResultActivity.newIntent(getContext(), getPayItem()));
                break;
            // Any other order type opens no result screen, but the activity still finishes below.
            default:
                break;
        }
        finish();
    }
}
