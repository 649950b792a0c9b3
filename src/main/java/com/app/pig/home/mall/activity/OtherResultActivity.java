/*
 * Shows the payment-success screen with the paid price and buttons to go back, open the order
 * list, or share the product to a WeChat mini program. The two newIntent factories pass the price
 * plus either a goods id or a ProductDetail, and initUI reads these extras back. A goods id of -1
 * switches the screen to a reduced mode in which the share button finishes with RESULT_OK instead
 * of sharing. The title bar's back button returns REFRESH, which ShowListActivity checks in
 * onActivityResult before finishing itself.
 */
package com.app.pig.home.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.library.utils.ActUtil;
import com.app.other.mall_other.mall_adapter.bean.ProductDetail;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.notify.NavigateNotify;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.utils.AppletsUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.order.my.MyOrderActivity;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;

import java.io.File;

/**
 * 支付状态
 */
public class OtherResultActivity extends BaseTitleActivity {
    @BindView(R.id.tv_price)
    TextView tv_price;

    @BindView(R.id.tv_share)
    TextView tv_share;

    @BindView(R.id.tv_back)
    TextView tv_back;

    @BindView(R.id.tv_order_detail)
    TextView tv_order_detail;

    @BindView(R.id.tv_unit)
    TextView tv_unit;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * Extra keys shared by the newIntent factories and initUI, so they must match on both sides.
     */
    private static final String KEY_GOODS_PRICE = "KEY_GOODS_PRICE";
    private static final String KEY_GOODS_ID = "KEY_GOODS_ID";
    private static final String KEY_GOODS_DETAIL = "KEY_GOODS_DETAIL";

    private String price;
    /**
     * Holds 0 when no id was passed and -1 for the reduced mode; it is replaced by the group
     * activity id when a ProductDetail is passed.
     */
    private int goodsId;
    private ProductDetail productDetail;
    /**
     * Result code sent by the title back button; public so callers can compare against it.
     */
    public static int REFRESH = 1000;

    /**
     * Goods-id factory; passing -1 as goodsId selects the reduced mode. This intent carries no
     * ProductDetail, so sharing does nothing.
     */
    public static Intent newIntent(Context content, String price, int goodsId) {
        Intent intent = new Intent(content, OtherResultActivity.class);
        intent.putExtra(KEY_GOODS_PRICE, price);
        intent.putExtra(KEY_GOODS_ID, goodsId);
        return intent;
    }

    /**
     * ProductDetail factory; no goods id is put, so initUI reads 0 and then takes the group
     * activity id from the detail.
     */
    public static Intent newIntent(Context content, String price, ProductDetail productDetail) {
        Intent intent = new Intent(content, OtherResultActivity.class);
        intent.putExtra(KEY_GOODS_PRICE, price);
        intent.putExtra(KEY_GOODS_DETAIL, productDetail);
        return intent;
    }

    @Override
    protected void initUI() {
        price = getIntent().getStringExtra(KEY_GOODS_PRICE);
        // Defaults to 0 when the extra is absent, for example with the ProductDetail factory.
        goodsId = getIntent().getIntExtra(KEY_GOODS_ID, 0);
        // Tested before the detail override below, so only the goods-id factory can select the
        // reduced mode.
        if (goodsId == -1) {
            tv_tip.setVisibility(View.INVISIBLE);
            ll_bottom.setVisibility(View.INVISIBLE);
            tv_share.setText("返回首页");
        }
        // The detail's group activity id becomes goodsId and is later used to build the share
        // link.
        if (getIntent().getSerializableExtra(KEY_GOODS_DETAIL) != null) {
            productDetail = (ProductDetail) getIntent().getSerializableExtra(KEY_GOODS_DETAIL);
            goodsId = productDetail.getGroupActivityId();
        }
        // With no price the currency unit is hidden, and setText below shows empty text.
        if (price == null) {
            tv_unit.setVisibility(View.GONE);
        }
        tv_price.setText(price);
        commonTitleBar.getTitleBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // REFRESH rather than RESULT_OK tells the caller to close as well.
                setResult(REFRESH);
                finish();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes every activity except MainActivity, then sends the ONE navigation
                // indicator.
                ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                NavigateNotify.sendNotify(NavigateNotify.Indicator.ONE);
            }
        });
        tv_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After clearing the stack and sending FIVE, the order list opens with all
                // statuses shown.
                ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                NavigateNotify.sendNotify(NavigateNotify.Indicator.FIVE);
                startActivity(MyOrderActivity.newIntent(getContext(), MyOrderStatus.ALL));
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the reduced mode this button reads "返回首页" and simply returns RESULT_OK.
                if (goodsId == -1) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Share(productDetail);
                }
            }
        });
    }

    /**
     * Builds the share card from the product's name, selling price, description and the image
     * string processed by ValueUtil, then shares a link built from goodsId with the GROUP order
     * type. Returns at once when no detail was passed. The loading view is shown on start and
     * closed on completion, and a failure hint is shown as a message.
     */
    private void Share(ProductDetail productDetail) {
        if (productDetail == null) return;
        String imgUrl = ValueUtil.splitImgUrls(productDetail.getImgUrl());
        String sellingPrice = String.valueOf(productDetail.getSellingPrice());
        AppletsUtil.ViewData data = AppletsUtil.getViewData(productDetail.getProductName(), sellingPrice, productDetail.getProductDesc(), imgUrl);
        WXHelp.shareToMini(OtherResultActivity.this.getContext(), data.title, data.description, data.imgUrl, new WXShare.SendCallBack() {
            @Override
            public void onSuccess(File file, byte[] bytes) {

            }

            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onCompleted() {
                closeLoadingView();
            }

            @Override
            public void onFail(String hint) {
                showMessage(hint);
            }
        }, ValueUtil.getGoodsDetailShareUrl(goodsId, OrderType.GROUP));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_result;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String initTitle() {
        // Fixed title; the screen is only opened after a successful payment.
        return "支付成功";
    }
}
