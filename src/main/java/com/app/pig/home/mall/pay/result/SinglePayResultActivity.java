/*
 * Success screen for an ordinary single purchase. It shows the price string from newIntent and
 * offers two actions. Going back trims the activity stack to MainActivity and sends Indicator.ONE.
 * Order detail trims the same way, sends Indicator.FIVE and then opens the all-orders list. The
 * title-bar back button finishes only this screen with result code REFRESH.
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
import com.app.pig.home.me.order.my.MyOrderActivity;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;

/**
 * 普通购买结果
 */

public class SinglePayResultActivity extends BaseTitleActivity {
    public static int REFRESH = 1000;

    /**
     * The key string matches PayResultActivity's, but each screen reads only its own Intent.
     */
    private static final String KEY_GOODS_PRICE = "KEY_GOODS_PRICE";
    @BindView(R.id.tv_price)
    AppCompatTextView tv_price;

    public static Intent newIntent(Context context, String goodsPrice) {
        Intent intent = new Intent(context, SinglePayResultActivity.class);
        intent.putExtra(KEY_GOODS_PRICE, goodsPrice);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_pay_result;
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
                // Only this path sets a result; the go-back and order-detail actions trim the
                // activity stack instead.
                setResult(REFRESH);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        tv_price.setText(getIntent().getStringExtra(KEY_GOODS_PRICE));
    }

    @OnClick({R.id.tv_go_back, R.id.tv_order_detail})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_go_back:
                ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                NavigateNotify.sendNotify(NavigateNotify.Indicator.ONE);
                break;
            case R.id.tv_order_detail:
                // The order list is started only after the stack has been trimmed to MainActivity
                // and the notification has been sent, so it opens from this context after both
                // steps.
                ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                //首页信息提示
                NavigateNotify.sendNotify(NavigateNotify.Indicator.FIVE);
      /* 界面跳转 */
                startActivity(MyOrderActivity.newIntent(getContext(), MyOrderStatus.ALL));
                break;

        }
    }


}
