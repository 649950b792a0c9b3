/*
 * Shows one merchant's home page: a banner and header filled from the merchant record, plus a
 * pager of three tabs for goods, videos and coupons, each given the merchant id from the launch
 * intent. Loading runs as a chain. The refresh layout's refresh calls requestMerchantDetail, its
 * success calls requestVipRatio, and that call's finish fills the views and ends the refresh. The
 * loaded record is kept in mBusiness, which the click handlers and the follow toggle read and
 * update. initUI must run first, because it loads the colors and icons that setFollowStyle uses
 * once the record arrives.
 */
package com.app.pig.home.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.RefreshActivity;
import com.app.library.adapter.viewpager.adapter.TabFragmentAdapter;
import com.app.library.glide.GlideUtil;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.library.utils.ActUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.utils.PhoneUtil;
import com.app.library.widget.ShapeButton;
import com.app.library.widget.banner.BannerUtil;
import com.app.library.widget.banner.MyBanner;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.NavigateNotify;
import com.app.pig.common.notify.VideoNotify;
import com.app.pig.common.storage.enums.BusinessTabType;
import com.app.pig.common.storage.merchant.MerchantStorage;
import com.app.pig.common.storage.merchant.bean.Business;
import com.app.pig.common.storage.recommend.RecommendStorage;
import com.app.pig.common.utils.AppletsUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.video.player.ContentNotify;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商户主页
 */
public class BusinessActivity extends RefreshActivity {
    /**
     * Intent extra holding the merchant id; getMerchantId reads it back and falls back to 0 when
     * it is absent.
     */
    static final String KEY_MERCHANT_ID = "KEY_MERCHANT_ID";
    /**
     * Optional intent extra; when true, the coupon tab is selected on open instead of the first
     * tab.
     */
    static final String KEY_IS_SELECT_COUPON = "KEY_IS_SELECT_COUPON";

    @BindView(R.id.CoordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.my_banner)
    MyBanner my_banner;
    @BindView(R.id.iv_image)
    AppCompatImageView iv_image;
    @BindView(R.id.tv_add_attention)
    ShapeButton tv_add_attention;
    @BindView(R.id.tv_call)
    AppCompatTextView tv_call;
    @BindView(R.id.tv_address)
    AppCompatTextView tv_address;
    @BindView(R.id.tv_business_name)
    AppCompatTextView tv_business_name;
    @BindView(R.id.tv_shop_rebate)
    ShapeButton tv_shop_rebate;
    @BindView(R.id.tv_business_address)
    AppCompatTextView tv_business_address;
    @BindView(R.id.tv_business_hours)
    AppCompatTextView tv_business_hours;
    @BindView(R.id.tv_can_hire)
    AppCompatTextView tv_can_hire;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Record from the last completed load, null until fillViewData runs. The click handlers that
     * read it depend on the load having finished.
     */
    Business mBusiness;

    /**
     * Follow-button style for the not-followed state, loaded once by initColor and applied by
     * setFollowStyle.
     */
    Drawable mDefaultImgIcon;
    int mDefaultTextColor;
    int mDefaultColor_1;
    int mPressedColor_1;

    /**
     * Style for the followed state, loaded in the same pass as the defaults above.
     */
    Drawable mPressedImgIcon;
    int mPressedTextColor;
    int mDefaultColor_2;
    int mPressedColor_2;

