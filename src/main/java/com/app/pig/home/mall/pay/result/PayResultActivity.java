/*
 * Success screen for a plain purchase: it shows the price string passed to newIntent and offers
 * one go-back action. That action trims the activity stack to MainActivity and sends
 * NavigateNotify with Indicator.ONE. The title bar's back button instead finishes only this screen
 * with REFRESH as its result code.
 */
package com.app.pig.home.mall.pay.result;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.utils.ActUtil;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.notify.NavigateNotify;

/**
 * 购买结果
 */

public class PayResultActivity extends BaseTitleActivity {
    /**
     * Result code 1000, returned only when the title-bar back button finishes this screen.
     */
    public static int REFRESH = 1000;

    private static final String KEY_GOODS_PRICE = "KEY_GOODS_PRICE";
    @BindView(R.id.tv_price)
    AppCompatTextView tv_price;

    public static Intent newIntent(Context context, String goodsPrice) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(KEY_GOODS_PRICE, goodsPrice);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected String initTitle() {
        return "支付成功";
    }

    @Override
    protected void initUI() {
        commonTitleBar.getTitleBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(REFRESH);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // If the screen was started without newIntent, the extra is absent and the price reads as
        // null.
        tv_price.setText(getIntent().getStringExtra(KEY_GOODS_PRICE));
    }

    /**
     * The switch has only one case, so a click from any other view ID does nothing.
     */
    @OnClick(R.id.tv_go_back)
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_go_back:
                ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                NavigateNotify.sendNotify(NavigateNotify.Indicator.ONE);
                break;
        }
    }
}
