/*
 * Success screen after a group-buy payment: it reads a PayItem from its Intent, shows its price
 * and offers three actions. Going back trims the activity stack to MainActivity and sends
 * NavigateNotify with Indicator.ONE. Order detail does the same trimming, sends Indicator.FIVE and
 * opens MyOrderActivity. Inviting friends shares the goods as a WeChat mini-program card. The
 * title bar's back button instead finishes with result code REFRESH, so a caller that started this
 * screen for a result receives it. Build the Intent with newIntent so the extra key matches
 * getPayItem.
 */
package com.app.pig.home.mall.pay.result;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.library.utils.ActUtil;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.notify.NavigateNotify;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.utils.AppletsUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.pay.bean.PayItem;
import com.app.pig.home.me.order.my.MyOrderActivity;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;

import java.io.File;

/**
 * 拼团结果
 */

public class GroupPayResultActivity extends BaseTitleActivity {
    /**
     * Result code 1000, set only by the title-bar back button; the sibling result screens use the
     * same value.
     */
    public static int REFRESH = 1000;

    private static final String KEY_PAY_ITEM = "KEY_PAY_ITEM";
    @BindView(R.id.tv_price)
    AppCompatTextView tv_price;

    public static Intent newIntent(Context context, PayItem payItem) {
        Intent intent = new Intent(context, GroupPayResultActivity.class);
        intent.putExtra(KEY_PAY_ITEM, payItem);
        return intent;
    }

    /**
     * Reads the extra again on every call; a missing extra yields an empty PayItem so callers read
     * null or 0 instead of failing on null.
     */
    private PayItem getPayItem() {
        PayItem payItem = (PayItem) getIntent().getSerializableExtra(KEY_PAY_ITEM);
        if (payItem == null) {
            payItem = new PayItem();
        }
        return payItem;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_pay_result;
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
        // The price string is shown exactly as the payer's screen passed it, with no formatting.
        tv_price.setText(getPayItem().goodsPrice);
    }

    @OnClick({R.id.tv_go_back, R.id.tv_order_detail, R.id.tv_invite_friends})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_go_back:
                ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                NavigateNotify.sendNotify(NavigateNotify.Indicator.ONE);
                break;
            case R.id.tv_invite_friends:
                // The arguments line up by position, so goodsId becomes share's groupId and
                // goodsDescribe becomes its groupName.
                share(getPayItem().goodsId, getPayItem().goodsName, getPayItem().goodsPrice, getPayItem().goodsUrl, getPayItem().goodsDescribe, OrderType.getStatusEnum(getPayItem().orderType));
                break;
            case R.id.tv_order_detail:
                ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                //首页信息提示
                NavigateNotify.sendNotify(NavigateNotify.Indicator.FIVE);
      /* 界面跳转 */
                startActivity(MyOrderActivity.newIntent(getContext(), MyOrderStatus.ALL));

                break;

        }
    }

    /**
     * 分享拼团
     */
    private void share(int groupId, String goodsName, String goodsPrice, String goodsUrl,
                       String groupName, OrderType orderType) {

        // Title, description and image for the card come from the goods name, price, description
        // and image URL; the link is built separately from groupId and orderType.
        AppletsUtil.ViewData viewData = AppletsUtil.getViewData(goodsName, goodsPrice, groupName, goodsUrl);

        // 发送给微信小程序
        WXHelp.shareToMini(getContext(), viewData.title, viewData.description, viewData.imgUrl, new WXShare.SendCallBack() {
            @Override
            public void onStart() {
                // The loading view shown here is closed in onCompleted; onFail only shows the tip.
                showLoadingView();
            }

            @Override
            public void onCompleted() {
                closeLoadingView();
            }

            @Override
            public void onFail(String tip) {
                showMessage(tip);
            }

            // Success takes no action here, and the returned file and thumbnail bytes are not
            // used.
            @Override
            public void onSuccess(File file, byte[] thumbData) {
            }
        }, ValueUtil.getGoodsDetailShareUrl(groupId, orderType));
    }
}
