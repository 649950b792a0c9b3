/*
 * Turns a tapped banner into navigation. goToPage switches on eventType: link types open a web
 * page, id types check that eventParam is numeric before opening the goods, shop or category
 * screen, and the member and merchant types first pass a login-timeout check. Merchant entry
 * fetches user info, then picks a screen from the cached audit status, with a static flag letting
 * only one such request run at a time.
 */
package com.app.pig.common.storage.banner;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.library.http.interceptor.Attribute;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.widget.webview.WebActivity;
import com.app.litepal.bean.UserInfo;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.storage.enums.MerchantStatus;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.business.BusinessActivity;
import com.app.pig.home.mall.category.CategoryActivity;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.app.pig.home.me.MeRemoteStorage;
import com.app.pig.home.me.card.MemberCardActivity;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.me.share.ShareFriendsActivity;
import com.app.pig.home.me.tenants.TenantsBaseInfoActivity;
import com.app.pig.home.me.tenants.TenantsInfoStatusActivity;
import com.app.pig.home.me.workbench.WorkBenchActivity;

public class BannerController {

    /**
     * Set while the user-info request of goToTenantsActivity is pending so repeated taps are
     * dropped; volatile because the result callback clears it later, outside the synchronized
     * method.
     */
    private static volatile boolean isBusying = false;

    /**
     * Any eventType not listed in the switch does nothing; data must not be null since eventType
     * is read first.
     */
    public static void goToPage(final Context context, BannerViewData data) {
        switch (data.eventType) {
            case 1 :        // 外部链接
            case 9 :        // 内部链接
                context.startActivity(WebActivity.newIntent(context, data.name, data.eventParam));
                break;
            case 2 :        // 商品详情
                // isNumber runs before toInteger so only text it accepts reaches the id
                // conversion; rejected text shows a toast and no screen opens.
                if(!ValueUtil.isNumber(data.eventParam)) {
                    showToast(context, "商品ID有误");
                    break;
                }
                context.startActivity(GoodsDetailActivity.newIntent(context, ValueUtil.toInteger(data.eventParam), OrderType.GROUP));
                break;
            case 3 :        // 店铺详情
                if(!ValueUtil.isNumber(data.eventParam)) {
                    showToast(context, "店铺ID有误");
                    break;
                }
                context.startActivity(BusinessActivity.newIntent(context, ValueUtil.toInteger(data.eventParam)));
                break;
            case 4 :        // 店铺详情
                if(!ValueUtil.isNumber(data.eventParam)) {
                    showToast(context, "店铺ID有误");
                    break;
                }
                context.startActivity(BusinessActivity.newIntent(context, ValueUtil.toInteger(data.eventParam), true));
                break;
            case 5 :        // 商品分类
                if(!ValueUtil.isNumber(data.eventParam)) {
                    showToast(context, "商品分类ID有误");
                    break;
                }
                context.startActivity(CategoryActivity.newIntent(context, data.name, ValueUtil.toInteger(data.eventParam)));
                break;
            case 6 :        // 领取会员身份
                // Returns when the check reports a timeout; for a context that is not
                // MainActivity, isTimeOut has already opened the login screen by then.
                if(isTimeOut(context)) {
                    return;
                }
                context.startActivity(MemberCardActivity.newIntent(context));
                break;
            case 7 :        // 分享会员描述页面
                context.startActivity(ShareFriendsActivity.newIntent(context));
                break;
            case 8 :        // 入驻商家
                if(isTimeOut(context)) {
                    return;
                }
                goToTenantsActivity(context);
                break;
            case 10 :       // 跳转小程序

                String param = data.eventParam;
                if(TextUtils.isEmpty(param)) {
                    break;
                }
                // The last comma, or when there is none the last dot, ends the prefix, and only
                // the text after it is passed on. For "abc,xyz" index is 3 and "xyz" is sent; for
                // "a.b.c" index is 3 and "c" is sent; text with neither separator opens nothing.
                int index = param.lastIndexOf(",");
                if(index == -1) {
                    index = param.lastIndexOf(".");
                }
                if(index == -1) {
                    break;
                }
                WXHelp.goToMini(context, param.substring(index + 1));
                break;
        }
    }

    private static void showToast(Context context, String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }

    // 判断是否已到超时时间
    private static boolean isTimeOut(Context context) {
        // A null context counts as timed out, so callers return without starting any screen.
        if(context == null) {
            return true;
        }
        // Other screens (the category page, the workbench) show banners too: the same check
        // without MainActivity.
        if(!(context instanceof MainActivity)) {
            // The login screen is opened here as a side effect of the check, so callers only need
            // to stop when true comes back.
            if(Attribute.isTimeOut) context.startActivity(LoginActivity.newIntent(context));
            return Attribute.isTimeOut;
        }
        MainActivity activity = (MainActivity) context;
        return activity.isTimeOut();
    }

    /**
     * 入驻商家点击
     * */
    synchronized public static void goToTenantsActivity(final Context context) {
        if(isBusying) {
            return;
        }
        isBusying = true;
        MeRemoteStorage.requestUserInfo(context, "TAG", new ResultCallBack<MeRemoteStorage.Item>() {
            @Override
            public void onResult(MeRemoteStorage.Item firstItem, String errorMsg, Object... object) {
                // Cleared first, before the error check, so both the failure and the success path
                // allow the next tap.
                isBusying = false;
                if(!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                    return;
                }

                // The audit status is read from CacheInfo.getUserInfo() rather than from
                // firstItem, so this relies on the cached user being present once the request
                // returns.
                UserInfo userInfo = CacheInfo.getUserInfo();
                int auditStatus = userInfo.auditStatus;

                // An UNKNOWN code opens the base-info form; ALREADY_OPENED opens the workbench,
                // UNDER_REVIEW a waiting status page, and any other code a failure status page.
                if(MerchantStatus.UNKNOWN.getCode() == auditStatus) {
                    context.startActivity(TenantsBaseInfoActivity.newIntent(context));
                } else {
                    TenantsInfoStatusActivity.ViewData data = new TenantsInfoStatusActivity.ViewData();

                    if(MerchantStatus.ALREADY_OPENED.getCode() == auditStatus) {
                        // 已开店
                        context.startActivity(WorkBenchActivity.newIntent(context));
                        // Returns so the status page built below is not started for an opened
                        // shop.
                        return;
                    } else if(MerchantStatus.UNDER_REVIEW.getCode() == auditStatus) {
                        // 待审核
                        data.mStatus = TenantsInfoStatusActivity.Status.WAITING;
                        data.mUrl = R.mipmap.me_info_apply_status_waiting;
                        data.mDescribe = ValueUtil.toString(userInfo.auditRemarks);
                        if(TextUtils.isEmpty(data.mDescribe)) {
                            // Fallback text used only when the audit remarks are empty; the
                            // failure branch below keeps whatever the remarks give.
                            data.mDescribe = "将在两个工作日内由业务人员联系您，请耐心等待审核";
                        }
                    } else {
                        // 审核失败
                        data.mStatus = TenantsInfoStatusActivity.Status.FAILURE;
                        data.mUrl = R.mipmap.me_info_apply_status_failure;
                        data.mDescribe = ValueUtil.toString(userInfo.auditRemarks);
                    }

                    context.startActivity(TenantsInfoStatusActivity.newIntent(context, data));
                }
            }
        });
    }
}