    /**
     * Builds the launch intent. Only the first isSelectCoupon value is used, and with none given
     * the extra is left out, so isSelectCoupon later reads false. Example: newIntent(ctx, 12,
     * true) opens merchant 12 on the coupon tab.
     */
    public static Intent newIntent(Context context, int merchantId, boolean... isSelectCoupon) {
        Intent intent = new Intent(context, BusinessActivity.class);
        intent.putExtra(KEY_MERCHANT_ID, merchantId);
        if (isSelectCoupon != null && isSelectCoupon.length > 0) {
            intent.putExtra(KEY_IS_SELECT_COUPON, isSelectCoupon[0]);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business;
    }

    @Override
    protected void initUI() {
        // Colors must be loaded before any data arrives, because setFollowStyle reads these
        // fields.
        initColor(getContext());
        List<String> titles = getTabTitles();
        // Titles and fragments are built in the same order, so the adapter pairs each title with
        // the fragment at the same index.
        List<Fragment> fragments = getTabFragments();

        FragmentManager fm = getSupportFragmentManager();
        TabFragmentAdapter adapter = new TabFragmentAdapter(fm, fragments, titles);
        viewPager.setAdapter(adapter);
        // With three tabs the limit is 2, so every page stays alive once created and none reloads
        // when swiped back to.
        viewPager.setOffscreenPageLimit(titles.size() - 1);

        // Linking the strip to the pager creates one tab per adapter page, and the getTabAt call
        // below depends on that.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab p) {
                int position = p.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab p) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab p) {
            }
        });
        // 选择 页签
        int index = isSelectCoupon() ? titles.indexOf(BusinessTabType.TAB_TYPE_3.getStr()) : BusinessTabType.TAB_TYPE_0.getCode();
        // The tabs are built in list order (商品, 视频, 优惠券) with no 直播 tab, so the coupon tab
        // is found by its title: TAB_TYPE_3's code, 3, is no position among the three.
        tabLayout.getTabAt(index).select();
    }

    @Override
    protected void initData() {
        // Starts loading through the refresh layout, whose refresh leads to onRefreshData below
        // rather than a direct request call.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        requestMerchantDetail();
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void closeLoadingView() {
        super.closeLoadingView();
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.tv_add_attention, R.id.tv_call, R.id.tv_address})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share: {
                if (mBusiness == null) return;
                String url = ValueUtil.splitImgUrls(mBusiness.facadeImg);
                String title = mBusiness.name;
                String description = mBusiness.addressDetail;
                share(getMerchantId(), url, title, description);
                break;
            }
            case R.id.tv_add_attention:
                requestFollowVideo(mBusiness.uid, mBusiness.markFollow);
                break;
            case R.id.tv_call:
                PhoneUtil.dial(getContext(), mBusiness.contactPhone);
                break;
            case R.id.tv_address:
                ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                NavigateNotify.sendNotify(NavigateNotify.Indicator.THREE);
                LiveEventBus.get(TO_POINT).post(new LatLng(Double.valueOf(mBusiness.latitude), Double.valueOf(mBusiness.longitude)));
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 when the intent lacks the extra.
     */
    private int getMerchantId() {
        return getIntent().getIntExtra(KEY_MERCHANT_ID, 0);
    }

    private boolean isSelectCoupon() {
        return getIntent().getBooleanExtra(KEY_IS_SELECT_COUPON, false);
    }

    /**
     * Event bus key under which the address click posts a LatLng for any listener.
     */
    static final String TO_POINT = "TOPoint";

    private List<String> getTabTitles() {
        List<String> list = new ArrayList<>();
        list.add(BusinessTabType.TAB_TYPE_0.getStr());
        list.add(BusinessTabType.TAB_TYPE_1.getStr());
        list.add(BusinessTabType.TAB_TYPE_3.getStr());
        return list;
    }

    /**
     * Each tab fragment receives the same merchant id, read again from the intent for each call.
     */
    private List<Fragment> getTabFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(GroupGoodsFragment.createFragment(getMerchantId()));
        list.add(BusinessVideoFragment.createFragment(getMerchantId()));
        list.add(CouponFragment.createFragment(getMerchantId()));
        return list;
    }

    /**
     * Stores the record and writes it to every header view. An empty environment image list
     * becomes a one-entry placeholder list, so the banner still has a page; otherwise all split
     * URLs are shown in order.
     */
    private void fillViewData(Business business) {
        this.mBusiness = business;

        List<String> img = ValueUtil.splitImgUrlList(mBusiness.environmentalImg);
        List<Object> imgArray = new ArrayList<>();
        if (img.isEmpty()) {
            imgArray.add("");
        } else {
            imgArray.addAll(img);
        }
        BannerUtil.config(this.my_banner, imgArray);

        my_banner.setIndicatorMargin(0, ValueUtil.dpToPx(getContext(), 15.0f), 0, ValueUtil.dpToPx(getContext(), 37.5f));
        my_banner.setIndicatorGravity(7);
        my_banner.start();
        BannerUtil.startPlay(my_banner);

        GlideUtil.getInstance().showRoundedImage(getContext(), iv_image, ValueUtil.splitImgUrls(mBusiness.facadeImg), ImageUtil.getRoundedImageVal());
        setFollowStyle(this.mBusiness.markFollow);

        // Both actions are hidden with INVISIBLE rather than GONE, so the layout keeps their
        // space. The address action needs both latitude and longitude.
        tv_call.setVisibility(TextUtils.isEmpty(this.mBusiness.contactPhone) ? View.INVISIBLE : View.VISIBLE);
        tv_address.setVisibility(!TextUtils.isEmpty(this.mBusiness.latitude) && !TextUtils.isEmpty(this.mBusiness.longitude) ? View.VISIBLE : View.INVISIBLE);

        tv_business_name.setText(ValueUtil.toString(this.mBusiness.name));

        tv_shop_rebate.setText(ValueUtil.getVipRatioDescribe(this.mBusiness.vipRatio));
        tv_business_address.setText(ValueUtil.toString(this.mBusiness.addressDetail));
        // Hours read as start--end. For example, 09:00 and 22:00 give 营业中：09:00--22:00.
        tv_business_hours.setText("营业中：" + ValueUtil.toString(this.mBusiness.openStartTime) + "--" + ValueUtil.toString(this.mBusiness.openEndTime));
        // Each count sits in an orange font tag rendered by Html.fromHtml. A count of 0 is shown
        // as 5 for renting and 2 for returning; any other count, such as 3, is shown as it is.
        tv_can_hire.setText(Html.fromHtml("可租借<font color='#F66F4B'>" + (mBusiness.canLeaseNum == 0 ? 5 : mBusiness.canLeaseNum) + "</font>位"
                + "\t可归还<font color='#F66F4B'>" + (mBusiness.canReturnNum == 0 ? 2 : mBusiness.canReturnNum) + "</font>位"));
    }

    /**
     * Loads both style sets from resources once; the same drawables are reused on every toggle.
     */
    private void initColor(Context context) {
        mDefaultImgIcon = context.getResources().getDrawable(R.mipmap.me_add_attention_icon);
        mDefaultTextColor = context.getResources().getColor(R.color.color_text_black);
        mDefaultColor_1 = context.getResources().getColor(R.color.button_bg_button_default_1);
        mPressedColor_1 = context.getResources().getColor(R.color.button_bg_button_pressed_1);

        mPressedImgIcon = context.getResources().getDrawable(R.mipmap.me_already_attention_icon);
        mPressedTextColor = context.getResources().getColor(R.color.color_text_light);
        mDefaultColor_2 = context.getResources().getColor(R.color.button_bg_button_default_2);
        mPressedColor_2 = context.getResources().getColor(R.color.button_bg_button_pressed_2);
    }

    /**
     * Applies the icon, text color, normal and pressed background colors and label for the given
     * state, then makes the button visible. Bounds are set before setCompoundDrawables because
     * that call draws each drawable at the bounds it already has.
     */
    private void setFollowStyle(boolean isFollow) {
        if (isFollow) {
            mPressedImgIcon.setBounds(0, 0, mPressedImgIcon.getMinimumWidth(), mPressedImgIcon.getMinimumHeight());
            tv_add_attention.setCompoundDrawables(mPressedImgIcon, null, null, null);
            tv_add_attention.setTextColor(mPressedTextColor);
            tv_add_attention.resetNormalColor(mDefaultColor_2, mPressedColor_2);
        } else {
            mDefaultImgIcon.setBounds(0, 0, mPressedImgIcon.getMinimumWidth(), mPressedImgIcon.getMinimumHeight());
            tv_add_attention.setCompoundDrawables(mDefaultImgIcon, null, null, null);
            tv_add_attention.resetNormalColor(mDefaultColor_1, mPressedColor_1);
            tv_add_attention.setTextColor(mDefaultTextColor);
        }
        tv_add_attention.setText(isFollow ? "取消" : "关注");
        tv_add_attention.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles follow for the merchant uid. An expired session opens login and sends nothing. The
     * button stays disabled from the call until onFinish, so a second tap cannot send a duplicate
     * request.
     */
    private void requestFollowVideo(String uid, boolean markFollow) {
        if (isTimeOut()) return;

        tv_add_attention.setEnabled(false);
        RecommendStorage.requestFollowVideo(getContext(), getHttpTag(), uid, markFollow, new HttpCallBack<Object>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
                tv_add_attention.setEnabled(true);
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // The new state is the opposite of the value sent, not of a fresh read. For
                // example, sending false sets true and the label shows 取消.
                mBusiness.markFollow = !markFollow;
                setFollowStyle(mBusiness.markFollow);
                // 通知关注状态变化
                ContentNotify.NotifyData data = new ContentNotify.NotifyData(null, uid);
                VideoNotify.sendNotify(data);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * Reads the shared session-expired flag and, when it is set, also opens the login screen; the
     * caller then stops.
     */
    private boolean isTimeOut() {
        if (Attribute.isTimeOut) {
            getContext().startActivity(LoginActivity.newIntent(getContext()));
        }
        return Attribute.isTimeOut;
    }

    /**
     * 分享到微信小程序
     *
     * @param merchantId    商户ID
     * @param imageUrl      分享图标
     * @param title         商户名称
     * @param description   商户地址
     */
    private void share(int merchantId, String imageUrl, String title, String description) {
        // Maps the merchant name, address and image to the share's title, description and image,
        // then shares a WeChat mini program page whose URL is built from the merchant id. The
        // loading view spans onStart to onCompleted.
        AppletsUtil.ViewData viewdata = AppletsUtil.getViewDataByBusiness(title, description, imageUrl);
        WXHelp.shareToMini(getContext(), viewdata.title, viewdata.description, viewdata.imgUrl, new WXShare.SendCallBack() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onCompleted() {
                closeLoadingView();
            }

            @Override
            public void onFail(String message) {
                showMessage(message);
            }

            @Override
            public void onSuccess(File file, byte[] bytes) {
            }
        }, ValueUtil.getMerchantShopShareUrl(merchantId));
    }

    // - - - - - - - - - - - - - - - - - Http request - - - - - - - - - - - - - - - - - -

    public void requestMerchantDetail() {
        // First step of the load chain. On success the record is handed to requestVipRatio, which
        // fills the views and ends the refresh; on error the message is shown and the refresh ends
        // here.
        MerchantStorage.requestMerchantDetail(getContext(), getHttpTag(), getMerchantId(), new HttpCallBack<Business>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<Business>> response) {
                Business business = response.body().data;
                if (business == null) return;
                requestVipRatio(business);
            }

            @Override
            public void onError(Response<LzyResponse<Business>> response) {
                showMessage(NetErrUtil.parse(response));
                refreshComplete();
            }
        });
    }

    public void requestVipRatio(final Business business) {
        if (business == null) return;

        // Fetches the member ratio for the merchant and writes it into the record before display.
        MerchantStorage.requestBankDetail(getHttpTag(), String.valueOf(business.merchantId), new HttpCallBack<Double>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<Double>> response) {
                // A null ratio leaves the value already on the business.
                Double vipRatio = response.body().data;
                if (vipRatio != null) business.vipRatio = vipRatio;
            }

            @Override
            public void onError(Response<LzyResponse<Double>> response) {
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onFinish() {
                // Filling in onFinish rather than onSuccess draws the page after an error too,
                // with the record's own ratio, provided onFinish follows the error.
                fillViewData(business);
                refreshComplete();
            }
        });
    }
}
