/*
 * Coupon detail page loaded by two chained requests on each refresh: first the coupon by id and
 * code, then the merchant for that coupon, and both replies are merged through
 * CouponsStorage.convertData before drawing. initData starts a refresh, whose onRefreshData begins
 * the chain with the intent's id and code. The refresh indicator is closed once per path: by the
 * first step on an error or an empty reply, otherwise by the second step's onFinish. The shop row
 * stays hidden until a merged result is drawn, and the shop row and phone button read their
 * targets from view tags set by fillViewData.
 */
package com.app.pig.home.me.coupons;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.app.base.activity.RefreshTitleActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.PhoneUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.coupons.CouponsStorage;
import com.app.pig.common.storage.coupons.bean.Coupons;
import com.app.pig.common.storage.merchant.MerchantStorage;
import com.app.pig.common.storage.merchant.bean.Merchant;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.business.BusinessActivity;
import com.app.pig.home.me.coupons.bean.CouponsDetail;
import com.lzy.okgo.model.Response;

/**
 * 优惠券详情：CouponDetail 取券，再按券查可用商家，合成 CouponsDetail 显示券面、券码、使用规则、券信息和商家
 */
public class CouponsDetailsActivity extends RefreshTitleActivity {

    /**
     * Intent extra keys; either value may be missing, and the first reply then supplies it for the
     * second step.
     */
    private static final String KEY_COUPON_ID = "KEY_COUPON_ID";
    private static final String KEY_COUPON_CODE = "KEY_COUPON_CODE";

    private AppCompatImageView ivCouponsUrl, ivCodeUrl, ivStoreUrl, ivShopPhone;
    private AppCompatTextView tvTitle, tvDate, tvAvailable, tvCodeNum, tvUseRules, tvTicketInfo,
            tvStoreName, tvStoreAddress, tvStoreDistance;
    private View layShop;

    /**
     * Either argument may be null or empty; requestDetail sends them as given and fills a missing
     * one from the coupon reply.
     */
    public static Intent newIntent(Context context, String couponId, String couponCode) {
        Intent intent = new Intent(context, CouponsDetailsActivity.class);
        intent.putExtra(KEY_COUPON_ID, couponId);
        intent.putExtra(KEY_COUPON_CODE, couponCode);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_coupons_details;
    }

    @Override
    protected String initTitle() {
        return "优惠券详情";
    }

