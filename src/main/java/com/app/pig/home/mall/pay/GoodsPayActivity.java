/*
 * Pays for one goods item that arrives as a Serializable PayItem in the launching intent.
 * getTopView and getBottomView inflate the goods and totals views and store their widgets in
 * fields. init then fills those widgets, recomputes the totals and fetches the balance, so it
 * relies on both view hooks having run first. On confirm, onPay either pays an existing order
 * number straight away or first creates a group or single order and pays the number that comes
 * back. After payment, wallet success opens a result screen, while WeChat and Alipay hand off to
 * their own flows.
 */
package com.app.pig.home.mall.pay;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.app.library.glide.GlideUtil;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.widget.pay.PayType;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.storage.order.OrderStorage;
import com.app.pig.common.storage.pay.PayStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.pay.bean.PayItem;
import com.app.pig.home.mall.pay.result.GroupPayResultActivity;
import com.app.pig.home.mall.pay.result.SinglePayResultActivity;
import com.app.pig.home.me.pay.OrderPayActivity;
import com.lzy.okgo.model.Response;

/**
 * 自定义Item支付页面布局
 */
public class GoodsPayActivity extends OrderPayActivity {

    /**
     * 接收订单参数
     */
    private static final String KEY_PAY_ITEM = "KEY_PAY_ITEM";

    /**
     * The PayItem is stored as a Serializable extra under KEY_PAY_ITEM, and getPayItem reads it
     * back on every call.
     */
    public static Intent newIntent(Context context, PayItem payItem) {
        Intent intent = new Intent(context, GoodsPayActivity.class);
        intent.putExtra(KEY_PAY_ITEM, payItem);
        return intent;
    }

    /**
     * These fields are assigned only in getTopView and getBottomView, and stay null until then.
     */
    AppCompatImageView iv_goods_url;
    AppCompatTextView tv_goods_name;
    AppCompatTextView tv_goods_price;
    AppCompatTextView tv_goods_money;
    AppCompatTextView tv_quantity;

    AppCompatTextView tv_total_quantity;
    AppCompatTextView tv_total_price;

    @Override
    protected void init() {
        PayItem payItem = getPayItem();
        GlideUtil.getInstance().showRoundedImage(getContext(), iv_goods_url,
                ValueUtil.splitImgUrls(payItem.goodsUrl), ImageUtil.getRoundedImageVal());

        tv_goods_name.setText(ValueUtil.toString(payItem.goodsName));
        // The unit price is shrunk by ValueUtil.shrinkDecimals, while the money field is shown
        // with a ¥ sign joined on by string concatenation.
        tv_goods_price.setText(ValueUtil.shrinkDecimals(ValueUtil.toString(payItem.goodsPrice), true));
        tv_goods_money.setText(ValueUtil.toString("¥" + payItem.goodsMoney));

        tv_quantity.setText(ValueUtil.toString(payItem.goodsQuantity));
        // Must come after the quantity text is set, because both totals are read back from
        // tv_quantity.
        refreshBottomView();
        getBalance();
    }

    @Override
    protected View getTopView() {
        // Inflated without a parent, so the base class decides where the view is attached.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pay_view_goods_info_top, null);

        iv_goods_url = view.findViewById(R.id.iv_goods_url);
        tv_goods_name = view.findViewById(R.id.tv_goods_name);
        tv_goods_price = view.findViewById(R.id.tv_goods_price);
        tv_goods_money = view.findViewById(R.id.tv_goods_money);
        tv_quantity = view.findViewById(R.id.tv_quantity);

        view.findViewById(R.id.iv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        view.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }



    @Override
    protected View getBottomView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pay_view_goods_info_bottom, null);

        tv_total_quantity = view.findViewById(R.id.tv_total_quantity);
        tv_total_price = view.findViewById(R.id.tv_total_price);

