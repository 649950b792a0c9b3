/*
 * Shows the user's membership card screen. Each refresh first paints the avatar, card style,
 * expiry text and redeem permission from cached user info, then loads the purchasable plans into a
 * radio group and the membership rights into a paged grid with a dot indicator. Picking a plan and
 * tapping the operation label opens the payment screen for a result; a successful payment reloads
 * the whole page. A true pay-result event or an order-refresh event re-reads user info and
 * repaints the header part. The chosen plan id is kept as an Integer tag on the radio group, and
 * the auth flag as a Boolean tag on the service row, so the click handlers read state set earlier
 * by the fill methods.
 */
package com.app.pig.home.me.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.RefreshActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.StatusBarUtil;
import com.app.library.widget.XDialog;
import com.app.library.widget.gridview.widget.GridViewPager;
import com.app.library.widget.radiogroup.MultiLineRadioGroup;
import com.app.litepal.bean.UserInfo;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.http.listener.ResultListener;
import com.app.pig.common.storage.enums.UrlType;
import com.app.pig.common.storage.web.WebStorage;
import com.app.pig.home.me.MeRemoteStorage;
import com.app.pig.home.me.card.adapter.MemberCardTypeAdapter;
import com.app.pig.home.me.card.bean.Member;
import com.app.pig.home.me.card.bean.VipCard;
import com.app.pig.home.me.card.bean.VipRights;
import com.app.pig.home.me.card.enums.MemberType;
import com.app.pig.home.me.card.storage.VipStorage;
import com.app.pig.home.me.center.NameAuthActivity;
import com.app.pig.home.me.pay.VipPayActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MemberCardActivity extends RefreshActivity {

    @BindView(R.id.sv)
    ScrollView scrollView;
    @BindView(R.id.lay_member_type)
    RelativeLayout lay_member_type;

    @BindView(R.id.rdg_card_type)
    MultiLineRadioGroup rdg_card_type;

    @BindView(R.id.iv_header)
    AppCompatImageView ivHeader;
    /**
     * Maps each plan id to that plan's recommend badge. It is rebuilt in fillVipCardViewData
     * before createVipCardView fills it, and the check listener uses it to show only the checked
     * plan's badge.
     */
    Map<Integer, AppCompatImageView> mCardType;

    @BindView(R.id.indicator_container)
    MagicIndicator indicatorContainer;

    @BindView(R.id.gvp)
    GridViewPager gridViewpager;
    MemberCardTypeAdapter mAdapter;

    /**
     * Shown in the record line when the user has no expiry date; checkOperationText compares
     * against it so that tapping the record line starts a purchase only while this prompt is
     * showing.
     */
    private final String VALUE_TEXT = "开通超级会员>";
    /**
     * Operation label for users at the common level; fillViewData picks between this and the
     * renewal label by vipLevel.
     */
    private final String VALUE_OPEN = "立即开通";
    private final String VALUE_RENEWAL = "立即续费";

    @BindView(R.id.tv_member_type)
    AppCompatTextView tv_member_type;
    @BindView(R.id.tv_member_record)
    AppCompatTextView tv_member_record;
    @BindView(R.id.tv_operation_type)
    AppCompatTextView tv_operation_type;
    @BindView(R.id.cb_agreement)
    AppCompatCheckBox cb_agreement;
    @BindView(R.id.lay_service_type)
    LinearLayout lay_service_type;
    @BindView(R.id.lay_member_code)
    LinearLayout lay_member_code;


    public static Intent newIntent(Context context) {
        return new Intent(context, MemberCardActivity.class);
    }

    @Override
    protected void initUI() {
        StatusBarUtil.darkMode(this, false);
    }

    @Override
    protected void initData() {
        // The refresh started here is ended by refreshComplete in requestVipRights' onFinish, the
        // only loader that ends it.
        getRefreshLayout().autoRefresh();//自动刷新加载
    }

    @Override
    protected void onRefreshData() {
        // Cached user info is painted first, so the header shows before either network request
        // returns.
        fillViewData();
        requestVipCard();
        requestVipRights();
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_member_card;
    }


    @OnClick({R.id.lay_go_back, R.id.lay_member_code, R.id.tv_member_agreement, R.id.lay_service_type, R.id.tv_operation_type, R.id.tv_consume_record, R.id.lay_look_equity, R.id.tv_member_record})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.lay_go_back:
                finish();
                break;
            case R.id.lay_look_equity:
                // Index 0 opens the rights details at the first item; grid taps pass their own
                // position instead.
                startActivity(MemberCardDetailsActivity.newIntent(getContext(), 0));
                break;
            case R.id.tv_consume_record:
                startActivity(ExpensesRecordActivity.newIntent(getContext()));
                break;
            case R.id.tv_member_agreement://查看会员协议
                // The agreement page goes through WebStorage with this screen's HTTP tag, and the
                // loading view covers the listener's start-to-finish span.
                WebStorage.goToWebViewActivity(getContext(), getHttpTag(), UrlType.TYPE_5.getStr(), UrlType.TYPE_5.getCode(), new ResultListener() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
                break;
            case R.id.tv_operation_type:
                checkOperationType();
                break;
            case R.id.tv_member_record:
                // Acts only while the record line still shows the open prompt, not an expiry date.
                checkOperationText();
                break;
            case R.id.lay_service_type:
                exchangeVipCard();
                break;
            case R.id.lay_member_code:
                startActivity(MemberCodeActivity.newIntent(getContext()));
                break;
            default:
                break;
        }
    }


    private void initEvent() {
        // Only a true payment result re-reads user info; null and false are ignored.
        LiveEventBus.get("KEY_EVENT_PAY_RESULT", Boolean.class).observe(this, pay -> {
            if (pay == null) return;
            if (!pay) return;
            requestUserInfo();
        });
        // Any non-null order event re-reads user info, whatever its payload.
        LiveEventBus.get("KEY_EVENT_ORDER_REFRESH", Object.class).observe(this, order -> {
            if (order == null) return;
            requestUserInfo();
        });
    }

    private void fillViewData() {
        UserInfo userInfo = CacheInfo.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.userHeader)) {
            GlideUtil.getInstance().showCircleImage(ivHeader.getContext(), ivHeader, userInfo.userHeader, R.mipmap.def_header);
        }
        // Only a vipLevel equal to the COMMON ordinal is treated as common; every other level gets
        // the renewal label, golden background and visible member-code row.
        if (MemberType.COMMON.ordinal() == userInfo.vipLevel) {
            tv_operation_type.setText(VALUE_OPEN);
            lay_member_type.setBackgroundResource(R.mipmap.me_ordinary_member_black_card_bg);
            tv_member_type.setText(MemberType.COMMON.getStr());
            lay_member_code.setVisibility(View.GONE);
        } else {
            tv_operation_type.setText(VALUE_RENEWAL);
            lay_member_type.setBackgroundResource(R.mipmap.me_ordinary_member_golden_card_bg);
            tv_member_type.setText(MemberType.SUPER.getStr());
            lay_member_code.setVisibility(View.VISIBLE);
        }
        String str = VALUE_TEXT;
        // With a non-empty vipDate the prompt is replaced by an expiry line, which also disables
        // the record-line purchase shortcut.
        if (!TextUtils.isEmpty(userInfo.vipDate)) {
            str = "有效期至：" + userInfo.vipDate;
        }
        tv_member_record.setText(str);
        // Stores true only when isAccountAuth is exactly 1; exchangeVipCard unboxes this tag to
        // decide between the redeem dialog and the auth prompt.
        lay_service_type.setTag(userInfo.isAccountAuth == 1);
    }

    // 初始化下方vip权益列表，每页8个
    private void initBottomView(List<Member.Equity> dataList) {
        // With null or empty rights nothing is rebuilt, so the grid and indicator keep whatever
        // they showed before.
        if (dataList == null) return;
        if (dataList.isEmpty()) return;
        Activity context = getContext();
        mAdapter = new MemberCardTypeAdapter(context, dataList);
        mAdapter.setOnItemCallBack(new MemberCardTypeAdapter.CallBack() {
            @Override
            public void onClick(Member.Equity equity, int position) {
                startActivity(MemberCardDetailsActivity.newIntent(getContext(), position));
            }
        });
        gridViewpager.setGVPAdapter(mAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One dot per page of 8 rights, rounded up: 16 rights give 2 pages, 17 give 2 + 1
                // = 3.
                int count = dataList.size() / 8;
                if (dataList.size() % 8 > 0) {
                    count = count + 1;
                }
                return count;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Each page's title is a single dot image that swaps between the focused and
                // unfocused drawables as its page is selected or deselected.
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View view = View.inflate(context, R.layout.layout_single_image, null);
                ImageView ivPoint = view.findViewById(R.id.iv_point);
                ivPoint.setImageResource(R.drawable.shape_circular_point_unfocused);
                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        ivPoint.setImageResource(R.drawable.shape_circular_point_focused);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        ivPoint.setImageResource(R.drawable.shape_circular_point_unfocused);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No sliding indicator is drawn; the dots alone mark the current page.
                return null;
            }
        });
        indicatorContainer.setNavigator(commonNavigator);
        // Keeps dot selection in step with swipes on the grid pager.
        ViewPagerHelper.bind(indicatorContainer, gridViewpager);
    }

    private void checkOperationText() {
        if (TextUtils.isEmpty(tv_member_record.getText())) return;
        String str = tv_member_record.getText().toString();
        if (!VALUE_TEXT.equals(str)) return;
        checkOperationType();
    }

    /**
     * Identifies the payment screen's result in onActivityResult.
     */
    private static int REQUEST_CODE = 1000;

    private void openVip() {
        // The agreement box must be ticked before any plan can be bought; otherwise only a message
        // is shown.
        if (!cb_agreement.isChecked()) {
            showMessage("请勾选《时代猪会员协议》");
            return;
        }
        // The tag is written by the check listener; it stays null when no plan has been checked,
        // e.g. when the plan list came back empty.
        if (rdg_card_type.getTag() == null) return;
        int id = (Integer) rdg_card_type.getTag();
        AppCompatRadioButton button = rdg_card_type.findViewById(id);
        if (button == null) return;
        // The radio button's id was set to the plan id in createVipCardView, so it doubles as the
        // purchase id; the price tag has its currency sign stripped, so "¥199" becomes "199".
        String buyId = String.valueOf(button.getId());
        String money = String.valueOf(button.getTag());
        money = money.replace("¥", "");
        startActivityForResult(VipPayActivity.newIntent(getContext(), buyId, money), REQUEST_CODE);
    }

    private void checkOperationType() {
        // Only requires a non-empty label; whether it reads open or renew, the same purchase flow
        // runs.
        if (TextUtils.isEmpty(tv_operation_type.getText())) return;
        openVip();
    }

    private void exchangeVipCard() {
        // Reads the Boolean written by fillViewData from the user's isAccountAuth.
        boolean isAuth = (boolean) lay_service_type.getTag();
        if (isAuth) {
            showConversionCodeDialog();
        } else {
            showNoPassCertifyDialog("激活会员卡需先账户认证，以保障会员所行使的尊享权益。");
        }
    }

    /**
     * 未认证提示弹窗
     */
    private void showNoPassCertifyDialog(String content) {
        // Single-text dialog whose positive action sends the user to account authentication.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_only_text, null);
        AppCompatTextView tv_content = dialogView.findViewById(R.id.tv_content);
        tv_content.setText(content);
        XDialog xDialog = new XDialog(this);
        xDialog.setView(dialogView, "前往认证", "取消", false, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog dialog) {
                startActivity(NameAuthActivity.newIntent(getContext()));
                // This screen closes after launching authentication, so it is rebuilt from fresh
                // data when opened again.
                finish();
                dialog.cancel();
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                dialog.cancel();
            }
        });
    }

    private void showConversionCodeDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_me_conversion_code, null);
        AppCompatEditText editText = dialogView.findViewById(R.id.edit_conversion_code);
        XDialog xDialog = new XDialog(this);
        // Redeem-code dialog; the dialog is cancelled only after a non-empty code has been
        // submitted, otherwise a prompt asks for the code.
        xDialog.setView(dialogView, "确认兑换", "", true, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog dialog) {
                if (!TextUtils.isEmpty(editText.getText())) {
                    String str = editText.getText().toString();
                    requestExchangeOpenVip(str);
                    dialog.cancel();
                } else {
                    showMessage("请输入兑换码");
                }
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                dialog.cancel();
            }
        });
    }

    private void showConversionResultDialog(String content) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_only_text, null);
        AppCompatTextView tv_content = dialogView.findViewById(R.id.tv_content);
        tv_content.setText(content);
        XDialog xDialog = new XDialog(this);
        xDialog.setView(dialogView, "确定", "", false, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog dialog) {
                // Acknowledging the result re-reads user info so the new membership level and
                // expiry appear.
                dialog.cancel();
                requestUserInfo();
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                dialog.cancel();
            }
        });
    }

    private void requestVipCard() {
        // The start and finish hooks are empty; the refresh spinner is ended only by the rights
        // request.
        VipStorage.requestVipCard(getHttpTag(), new HttpCallBack<List<VipCard>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<List<VipCard>>> response) {
                // The list is handed over as-is; fillVipCardViewData turns null into an empty
                // list.
                List<VipCard> vipCardList = response.body().data;
                fillVipCardViewData(vipCardList);
            }

            @Override
            public void onError(Response<LzyResponse<List<VipCard>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    private void fillVipCardViewData(List<VipCard> vipCards) {
        List<VipCard> cardType;
        // Null or empty input yields no plans: the group is emptied and cardId stays -1.
        if (vipCards == null || vipCards.isEmpty()) {
            cardType = new ArrayList<>();
        } else {
            cardType = vipCards;
        }
        // Reset before the loop because createVipCardView registers each plan's badge into this
        // map.
        mCardType = new LinkedHashMap<>();
        rdg_card_type.removeAllViews();
        // The listener is set before any view is added so the check at the end reaches it; -1
        // means the group was cleared and is ignored.
        rdg_card_type.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                if (checkedId == -1) return;
                // Records the checked plan id for openVip, which looks the button up by this id.
                rdg_card_type.setTag(checkedId);
                if (mCardType == null) return;
                for (AppCompatImageView view : mCardType.values()) {
                    view.setVisibility(View.GONE);
                }
                AppCompatImageView view = mCardType.get(checkedId);
                if (view == null) return;
                view.setVisibility(View.VISIBLE);
            }
        });
        int cardId = -1;
        for (int i = 0; i < cardType.size(); i++) {
            VipCard chooseCardType = cardType.get(i);
            // Label is name, then duration, then the day suffix: name "Gold" with expirationDay 30
            // reads "Gold30" followed by the suffix.
            String vipName = chooseCardType.name + chooseCardType.expirationDay + "天";
            String price = "¥" + chooseCardType.price;
            // Only the first plan starts with its recommend badge visible.
            boolean isShow = (i == 0);
            View view = createVipCardView(chooseCardType.id, vipName, price, isShow);
            rdg_card_type.addView(view);
            // Remembers the first plan's id so it is the one selected by default.
            if (cardId == -1) {
                cardId = chooseCardType.id;
            }
        }
        // Clearing first and then checking the first plan's id passes that id to the listener,
        // which stores it as the tag and shows only its badge.
        rdg_card_type.clearCheck();
        rdg_card_type.check(cardId);
    }

    private View createVipCardView(int id, String vipName, String price, boolean isShow) {
        // Builds one plan row; the caller must have created mCardType, since this writes into it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_rdg_view, null);
        AppCompatTextView tv_recommend = view.findViewById(R.id.tv_recommend);
        AppCompatImageView iv_recommend = view.findViewById(R.id.iv_recommend);
        int visibility = isShow ? View.VISIBLE : View.GONE;
        tv_recommend.setVisibility(visibility);
        iv_recommend.setVisibility(visibility);
        mCardType.put(id, iv_recommend);
        AppCompatRadioButton rdb = view.findViewById(R.id.rdb);
        // Gives the radio button the plan id as its view id, which the group reports as checkedId
        // and openVip uses for findViewById.
        rdb.setId(id);
        // Keeps the price, currency sign included, as the button tag; openVip strips the sign back
        // off.
        rdb.setTag(price);
        AppCompatTextView tv_name = view.findViewById(R.id.tv_name);
        AppCompatTextView tv_price = view.findViewById(R.id.tv_price);
        tv_name.setText(vipName);
        tv_price.setText(price);
        return view;
    }

    private void requestVipRights() {
        VipStorage.requestVipRights(getHttpTag(), new HttpCallBack<List<VipRights>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Ends the refresh on both success and error, so the spinner never stays stuck.
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<VipRights>>> response) {
                List<VipRights> vipCardList = response.body().data;
                fillVipRightsViewData(vipCardList);
            }

            @Override
            public void onError(Response<LzyResponse<List<VipRights>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    private void fillVipRightsViewData(List<VipRights> vipRights) {
        List<VipRights> vipRightsList;
        if (vipRights == null || vipRights.isEmpty()) {
            vipRightsList = new ArrayList<>();
        } else {
            vipRightsList = vipRights;
        }
        // Converts each right into a grid item: id stays, icon becomes the image url and name
        // becomes the text.
        List<Member.Equity> equityList = new ArrayList<>();
        for (VipRights rights : vipRightsList) {
            Member.Equity equity = new Member.Equity();
            equity.id = rights.id;
            equity.url = rights.icon;
            equity.content = rights.name;
            equityList.add(equity);
        }
        // An empty list reaches initBottomView, which returns at once and leaves the grid
        // unchanged.
        initBottomView(equityList);
    }

    private void requestExchangeOpenVip(String code) {
        // The loading view covers the whole redeem request, from start to finish.
        VipStorage.requestExchangeOpenVip(getContext(), getHttpTag(), code, new HttpCallBack<String>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // With no returned name a generic success text is shown; otherwise the returned
                // name is placed inside brackets in the message.
                if (response.body().data == null) {
                    showConversionResultDialog("兑换成功");
                } else {
                    showConversionResultDialog("兑换【" + response.body().data + "】成功");
                }
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    private void requestUserInfo() {
        // Shown here and closed in the callback, since this request has no start or finish hooks.
        showLoadingView();
        MeRemoteStorage.requestUserInfo(getContext(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>() {
            @Override
            public void onResult(MeRemoteStorage.Item item, String error, Object... obj) {
                closeLoadingView();
                // An error is shown, but fillViewData still runs and repaints from the cached user
                // info.
                if (!TextUtils.isEmpty(error)) {
                    showMessage(error);
                }
                fillViewData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment screen's RESULT_OK reloads the whole page; cancels and other requests
        // are ignored.
        if (requestCode != REQUEST_CODE) return;
        if (resultCode != RESULT_OK) return;
        getRefreshLayout().autoRefresh();//自动刷新加载
    }

}
