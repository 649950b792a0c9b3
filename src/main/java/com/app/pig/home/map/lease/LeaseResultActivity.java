/*
 * Shows the outcome of a rental order whose number arrives as an intent extra. initData sends the
 * first detail request, and each finished request schedules the next, with the loading view shown
 * for every round. A USING reply shows the status icon and the device's powerBank text, a CANCEL
 * reply shows a failure message, and either one ends the cycle. Two exits are offered: one only
 * closes this screen, and the other hands off to ActUtil with MainActivity.
 */
package com.app.pig.home.map.lease;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.ActUtil;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.device.DeviceStorage;
import com.app.pig.common.storage.device.bean.DeviceDetail;
import com.app.pig.home.me.order.charge.enums.DeviceStatus;
import com.lzy.okgo.model.Response;

/**
 * Polls the order detail every 2 seconds until the device reports USING or CANCEL, then shows the
 * final status; leaving the screen stops the polling.
 */
public class LeaseResultActivity extends BaseActivity {
    private static final String KEY_ORDER_ID = "KEY_ORDER_ID";
    @BindView(R.id.iv_status)
    AppCompatImageView iv_status;
    @BindView(R.id.tv_status)
    AppCompatTextView tv_status;
    @BindView(R.id.tv_prompt)
    AppCompatTextView tv_prompt;

    /**
     * Stores orderSn under KEY_ORDER_ID, the extra that every poll reads through getOrderId.
     */
    public static Intent newIntent(Context context, String orderSn) {
        Intent intent = new Intent(context, LeaseResultActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderSn);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_result;
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {
        requestOrderDetail();
    }

    @OnClick({R.id.lay_go_back, R.id.tv_go_back})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.lay_go_back:
                finish();
                break;

            case R.id.tv_go_back:
                // Unlike lay_go_back, this passes MainActivity.class to ActUtil instead of closing
                // only this screen.
                ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                break;
        }
    }

    private String getOrderId() {
        return getIntent().getStringExtra(KEY_ORDER_ID);
    }

    private void requestOrderDetail() {
        DeviceStorage.requestOrderDetail(getHttpTag(), getOrderId(), new HttpCallBack<DeviceDetail>() {
            // Per-request flag set by a final status. Each poll builds a new callback and onStart
            // clears the flag again, so no round sees another round's result.
            boolean isCancel;

            @Override
            public void onStart() {
                showLoadingView();
                isCancel = false;
            }

            @Override
            public void onFinish() {
                closeLoadingView();
                // Polling goes on after errors and after unknown statuses; only a USING or CANCEL
                // reply, or leaving the screen, stops it.
                if (isCancel || isDestroyed()) return;
                // postDelayed on a view runs the task on the main thread. The second isDestroyed
                // check covers the screen closing during the 2000 ms wait.
                tv_status.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) requestOrderDetail();
                    }
                }, 2000);
            }

            @Override
            public void onSuccess(Response<LzyResponse<DeviceDetail>> response) {
                DeviceDetail data = response.body().data;
                // Example: a reply with the USING code sets isCancel, so onFinish returns without
                // posting another poll. A reply with any other code changes no view, and the next
                // poll follows 2000 ms later.
                if (data != null && data.deviceStatus == DeviceStatus.USING.getCode()) {
                    isCancel = true;
                    iv_status.setVisibility(View.VISIBLE);
                    tv_prompt.setVisibility(View.INVISIBLE);
                    tv_status.setText(data.powerBank);
                } else if (data != null && data.deviceStatus == DeviceStatus.CANCEL.getCode()) {
                    isCancel = true;
                    tv_prompt.setVisibility(View.INVISIBLE);
                    tv_status.setText("租借失败，请返回重新操作！");
                }
            }

            @Override
            public void onError(Response<LzyResponse<DeviceDetail>> response) {
                // Errors only show a message and change no view or flag.
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