        // Confirming only delegates to the base class's handlerConfirmEvent, which leads on to
        // onPay with the chosen pay type and password.
        view.findViewById(R.id.tv_confirm_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerConfirmEvent();
            }
        });
        return view;
    }

    @Override
    protected void onPay(PayType payType, String passWord) {
        // An existing order number skips order creation. Without one, a new order is made for the
        // current quantity and then paid.
        if(!TextUtils.isEmpty(getPayItem().orderNo)) {
            goToPay(payType, getPayItem().orderNo, passWord);
        } else {
            createOrder(OrderType.getStatusEnum(getPayItem().orderType),
                    getPayItem().goodsId, getBuyQuantity(), payType, passWord);
        }
    }

    @Override
    protected void onPayResult(PayType payType, String errorMessage) {
        // An empty error message counts as success. Any other text is shown to the user and the
        // screen stays open.
        if (TextUtils.isEmpty(errorMessage)) {
            showPayResult();
        } else {
            showMessage(errorMessage);
        }
    }

    /**
     * Re-reads the intent each time and falls back to a new PayItem, so callers never get null,
     * but a missing extra yields default field values.
     */
    private PayItem getPayItem() {
        PayItem item = (PayItem) getIntent().getSerializableExtra(KEY_PAY_ITEM);
        return item == null ? new PayItem() : item;
    }

    /**
     * 购买数量
     * @return 返回购买的数量
     */
    private int getBuyQuantity() {
        // Empty quantity text counts as 1. Otherwise the text is converted, so "3" gives 3.
        if(TextUtils.isEmpty(tv_quantity.getText())) {
            return 1;
        }
        return ValueUtil.toInteger(tv_quantity.getText().toString());
    }

    private void reduceBuyQuantity() {
        int number = getBuyQuantity();
        // The quantity never goes below 1. For example, "1" stays 1 and "4" becomes 3.
        if(number <= 1) {
            tv_quantity.setText("1");
        } else {
            number -= 1;
            tv_quantity.setText(String.valueOf(number));
        }
    }

    /**
     * No upper limit is applied. For example, "9" becomes 10.
     */
    private void addBuyQuantity() {
        int number = getBuyQuantity();
        number += 1;
        tv_quantity.setText(String.valueOf(number));
    }

    private void setTotalBuyQuantity() {
        tv_total_quantity.setText(String.valueOf(getBuyQuantity()));
    }

    private void setTotalPayPrice() {
        tv_total_price.setText(ValueUtil.shrinkDecimals(getTotalPayPrice(), true));
    }

    /**
     * The unit price passes through ValueUtil.toZero before Double.parseDouble, then is combined
     * with the buy quantity by ValueUtil.toDecimal. The same string also goes to
     * SinglePayResultActivity.
     */
    private String getTotalPayPrice() {
        return ValueUtil.toDecimal(Double.parseDouble(ValueUtil.toZero(getPayItem().goodsPrice))
                , getBuyQuantity());
    }

    /**
     * Quantity first, then price. Both read the current tv_quantity text.
     */
    private void refreshBottomView() {
        setTotalBuyQuantity();
        setTotalPayPrice();
    }

    /**
     * 去创建订单
     * @param orderType
     * @param goodsId
     * @param goodsNum
     * @param payType
     */
    private void createOrder(OrderType orderType, int goodsId, int goodsNum, PayType payType, String passWord) {
        // Only GROUP and SINGLE send a request. Any other order type returns without contacting
        // the server or showing anything.
        if(orderType == OrderType.GROUP) {
            OrderStorage.requestGroupBuyOrder(getContext(), getHttpTag(), goodsId, goodsNum, new HttpCallBack<String>() {
                @Override
                public void onStart() {
                    showLoadingView();
                }

                @Override
                public void onFinish() {
                    closeLoadingView();
                }

                @Override
                public void onSuccess(Response<LzyResponse<String>> response) {
                    // The new order number comes from the response body's data and is paid at once
                    // with the same pay type and password.
                    String orderNum = response.body().data;
                    goToPay(payType, orderNum, passWord);
                }

                @Override
                public void onError(Response<LzyResponse<String>> response) {
                    // A failed order creation only shows the parsed error. No payment is
                    // attempted.
                    showMessage(NetErrUtil.parse(response));
                }
            });
        }else if(orderType == OrderType.SINGLE) {
            OrderStorage.requestSingleBuyOrder(getContext(), getHttpTag(), goodsId, goodsNum, new HttpCallBack<String>() {
                @Override
                public void onStart() {
                    showLoadingView();
                }

                @Override
                public void onFinish() {
                    closeLoadingView();
                }

                @Override
                public void onSuccess(Response<LzyResponse<String>> response) {
                    String orderNum = response.body().data;
                    goToPay(payType, orderNum, passWord);
                }

                @Override
                public void onError(Response<LzyResponse<String>> response) {
                    showMessage(NetErrUtil.parse(response));
                }
            });
        }
    }

    /**
     * 去支付订单
     * @param payType
     * @param orderNum
     */
    private void goToPay(PayType payType, String orderNum, String... args) {

        // Creates the pay order at API.GroupOrderToPay. The varargs args, which carry the password
        // from both callers, are forwarded after the callback.
        PayStorage.createPayOrder(getContext(), getHttpTag(), API.GroupOrderToPay, payType, orderNum, new HttpCallBack<Object>() {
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
                // parseData turns the response into a Result, and only the field matching the
                // chosen pay type is read.
                PayStorage.Result result = PayStorage.parseData(response, payType);
                switch (payType) {
                    case WALLET:// 采用钱包方式支付成功
                        // A wallet payment is already settled here, so the result screen opens
                        // directly. The WeChat and Alipay cases instead pass their parsed items to
                        // the base class's hand-off methods.
                        showPayResult();
                        break;
                    case WECHAT:// 采用微信方式支付
                        goToWeChatPage(result.wxItem);
                        break;
                    case ALIPAY:// 采用支付宝方式支付
                        goToAliPay(result.aliPayItem);
                        break;
                }
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                showMessage(NetErrUtil.parse(response));
                // The password dialog is reset so the user can enter it again after the error
                // message.
                resetPassWordDialog();
                /**
                 * 是否需要弹出忘记密码弹框
                 */
                PassWordUtil.parserNetErr(getContext(), NetErrUtil.parse(response));
            }
        }, args);
    }

    /**
     * A single order passes the total price to its result screen, and a group order passes the
     * whole PayItem. finish runs in every case, even for a type matching neither.
     */
    private void showPayResult() {
        OrderType type = OrderType.getStatusEnum(getPayItem().orderType);
        switch (type) {
            case SINGLE:
                startActivity(SinglePayResultActivity.newIntent(getContext(), getTotalPayPrice()));
                break;
            case GROUP:
                startActivity(GroupPayResultActivity.newIntent(getContext(),getPayItem()));
                break;

        }
        finish();
    }
}
