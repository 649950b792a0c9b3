/*
 * Shows the user's charging orders as a paged, pull-to-refresh list and lets an unpaid order be
 * paid through Alipay. Refresh and load-more both go through request, whose response fillViewData
 * turns into adapter rows. Tapping a row's pay button opens an informational dialog. Confirming it
 * recovers the order number and price from the row text and asks the server for Alipay payment
 * data. The outcome arrives later as a boolean on the event bus, and onPayResult reads the price
 * that parseViewData stored in mPayPrice, so that field must be set before a success event is
 * handled.
 */
package com.app.pig.home.me.order.charge;

import api.API;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.alipay.bean.AliPayItem;
import com.app.library.pay.alipay.model.AliPayHelp;
import com.app.library.widget.XDialog;
import com.app.library.widget.pay.PayType;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.pay.PayStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.mall.pay.result.PayResultActivity;
import com.app.pig.home.me.order.charge.adapter.ChargeOrderAdapter;
import com.app.pig.home.me.order.charge.bean.ChargeOrder;
import com.app.pig.home.me.order.charge.enums.ChargeOrderStatus;
import com.app.pig.home.me.order.charge.enums.DeviceStatus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class ChargeOrderActivity extends RefreshRcvTitleActivity {

    /**
     * Builds the launch intent; the screen needs no extras.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ChargeOrderActivity.class);
        return intent;
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new ChargeOrderAdapter();
    }

    @BindView(R.id.iv_type) AppCompatImageView ivType;
    private static final int PAGE_SIZE = 10;
    /**
     * One-based page index shared by refresh, load-more and the response callback; refresh resets
     * it to 1 and load-more advances it before requesting.
     */
    private int pageNo = 1;

    @Override
    protected String initTitle() {
        return "充电订单";
    }

    @Override
    protected void onViewCreated() {
        // Registers the payment observers before the first refresh, tied to this activity's
        // lifecycle, so a result posted while the screen is alive reaches onPayResult.
        initPayEvent();
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                List<ChargeOrderAdapter.ViewData> list = adapter.getData();
                ChargeOrderAdapter.ViewData data = list.get(position);
                // A tap on the row body opens the details screen with the raw order code, while a
                // tap on the pay button goes through the confirmation dialog first.
                if (id == R.id.lay_item) {
                    startActivity(ChargeOrderDetailsActivity.newIntent(ChargeOrderActivity.this, data.orderId));
                    return;
                }
                if (id == R.id.tv_to_pay) {
                    showDialog(data);
                }

            }
        });
        // Triggers the first load through onRefreshData, so page 1 is requested without a direct
        // call here.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        pageNo++;
        request(pageNo, PAGE_SIZE);
    }

    /**
     * 初始化支付事件
     */
    private void initPayEvent() {
        LiveEventBus.get("KEY_EVENT_WX_PAY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean ok) {
                // A null value carries no result and is ignored; false maps to a failure message
                // and true to the success path.
                if (null == ok) return;
                if (ok) {
                    onPayResult(PayType.WECHAT, null);
                } else {
                    onPayResult(PayType.WECHAT, "支付失败");
                }
            }
        });
        LiveEventBus.get("KEY_EVENT_ALIPAY_PAY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean ok) {
                if (null == ok) return;
                if (ok) {
                    onPayResult(PayType.ALIPAY, null);
                } else {
                    onPayResult(PayType.ALIPAY, "支付失败");
                }
            }
        });
    }

    String mPayPrice;

    /**
     * 支付结果
     *
     * @param payType 支付类型
     * @param message 返回消息
     */
    private void onPayResult(PayType payType, String message) {

        // A null or empty message means success: the result screen gets the amount saved by
        // parseViewData, and the list refreshes to pick up the new status.
        if (TextUtils.isEmpty(message)) {
            startActivity(PayResultActivity.newIntent(getContext(), mPayPrice));
            getRefreshLayout().autoRefresh();
        } else {
            showMessage(message);
        }
    }

    /**
     * Maps server items to display rows; page 1 replaces the adapter data and later pages append.
     * A null or empty list yields no rows, so on page 1 it clears the list and on later pages adds
     * nothing.
     */
    private void fillViewData(int pageNo, List<ChargeOrder.Item> list) {
        List<ChargeOrder.Item> tempList;
        if (list == null || list.isEmpty()) {
            tempList = new ArrayList<>();
        } else {
            tempList = list;
        }
        List<ChargeOrderAdapter.ViewData> vList = new ArrayList<>();
        for (ChargeOrder.Item item : tempList) {
            ChargeOrderAdapter.ViewData v = new ChargeOrderAdapter.ViewData();
            v.orderId = ValueUtil.toString(item.orderCode);
            v.orderNum = "订单编号：" + ValueUtil.toString(item.orderCode);
            v.orderStatus = ChargeOrderStatus.getStatusEnum(item.payStatus);
            v.deviceStatus = DeviceStatus.getStatusEnum(item.deviceStatus);
            v.orderStartDate = ValueUtil.toString(item.createTime);
            v.orderAddress = ValueUtil.toString(item.merchantAddress);
            v.orderEndDate = ValueUtil.toString(item.chargingTime);
            // The price text is the amount followed by exactly one character, and parseViewData
            // relies on that single trailing character to recover the number.
            v.orderPrice = item.money + "元";
            vList.add(v);
        }

        if (pageNo == 1) {
            getAdapter().setNewData(vList);
        } else {
            getAdapter().addData(vList);
        }
    }

    private void request(int pageNo, int pageSize) {
        PostParams p = new PostParams();
        p.put("sysType", CacheInfo.getSysType());
        p.put("pageNo", pageNo);
        p.put("pageSize", pageSize);
        // The signature covers the parameters already put, so it must be added last, after
        // sysType, pageNo and pageSize.
        p.put("sign", SignUtil.postSign(p));

        PostRequest<LzyResponse<ChargeOrder>> pr = OkGo.<LzyResponse<ChargeOrder>>post(API.ChargeOrderList).tag(getHttpTag());
        pr.upJson(p.toJson()).execute(new JsonCallback<LzyResponse<ChargeOrder>>() {
            @Override
            public void onStart(Request<LzyResponse<ChargeOrder>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, and shows the empty-state placeholder only
                // when the adapter holds no rows.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0,
                        R.mipmap.comm_no_record, "暂无记录", "");
            }

            @Override
            public void onSuccess(Response<LzyResponse<ChargeOrder>> response) {
                ChargeOrder model = response.body().data;

                // An empty or missing page clears the rows on refresh and ends loading.
                if (model == null || model.records == null || model.records.isEmpty()) {
                    fillViewData(pageNo, null);
                    loadFinish();
                } else {
                    fillViewData(pageNo, model.records);
                    if (pageNo == 1) {
                        refreshComplete();
                    } else {
                        loadComplete();
                    }
                    // A short page means there is nothing further to load: with pageSize 10, a
                    // page of 7 records stops load-more, while a full page of 10 leaves it
                    // enabled.
                    if (model.records == null || model.records.isEmpty() || model.records.size() < pageSize) {
                        loadFinish();
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<ChargeOrder>> response) {
                super.onError(response);
                // Shows the parsed network error and stops further loading.
                showMessage(NetErrUtil.parse(response));
                loadFinish();
            }
        });
    }

    private void showDialog(final ChargeOrderAdapter.ViewData data) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_only_text, null);
        final AppCompatTextView tvContent = v.findViewById(R.id.tv_content);
        // The dialog informs the user first; confirming it starts the Alipay payment of this
        // order, while the other button just closes it.
        tvContent.setText("请前往支付宝进行绑定银行卡，次日由支付宝方自动扣款");
        XDialog dialog = new XDialog(getContext());
        dialog.setView(v, "确定", "", false, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog dialog) {
                dialog.cancel();
                parseViewData(data);
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                dialog.cancel();
            }
        });
    }

    /**
     * Recovers the payment inputs from the display strings rather than from the raw item fields.
     * "订单编号：" is five characters, so substring(5) leaves only the order code. An orderPrice of
     * "12.5元" drops its last character, and mPayPrice becomes "12.5" for the result screen.
     */
    private void parseViewData(ChargeOrderAdapter.ViewData data) {
        // 订单编号
        String orderId = data.orderNum.substring(5);
        // 支付金额
        mPayPrice = data.orderPrice.substring(0, data.orderPrice.length() - 1);
        // 联网支付
        toPay(orderId);
    }

    /**
     * Asks the server to create an Alipay payment for this order number, then hands the returned
     * pay info to the Alipay helper. This screen reacts to the outcome only through the events
     * observed in initPayEvent.
     */
    private void toPay(String orderNo) {
        PayStorage.createPayOrder(getContext(),
                getHttpTag(),
                API.DeviceOrderToPay,
                PayType.ALIPAY, orderNo, new HttpCallBack<Object>() {

                    @Override
                    public void onStart() {
                        // The loading view brackets the server request: it is shown on start and
                        // closed on finish.
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        AliPayItem payItem = PayStorage.parseData(response, PayType.ALIPAY).aliPayItem;
                        AliPayHelp.getInstance().pay(getContext(), payItem.payInfo);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        showMessage(NetErrUtil.parse(response));
                        PassWordUtil.parserNetErr(getContext(), NetErrUtil.parse(response));
                    }
                });
    }
}
