/*
 * Shows the result of one successful verification as a fixed list of rows built from the
 * VerifyResult passed in the intent. The list is built once when the view is created, and refresh
 * and load-more do nothing. The continue button opens VerifyCodeActivity and closes this page.
 */
package com.app.pig.home.me.workbench;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.workbench.adapter.VerifySuccessAdapter;
import com.app.pig.home.me.workbench.bean.VerifyResult;
import com.app.pig.home.me.workbench.enums.VerifyType;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 验证成功页面
 */
public class VerifySuccessActivity extends RefreshRcvTitleActivity {

    public static final String KEY_VERIFY_RESULT = "KEY_VERIFY_RESULT";

    /**
     * The result travels as a Serializable extra, which fillViewData reads back under
     * KEY_VERIFY_RESULT.
     */
    public static Intent newIntent(Context context, VerifyResult result) {
        Intent intent = new Intent(context, VerifySuccessActivity.class);
        intent.putExtra(KEY_VERIFY_RESULT, result);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code_detail;
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new VerifySuccessAdapter();
    }

    @Override
    protected String initTitle() {
        return "验码详细";
    }

    @Override
    protected void onViewCreated() {
        fillViewData();
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onLoadMoreData() {

    }

    @OnClick({R.id.tv_verify})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_verify: {
                //继续验证
                startActivity(VerifyCodeActivity.newIntent(getContext()));
                // Finishing here means that going back from the new code screen does not return to
                // this result page.
                finish();
                break;
            }
            default: {

            }
        }
    }

    private void fillViewData() {
        VerifyResult verifyResult = (VerifyResult) getIntent().getSerializableExtra(KEY_VERIFY_RESULT);
        // Without a result the list stays empty, and refresh is never disabled.
        if (verifyResult == null) {
            return;
        }
        List<VerifySuccessAdapter.ViewData> list = new ArrayList<>();
        // A quantity of 0 marks a coupon; any other quantity, such as 3, is treated as a group
        // order.
        VerifyType verifyType = verifyResult.quantity == 0 ? VerifyType.COUPON : VerifyType.GROUP;
        //头部
        VerifySuccessAdapter.ViewData data = new VerifySuccessAdapter.ViewData();
        data.itemType = VerifySuccessAdapter.ViewType.HEADER.ordinal();
        data.header = new VerifySuccessAdapter.ViewData.Header();
        // The header row carries an empty Header with no fields set.
        list.add(data);
        //商品
        data = new VerifySuccessAdapter.ViewData();
        data.itemType = VerifySuccessAdapter.ViewType.GOODS.ordinal();
        data.goods = new VerifySuccessAdapter.ViewData.Goods();
        data.goods.url = verifyResult.verifyImg;
        data.goods.title = verifyResult.verifyName;
        data.goods.price = String.valueOf(verifyResult.amount);
        // Coupons show no original price and no quantity, so both texts are empty.
        data.goods.money = verifyType == VerifyType.GROUP ? "¥" + verifyResult.originalPrice : "";
        data.goods.num = verifyType == VerifyType.GROUP ? "X " + verifyResult.quantity : "";
        list.add(data);
        //计数
        if (verifyType == VerifyType.GROUP) {
            data = new VerifySuccessAdapter.ViewData();
            data.itemType = VerifySuccessAdapter.ViewType.COUNT.ordinal();
            data.count = new VerifySuccessAdapter.ViewData.Count();
            data.count.count = "共" + verifyResult.quantity + "件商品";
            data.count.price = ValueUtil.toDecimal(verifyResult.originalPrice, verifyResult.quantity);
            list.add(data);
        }
        //券码
        data = new VerifySuccessAdapter.ViewData();
        data.itemType = VerifySuccessAdapter.ViewType.CODE.ordinal();
        data.code = new VerifySuccessAdapter.ViewData.Code();
        data.code.title = verifyType == VerifyType.GROUP ? "订单券码" : "优惠券码";
        data.code.url = verifyResult.verifyQrCode;
        data.code.num = verifyResult.verifyCode;
        // status is always false here, so the code text always uses color_text_hint.
        data.code.status = false;
        data.code.color = data.code.status ? getResources().getColor(R.color.color_text) : getResources().getColor(R.color.color_text_hint);
        list.add(data);
        getAdapter().setNewData(list);
        // With refresh disabled and loadFinish called, the static list cannot be reloaded or
        // extended.
        getRefreshLayout().setEnableRefresh(false);
        loadFinish();
    }
}
