/*
 * Drives the "Me" tab: it shows the cached user's header, nickname and membership text, loads two
 * banner strips, and routes taps to other screens. Loading starts in initData, which asks the
 * server for user info and banner lists. Every result ends in fillViewData or fillBannerData,
 * which redraw the views. onViewResume also redraws from the cache on each resume. Most tap
 * handlers first check isTimeOut and do nothing when it is true, so only login and the help centre
 * open without it.
 */
package com.app.pig.home.me;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.fragment.lazy.BaseFragment;
import com.app.library.glide.GlideUtil;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.banner.BannerUtil;
import com.app.litepal.bean.UserInfo;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.notify.NavigateNotify;
import com.app.pig.common.storage.banner.BannerController;
import com.app.pig.common.storage.banner.BannerStorage;
import com.app.pig.common.storage.banner.BannerViewData;
import com.app.pig.common.storage.enums.AuthStatus;
import com.app.pig.common.storage.enums.BannerType;
import com.app.pig.common.storage.enums.MerchantStatus;
import com.app.pig.home.me.attention.AttentionActivity;
import com.app.pig.home.me.blacklist.BlacklistActivity;
import com.app.pig.home.me.card.MemberCardActivity;
import com.app.pig.home.me.card.enums.MemberType;
import com.app.pig.home.me.center.NameAuthResultActivity;
import com.app.pig.home.me.center.NameAuthActivity;
import com.app.pig.home.me.collection.MyCollectActivity;
import com.app.pig.home.me.coupons.CouponsActivity;
import com.app.pig.home.me.ide.IdeActivity;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.me.love.LoveActivity;
import com.app.pig.home.me.order.charge.ChargeOrderActivity;
import com.app.pig.home.me.order.my.MyOrderActivity;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;
import com.app.pig.home.me.setting.HelpCenterActivity;
import com.app.pig.home.me.setting.PersonalCenterActivity;
import com.app.pig.home.me.setting.SettingActivity;
import com.app.pig.home.me.wallet.MyWalletActivity;
import com.app.pig.home.me.workbench.WorkBenchActivity;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 我的Fragment
 */
public class MeFragment extends BaseFragment {