    @Override
    protected void initUI() {
        ivCouponsUrl = findViewById(R.id.iv_coupons_url);
        tvTitle = findViewById(R.id.tv_title);
        tvDate = findViewById(R.id.tv_date);
        tvAvailable = findViewById(R.id.tv_available);
        ivCodeUrl = findViewById(R.id.iv_code_url);
        tvCodeNum = findViewById(R.id.tv_code_num);
        tvUseRules = findViewById(R.id.tv_use_rules);
        tvTicketInfo = findViewById(R.id.tv_ticket_info);
        layShop = findViewById(R.id.lay_shop);
        ivStoreUrl = findViewById(R.id.iv_store_url);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvStoreAddress = findViewById(R.id.tv_store_address);
        tvStoreDistance = findViewById(R.id.tv_store_distance);
        ivShopPhone = findViewById(R.id.iv_shop_phone);
        // Hidden until fillViewData has a result, so a failed load shows no empty shop row.
        layShop.setVisibility(View.GONE);
        layShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the shop id set in fillViewData; before that there is no tag and a
                // tap does nothing.
                if (v.getTag() == null) return;
                startActivity(BusinessActivity.newIntent(getContext(), (int) v.getTag()));
            }
        });
        ivShopPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag means there is no phone number, and the button is then hidden too.
                if (v.getTag() == null) return;
                PhoneUtil.dial(getContext(), (String) v.getTag());
            }
        });
    }

    @Override
    protected void initData() {
        // The first load goes through the refresh layout, the same path as a pull to refresh.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        // The extras are read on every refresh, so each pull reloads the same coupon.
        requestDetail(getIntent().getStringExtra(KEY_COUPON_ID), getIntent().getStringExtra(KEY_COUPON_CODE));
    }

    private void fillViewData(CouponsDetail data) {
        // couponsUrl is turned into text first, so a null reaches splitImgUrls as "null".
        GlideUtil.getInstance().showImage(getContext(), ivCouponsUrl, ValueUtil.splitImgUrls(String.valueOf(data.couponsUrl)));
        tvTitle.setText(data.couponsTitle);
        tvDate.setText(data.couponsDate);
        tvAvailable.setText(data.couponsAvailable);
        // The minimum-spend line is hidden when its text is empty.
        tvAvailable.setVisibility(TextUtils.isEmpty(data.couponsAvailable) ? View.GONE : View.VISIBLE);
        GlideUtil.getInstance().showImage(getContext(), ivCodeUrl, data.codeUrl);
        tvCodeNum.setText(data.codeNum);
        // A used or expired code is greyed out.
        tvCodeNum.setTextColor(getResources().getColor(data.codeStatus ? R.color.color_text : R.color.color_text_hint));
        // One rule per line.
        tvUseRules.setText(TextUtils.join("\n", data.useRules));
        tvTicketInfo.setText(ValueUtil.toString(data.ticketInfo));

        layShop.setVisibility(View.VISIBLE);
        // The shop id rides on the row's tag for the click listener set in initUI.
        layShop.setTag(data.shopId);
        GlideUtil.getInstance().showImage(getContext(), ivStoreUrl, data.shopUrl);
        tvStoreName.setText(data.shopName);
        tvStoreAddress.setText(data.shopAddress);
        tvStoreDistance.setText(data.shopDistance);
        // An empty phone number clears the tag and hides the button; both come from the same check
        // on shopPhone.
        ivShopPhone.setTag(TextUtils.isEmpty(data.shopPhone) ? null : data.shopPhone);
        ivShopPhone.setVisibility(TextUtils.isEmpty(data.shopPhone) ? View.GONE : View.VISIBLE);
    }

    /**
     * First step: the coupon itself. A failure or an empty reply ends the refresh here.
     */
    private void requestDetail(final String couponId, final String couponCode) {
        // onStart and onFinish stay empty because this step closes the refresh only in its failure
        // branches and otherwise leaves it to the second step.
        CouponsStorage.requestDetail(getContext(), getHttpTag(), couponId, couponCode, new HttpCallBack<Coupons.Detail>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<Coupons.Detail>> response) {
                Coupons.Detail detail = response.body().data;
                if (detail == null) {
                    refreshComplete();
                    return;
                }
                // Values passed in win; the reply fills only the ones the intent left empty, e.g.
                // opened with a code but no id, the merchant step uses detail.couponId.
                String id = TextUtils.isEmpty(couponId) ? detail.couponId : couponId;
                String code = TextUtils.isEmpty(couponCode) ? detail.couponCode : couponCode;
                // The coupon detail is passed along so both replies can be merged once the
                // merchant arrives.
                requestMerchant(id, code, detail);
            }

            @Override
            public void onError(Response<LzyResponse<Coupons.Detail>> response) {
                showMessage(NetErrUtil.parse(response));
                refreshComplete();
            }
        });
    }

    /**
     * Second step: the merchant where the coupon is used; the page is drawn once both replies are in.
     */
    private void requestMerchant(String couponId, final String couponCode, final Coupons.Detail detail) {
        // The merchant is looked up by coupon id only; the code goes on to convertData.
        MerchantStorage.withCoupons(getContext(), getHttpTag(), couponId, new HttpCallBack<Merchant>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // Closes the refresh after both success and error of this step, which ends the
                // whole chain.
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Merchant>> response) {
                // A missing merchant is replaced by an empty Merchant below, so the coupon part is
                // still drawn.
                Merchant merchant = response.body().data;
                // convertData needs a merchant; an empty one leaves the shop texts blank.
                fillViewData(CouponsStorage.convertData(couponCode, detail, merchant == null ? new Merchant() : merchant));
            }

            @Override
            public void onError(Response<LzyResponse<Merchant>> response) {
                // On error nothing new is drawn, and the page keeps whatever it showed before.
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
