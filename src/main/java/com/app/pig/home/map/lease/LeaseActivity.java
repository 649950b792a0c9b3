/*
 * Shows the rental terms for one device and starts a rental order for it. The device id arrives as
 * an intent extra. Each refresh loads the device and fills the fee, instructions and deposit
 * views, or reports an invalid code when the device has neither a rent unit nor a deposit. Tapping
 * pay first requires both agreement checkboxes, then creates an order, keeps its orderSn and
 * passes its fund authorization to the payment helper. The outcome comes back as a Boolean on an
 * event bus: true opens LeaseResultActivity for the saved orderSn and finishes this screen with
 * RESULT_OK, while false shows a failure message.
 */
package com.app.pig.home.map.lease;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.RefreshActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.alipay.model.AliPayHelp;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.http.listener.ResultListener;
import com.app.pig.common.storage.device.DeviceStorage;
import com.app.pig.common.storage.device.bean.AuthValue;
import com.app.pig.common.storage.device.bean.Device;
import com.app.pig.common.storage.enums.UrlType;
import com.app.pig.common.storage.web.WebStorage;
import com.app.pig.common.utils.ValueUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;

public class LeaseActivity extends RefreshActivity {
    /**
     * newIntent stores the device id under this key and getDeviceNo reads it back.
     */
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    @BindView(R.id.tv_rental_fee)
    AppCompatTextView tv_rental_fee;
    @BindView(R.id.tv_rental_instructions)
    AppCompatTextView tv_rental_instructions;
    @BindView(R.id.tv_deposit_free)
    AppCompatTextView tv_deposit_free;
    @BindView(R.id.tv_free_price)
    AppCompatTextView tv_free_price;
    @BindView(R.id.chb_user_agreement)
    AppCompatCheckBox chb_user_agreement;
    @BindView(R.id.chb_authorize_book)
    AppCompatCheckBox chb_authorize_book;

    /**
     * Order number from the last successful createOrder, and null until one succeeds. The
     * payment-success handler passes this value to LeaseResultActivity.
     */
    String orderSn;

    public static Intent newIntent(Context context, String deviceId) {
        Intent intent = new Intent(context, LeaseActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_bank;
    }


    @Override
    protected void initUI() {
    }

    @Override
    protected void initData() {
        // Subscribes to the payment result, then starts the first load of device info through the
        // refresh layout.
        initPayEvent();
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        // Each refresh reloads the device, and getDeviceInfo ends the refresh in its onFinish.
        getDeviceInfo();
    }

    @OnClick({R.id.lay_go_back, R.id.lay_to_pay, R.id.tv_authorize_book, R.id.tv_user_agreement})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.lay_go_back:
                finish();
                break;

            // 去支付
            case R.id.lay_to_pay:
                // Paying goes through checkData, so no order is created unless both checkboxes are
                // ticked.
                checkData();
                break;

            // 委托扣款授权书
            case R.id.tv_authorize_book:
                // Opens the web page for UrlType.TYPE_6, and the listener keeps the loading view
                // up from start to finish of that request.
                WebStorage.goToWebViewActivity(getContext(), getHttpTag(), UrlType.TYPE_6.getStr(),
                        UrlType.TYPE_6.getCode(), new ResultListener() {
                            @Override
                            public void onStart() {
                                showLoadingView();
                            }

                            @Override
                            public void onFinish() {
                                closeLoadingView();
                            }
                        });
                break;

            // 用户协议
            case R.id.tv_user_agreement:
                // Same flow as the other document link, for UrlType.TYPE_1. This last case needs
                // no break because nothing follows it.
                WebStorage.goToWebViewActivity(getContext(), getHttpTag(), UrlType.TYPE_1.getStr(), UrlType.TYPE_1.getCode(), new ResultListener() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
        }
    }

    /**
     * observe(this, ...) ties the subscription to this activity's lifecycle, so it needs no manual
     * removal.
     */
    private void initPayEvent() {
        LiveEventBus
                .get("KEY_EVENT_ALIPAY_PAY", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean data) {
                        if (data == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success, RESULT_OK is set before finish so the caller
                                // receives it. On failure, the user stays on this screen and can
                                // tap pay again.
                                if (data) {
                                    startActivity(LeaseResultActivity.newIntent(getContext(), orderSn));
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    showMessage("支付失败");
                                }
                            }
                        });
                    }
                });
    }

    private String getDeviceNo() {
        return getIntent().getStringExtra(KEY_DEVICE_ID);
    }

    /**
     * Checks stop at the first unticked box, so only one message shows per tap. For example, with
     * neither box ticked, only the user-agreement prompt appears.
     */
    private void checkData() {
        if (!chb_user_agreement.isChecked()) {
            showMessage("请同意并勾选《用户协议》");
            return;
        }

        if (!chb_authorize_book.isChecked()) {
            showMessage("请同意并勾选《委托扣款授权书》");
            return;
        }

        createOrder();
    }

    /**
     * Loads the device for getDeviceNo. onFinish ends the refresh animation whatever the outcome,
     * and a reply with null data leaves the views unchanged.
     */
    public void getDeviceInfo() {
        DeviceStorage.request(getHttpTag(), getDeviceNo(), new HttpCallBack<Device>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Device>> response) {
                final Device data = response.body().data;
                if (data == null) {
                    return;
                }
                // When both rentUnit and deposit are empty, the device counts as an unknown code
                // and the fee views keep their previous text.
                if (TextUtils.isEmpty(data.rentUnit) && TextUtils.isEmpty(data.deposit)) {
                    showMessage("无效设备码！");
                } else {
                    // 租借费用
                    String data1 = ValueUtil.toString(data.price) + "元/" + (ValueUtil.toString(data.rentUnit).equals("1") ? "小时" : "半小时");
                    // 租借须知
                    String data2 = "租借5分钟内免费，日封顶" + ValueUtil.toString(data.priceLimit) + "元，总封顶" + ValueUtil.toString(data.deposit) + "元";
                    // 押金免费
                    String data3 = ValueUtil.toString(data.deposit) + "元";
                    // Example: rentUnit "1" makes the fee read per hour, while any other value,
                    // such as "2", makes it read per half hour. The deposit value feeds both the
                    // total cap in the instructions and the deposit line.
                    tv_rental_fee.setText(data1);
                    tv_rental_instructions.setText(data2);
                    tv_free_price.setText(data3);
                    // The deposit label becomes visible only after a valid device has been shown.
                    tv_deposit_free.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<LzyResponse<Device>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * The success path saves orderSn before starting payment, so the pay-event handler can open
     * the result screen for that order.
     */
    public void createOrder() {
        DeviceStorage.createOrder(getContext(), getHttpTag(), getDeviceNo(), new HttpCallBack<AuthValue>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<AuthValue>> response) {
                // With no data there is neither an order number nor an authorization, so payment
                // is not started.
                if (response.body().data == null) {
                    return;
                }
                AuthValue authValue = response.body().data;
                orderSn = authValue.orderSn;
                // The payment outcome reaches this screen only through the event observed in
                // initPayEvent.
                AliPayHelp.getInstance().pay(getContext(), authValue.fundAuth);
            }

            @Override
            public void onError(Response<LzyResponse<AuthValue>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

}