    /**
     * Each bound view field is set by MeFragment_ViewBinding's constructor and cleared to null by
     * its unbind, so these fields must not be touched after unbinding.
     */
    @BindView(R.id.iv_big_header)
    AppCompatImageView iv_big_header;
    @BindView(R.id.iv_header)
    AppCompatImageView iv_header;
    @BindView(R.id.tv_nick_name)
    AppCompatTextView tv_nick_name;
    @BindView(R.id.tv_vip_level)
    AppCompatTextView tv_vip_level;
    @BindView(R.id.tv_expiration)
    AppCompatTextView tv_expiration;
    @BindView(R.id.tv_login)
    AppCompatTextView tv_login;
    /**
     * The card around the upper banner; fillBannerData hides it when that banner gets no items.
     * cvBelowBanner plays the same role for belowBanner.
     */
    @BindView(R.id.cv_above_banner)
    CardView cvAboveBanner;
    @BindView(R.id.above_banner)
    Banner aboveBanner;
    @BindView(R.id.cv_below_banner)
    CardView cvBelowBanner;
    @BindView(R.id.below_banner)
    Banner belowBanner;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_fragment_me;
    }

    @Override
    protected void initUI(View view) {
        // Header height is passed as 20 in whatever unit SmartRefreshLayout's setter uses.
        refreshLayout.setHeaderHeight(20);
    }

    @Override
    protected void initData() {
        // Skips all network loading while the host reports a timeout or the fragment is detached,
        // so the screen then shows only cached data.
        if (isTimeOut()) return;
        refreshData();
    }

    @Override
    protected void onViewResume(boolean isReFresh) {
        // Redraws from the cache on every resume, whatever isReFresh is, so changes made on other
        // screens show up without a new request.
        fillViewData();
    }

    @OnClick({R.id.lay_vip_card})
    protected void onClickEvent(View v) {
        if (isTimeOut()) return;
        int id = v.getId();
        if (id == R.id.lay_vip_card) {// 会员中心
            startActivity(MemberCardActivity.newIntent(getActivity()));
        }
    }

    @OnClick({R.id.tv_nick_name, R.id.iv_header, R.id.iv_setting, R.id.iv_notify, R.id.tv_login})
    protected void onTopClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            // Login is opened before the timeout check, because tv_login is only visible while
            // Attribute.isTimeOut is true.
            startActivity(LoginActivity.newIntent(getActivity()));
            return;
        }
        if (isTimeOut()) return;
        if (id == R.id.tv_nick_name || id == R.id.iv_header) {  // 用户信息
            startActivity(PersonalCenterActivity.newIntent(getActivity()));
        } else if (id == R.id.iv_notify) {  // 更多通知
            // Notifications are reached by sending a navigation notification with index FOUR, not
            // by starting an activity.
            NavigateNotify.sendNotify(NavigateNotify.Indicator.FOUR);
        } else if (id == R.id.iv_setting) {  // 设置
            startActivity(SettingActivity.newIntent(getActivity()));
        }
    }

    @OnClick({R.id.lay_me_top_completed, R.id.layout_me_top_pay, R.id.lay_me_top_used, R.id.lay_me_top_group})
    protected void onCenterClickEvent(View v) {
        if (isTimeOut()) return;
        // ALL is also the fallback if the id matches none of the four order entries.
        MyOrderStatus status = MyOrderStatus.ALL;
        int id = v.getId();
        if (id == R.id.lay_me_top_completed) {//  全部
            status = MyOrderStatus.ALL;
        } else if (id == R.id.layout_me_top_pay) {//  待支付
            status = MyOrderStatus.WAIT_PAY;
        } else if (id == R.id.lay_me_top_used) {//  待使用
            status = MyOrderStatus.WAIT_USE;
        } else if (id == R.id.lay_me_top_group) {//  拼团中
            status = MyOrderStatus.GROUP_IN;
        }
        startActivity(MyOrderActivity.newIntent(getActivity(), status));
    }

    @OnClick({R.id.lay_me_attention, R.id.lay_me_love, R.id.lay_me_help_center, R.id.lay_me_charging_order
            , R.id.lay_me_coupons, R.id.lay_me_wallet, R.id.lay_me_collection, R.id.lay_me_name_attestation
            , R.id.lay_me_shop, R.id.lay_me_blacklist, R.id.lay_me_feedback})
    protected void onBottomClickEvent(View v) {
        int id = v.getId();
        // The help centre comes before the timeout check, so it opens even when logged out.
        if (id == R.id.lay_me_help_center) {//  帮助中心
            startActivity(HelpCenterActivity.newIntent(getActivity()));
            return;
        }
        if (isTimeOut()) return;
        if (id == R.id.lay_me_attention) {//  我的关注
            startActivity(AttentionActivity.newIntent(getActivity()));
        } else if (id == R.id.lay_me_love) {//  我的爱心
            startActivity(LoveActivity.newIntent(getActivity()));
        } else if (id == R.id.lay_me_charging_order) {//  充值订单
            startActivity(ChargeOrderActivity.newIntent(getActivity()));
        } else if (id == R.id.lay_me_coupons) {//  优惠卷
            startActivity(CouponsActivity.newIntent(getActivity()));
        } else if (id == R.id.lay_me_wallet) {//  我的钱包
            startActivity(MyWalletActivity.newIntent(getActivity()));
        } else if (id == R.id.lay_me_collection) {//  我的收藏
            startActivity(MyCollectActivity.newIntent(getActivity()));
        } else if (id == R.id.lay_me_name_attestation) {//  实名认证
            // The cached user's isAccountAuth is compared with the ALREADY_CERTIFIED code. A match
            // shows the result screen; any other value opens the authentication form.
            if (AuthStatus.ALREADY_CERTIFIED.getCode() == CacheInfo.getUserInfo().isAccountAuth) {
                startActivity(NameAuthResultActivity.newIntent(getActivity()));
            } else {
                startActivity(NameAuthActivity.newIntent(getActivity()));
            }
        } else if (id == R.id.lay_me_shop) {//  商家入驻
            int auditStatus = CacheInfo.getUserInfo().auditStatus;
            // The raw auditStatus is mapped to a MerchantStatus. Only ALREADY_OPENED opens the
            // workbench; every other status goes to the merchant sign-up flow.
            if (MerchantStatus.ALREADY_OPENED == MerchantStatus.getStatusEnum(auditStatus)) {
                startActivity(WorkBenchActivity.newIntent(getActivity()));
            } else {
                BannerController.goToTenantsActivity(getContext());
            }
        } else if (id == R.id.lay_me_blacklist) {//  黑名单
            startActivity(BlacklistActivity.newIntent(getContext()));
        } else if (id == R.id.lay_me_feedback) {//  意见反馈
            startActivity(IdeActivity.newIntent(getContext()));
        }
    }

    private void refreshData() {
        requestUserInfo();
        // Type_4 banners go to the upper card and Type_5 to the lower one. The three requests are
        // independent and may finish in any order.
        request(cvAboveBanner, aboveBanner, BannerType.Type_4);
        request(cvBelowBanner, belowBanner, BannerType.Type_5);
    }


    private boolean isTimeOut() {
        // A detached fragment counts as timed out, so handlers never cast or use a null activity.
        // The cast assumes the host is MainActivity.
        if (getActivity() == null) return true;
        return ((MainActivity) getActivity()).isTimeOut();
    }

    /**
     * Synchronized because it is reached both from resume and from the user-info callback. It
     * always reads from CacheInfo, never from the callback's data.
     */
    private synchronized void fillViewData() {
        UserInfo item = CacheInfo.getUserInfo();
        // The static Attribute.isTimeOut flag decides whether the login prompt or the nickname is
        // shown. Exactly one of the two is visible.
        tv_login.setVisibility(Attribute.isTimeOut ? View.VISIBLE : View.GONE);
        tv_nick_name.setVisibility(Attribute.isTimeOut ? View.GONE : View.VISIBLE);

        tv_nick_name.setText(TextUtils.isEmpty(item.userNickName) ? "请设置用户昵称" : item.userNickName);
        // With a header URL, the round avatar and the blurred backdrop both load from it, and the
        // static backdrop background is cleared so it cannot show behind the blur. Without one,
        // the default avatar and that static background are used.
        if (!TextUtils.isEmpty(item.userHeader)) {
            GlideUtil.getInstance().showCircleImage(iv_header.getContext(), iv_header, item.userHeader, R.mipmap.def_header);
            GlideUtil.getInstance().showBlurTransImage(iv_big_header.getContext(), iv_big_header, item.userHeader);
            iv_big_header.setBackgroundResource(0);
        } else {
            GlideUtil.getInstance().showCircleImage(iv_header.getContext(), iv_header, R.mipmap.def_header);
            GlideUtil.getInstance().showBlurTransImage(iv_big_header.getContext(), iv_big_header, "");
            iv_big_header.setBackgroundResource(R.mipmap.me_top_bottom_bg);
        }
        // vipLevel is compared with COMMON's ordinal, so reordering MemberType changes who is
        // treated as a non-member. Non-members get the "open now" text; everyone else gets "renew
        // now" plus "到期时间至：" followed by vipDate.
        if (MemberType.COMMON.ordinal() == item.vipLevel) {
            tv_vip_level.setText("立即开通");
            tv_expiration.setText("商铺打折丨不定时限量1折商品丨身份权益");
        } else {
            tv_vip_level.setText("立即续费");
            tv_expiration.setText("到期时间至：" + item.vipDate);
        }
    }

    private void requestUserInfo() {
        MeRemoteStorage.requestUserInfo(getActivity(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>() {
            @Override
            public void onResult(MeRemoteStorage.Item data, String errMsg, Object... extras) {
                // The token-expired server message is replaced with a "please log in again"
                // prompt. Any other non-empty error is shown as received.
                if (!TextUtils.isEmpty(errMsg) && "用户token已失效".equals(errMsg)) {
                    showMessage("登录已过期，请重新登录");
                } else if (!TextUtils.isEmpty(errMsg)) showMessage(errMsg);
                // Runs on success and on error alike, so the view always reflects whatever is in
                // the cache afterwards.
                fillViewData();
            }
        });
    }

    private void fillBannerData(final CardView cardLayout, final Banner item, List<BannerViewData> counts) {
        // A null or empty list hides the card, then becomes an empty list so the loop, the tag and
        // the banner config never see null.
        cardLayout.setVisibility((counts == null || counts.isEmpty()) ? View.GONE : View.VISIBLE);
        if (counts == null || counts.isEmpty()) counts = new ArrayList<>();
        List<Object> urls = new ArrayList<>();
        for (BannerViewData data : counts) {
            urls.add(data.imgUrl);
        }
        // The list is kept on the banner's tag. The click handler reads it back so that position N
        // picks the same item as the Nth URL; for example, with items [a, b] a tap at position 1
        // opens b.
        item.setTag(counts);
        BannerUtil.config(item, urls, new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (item.getTag() == null) return;
                List<BannerViewData> data = (List<BannerViewData>) item.getTag();
                BannerController.goToPage(getContext(), data.get(position));
            }
        });
        // Playback is restarted after every refill, including with an empty list.
        BannerUtil.startPlay(item);
    }

    private void request(final CardView cvCount, final Banner item, BannerType type) {
        BannerStorage.request(getHttpTag(), type, new HttpCallBack<List<BannerViewData>>() {
            @Override
            public void onSuccess(Response<LzyResponse<List<BannerViewData>>> response) {
                // Passes the server's data list as is; null or empty is handled by fillBannerData.
                fillBannerData(cvCount, item, response.body().data);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Response<LzyResponse<List<BannerViewData>>> response) {
                // Failures only show a parsed message. The card keeps whatever visibility and
                // items it had before.
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
