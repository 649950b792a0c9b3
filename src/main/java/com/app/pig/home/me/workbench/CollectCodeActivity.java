/*
 * Shows a payment QR code screen whose image comes from the PaymentQrCode endpoint. initData
 * starts a refresh, onRefreshData calls request, and a non-null response body value is handed to
 * fillViewData, which loads that same value into both image views through GlideUtil. The refresh
 * is ended in onFinish, so it stops after both success and error, while errors also show a parsed
 * message. The back view finishes the screen and the save view passes the scroll view to
 * CutUtil.shotView.
 */
package com.app.pig.home.me.workbench;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.RefreshActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.CutUtil;
import com.app.pig.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 收款码
 */
public class CollectCodeActivity extends RefreshActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, CollectCodeActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_collect_code;
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        request();
    }

    @OnClick({R.id.lay_go_back, R.id.tv_save_photo, R.id.tv_small_ledger})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.lay_go_back:
                finish();
                break;
            case R.id.tv_save_photo:
                CutUtil.shotView(scrollView);
                break;
        }
    }

    /**
     * 赋值
     */
    @BindView(R.id.sv)
    ScrollView scrollView;
    @BindView(R.id.iv_code)
    AppCompatImageView ivCode;
    @BindView(R.id.iv_payment_code)
    AppCompatImageView ivPaymentCode;

    private void fillViewData(Object data) {
        // The response data is passed untyped straight to the image loader, so both views show the
        // same image.
        GlideUtil.getInstance().showImage(getContext(), ivCode, data);
        GlideUtil.getInstance().showImage(getContext(), ivPaymentCode, data);
    }

    /**
     * 接口请求
     */
    private void request() {
        OkGo.<LzyResponse<Object>>get(API.PaymentQrCode).tag(getHttpTag()).execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Ending the refresh here rather than in onSuccess keeps the spinner from staying
                // on after a failure.
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // A null body value leaves whatever the image views currently show unchanged.
                if (response.body().data == null) {
                    return;
                }
                fillViewData(response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
