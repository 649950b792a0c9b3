/*
 * Shows one goods item for either group buying or single buying. Each refresh starts three
 * independent requests, for the detail, the open groups and the merchant, and each reply fills its
 * own cards. The detail is kept in loadedGoodsDetail and as JSON in SharedPreferences; the pay
 * flow reads the field and sharing reads the stored copy, so neither does anything before the
 * detail arrives. Buying from the bottom bar, joining a listed group and picking a team on the
 * team list page all end in goToPayPage. A team picked before the detail loads is parked in
 * teamOrderNo and replayed once the detail is filled.
 */
package com.app.pig.home.mall.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.RefreshActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.library.utils.FastJsonUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.utils.PhoneUtil;
import com.app.library.utils.SPUtils;
import com.app.library.widget.TextViewTimer;
import com.app.library.widget.XDialog;
import com.app.library.widget.banner.BannerUtil;
import com.app.library.widget.webview.WebConfig;
import com.app.library.widget.webview.XWebView;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.storage.enums.ShelfStatus;
import com.app.pig.common.storage.goods.GoodsStorage;
import com.app.pig.common.storage.goods.GroupStorage;
import com.app.pig.common.storage.goods.bean.GoodsDetail;
import com.app.pig.common.storage.goods.bean.GroupList;
import com.app.pig.common.storage.merchant.MerchantStorage;
import com.app.pig.common.storage.merchant.bean.Merchant;
import com.app.pig.common.storage.order.OrderStorage;
import com.app.pig.common.utils.AppletsUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.business.BusinessActivity;
import com.app.pig.home.mall.goods.bean.Combo;
import com.app.pig.home.mall.goods.bean.UseRules;
import com.app.pig.home.mall.pay.GoodsPayActivity;
import com.app.pig.home.mall.pay.bean.PayItem;
import com.app.pig.home.mall.team.JoinTeamListActivity;
import com.app.pig.home.mall.widget.TeamHeaderView;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.me.order.my.MyOrderActivity;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Activity:商品详情</p>
 */
public class GoodsDetailActivity extends RefreshActivity {

    /**
     * Extras read back by getGoodsId and getGoodsType; newIntent writes both, and the order type
     * travels as its int code.
     */
    public static final String KEY_GOODS_ID = "KEY_GOODS_ID";
    public static final String KEY_ORDER_TYPE = "KEY_ORDER_TYPE";
    /**
     * An instance field rather than a static one, used only as the SharedPreferences key by
     * setGoodsDetailData and getGoodsDetailData.
     */
    public final String KEY_GOODS_DETAIL = "KEY_GOODS_DETAIL";
    /**
     * Result extras expected from the team list page; onActivityResult acts only when the order
     * number is non-empty.
     */
    public static final String KEY_TEAM_ORDER_NO = "KEY_TEAM_ORDER_NO";
    public static final String KEY_TEAM_GROUP_ID = "KEY_TEAM_GROUP_ID";
    /**
     * Request code for the pay page and the unpaid-order list; a RESULT_OK return reruns the whole
     * refresh.
     */
    public static final int KEY_REFRESH_CODE = 1000;
    /**
     * Request code for the team list page, whose RESULT_OK reply carries the chosen team's order
     * number.
     */
    public static final int KEY_TEAM_REQUEST_CODE = 1001;

    /**
     * The type given here decides whether the share icon shows, which bottom buttons appear,
     * whether groups are requested and which variant the detail and merchant queries use.
     */
    public static Intent newIntent(Context context, int goodsId, OrderType type) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(KEY_GOODS_ID, goodsId);
        intent.putExtra(KEY_ORDER_TYPE, type.getCode());
        return intent;
    }

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.lay_goods_detail)
    CardView lay_goods_detail;
    @BindView(R.id.tv_price)
    AppCompatTextView tv_price;
    @BindView(R.id.tv_money)
    AppCompatTextView tv_money;
    @BindView(R.id.tv_goods_name)
    AppCompatTextView tv_goods_name;
    @BindView(R.id.tv_stock_num)
    AppCompatTextView tv_stock_num;
    @BindView(R.id.tv_group_num)
    AppCompatTextView tv_group_num;
    @BindView(R.id.tv_group_total_num)
    AppCompatTextView tv_group_total_num;

    @BindView(R.id.lay_bottom_box)
    LinearLayout lay_bottom_box;
    @BindView(R.id.lay_group_buy)
    LinearLayout lay_group_buy;
    @BindView(R.id.lay_single_buy)
    LinearLayout lay_single_buy;
    @BindView(R.id.iv_team_info)
    AppCompatImageView iv_team_info;
    @BindView(R.id.tv_off_shelf)
    AppCompatTextView tv_off_shelf;
    @BindView(R.id.tv_group_price)
    AppCompatTextView tv_group_price;
    @BindView(R.id.tv_single_price)
    AppCompatTextView tv_single_price;
    @BindView(R.id.iv_share)
    AppCompatImageView iv_share;

    @BindView(R.id.lay_team_container)
    CardView lay_team_container;
    @BindView(R.id.lay_team_info)
    CardView lay_team_info;
    @BindView(R.id.lay_group_list)
    LinearLayout lay_group_list;

    @BindView(R.id.lay_package_info)
    CardView lay_package_info;
    @BindView(R.id.lay_parent_level)
    LinearLayout lay_parent_level;
    @BindView(R.id.tv_more)
    AppCompatTextView tv_more;

    @BindView(R.id.lay_use_time)
    CardView lay_use_time;
    @BindView(R.id.lay_group_goods_use_time)
    LinearLayout lay_group_goods_use_time;
    @BindView(R.id.tv_group_goods_use_time)
    AppCompatTextView tv_group_goods_use_time;
    @BindView(R.id.v_divider)
    View v_divider;
    @BindView(R.id.lay_alone_buy_goods_use_time)
    LinearLayout lay_alone_buy_goods_use_time;
    @BindView(R.id.tv_alone_buy_goods_use_time)
    AppCompatTextView tv_alone_buy_goods_use_time;

    @BindView(R.id.webView)
    XWebView webView;
    @BindView(R.id.lay_rule_info)
    CardView lay_rule_info;
    @BindView(R.id.tv_title)
    AppCompatTextView tv_title;
    @BindView(R.id.lay_content)
    LinearLayout lay_content;

    @BindView(R.id.lay_merchant)
    CardView lay_merchant;
    @BindView(R.id.lay_shop)
    LinearLayout lay_shop;
    @BindView(R.id.iv_merchant_url)
    AppCompatImageView iv_shop_url;
    @BindView(R.id.tv_merchant_name)
    AppCompatTextView tv_shop_name;
    @BindView(R.id.tv_shop_num)
    AppCompatTextView tv_shop_num;
    @BindView(R.id.tv_shop_address)
    AppCompatTextView tv_shop_address;
    @BindView(R.id.tv_shop_distance)
    AppCompatTextView tv_shop_distance;
    @BindView(R.id.iv_shop_phone)
    AppCompatImageView iv_shop_phone;

    @BindView(R.id.lay_shop_businesses)
    LinearLayout lay_shop_businesses;
    @BindView(R.id.iv_collect)
    AppCompatImageView iv_collect;
    @BindView(R.id.tv_collect)
    AppCompatTextView tv_collect;
    @BindView(R.id.lay_group_url)
    TeamHeaderView lay_group_url;
    /**
     * Besides being clickable, this view's tag holds the merchant id set in fillMerchantViewData,
     * which getMerchantId reads back.
     */
    @BindView(R.id.lay_store)
    LinearLayout lay_store;

    /**
     * Set only in fillGoodsDetailViewData from a non-null detail; goToPayPage and onActivityResult
     * treat null as not loaded yet.
     */
    private GoodsDetail loadedGoodsDetail;

    /**
     * A team order that came back before the detail had loaded; it goes to the pay page once the
     * detail has.
     */
    private String teamOrderNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_goods_detail;
    }

    @Override
    protected void initUI() {
        // Sharing is offered only outside single-buy mode, so the icon is hidden once at setup.
        if (getGoodsType() == OrderType.SINGLE) {
            iv_share.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Loading goes through the refresh layout rather than calling the requests directly;
        // onRefreshData holds the requests.
        getRefreshLayout().autoRefresh();
    }

    /**
     * The three requests may finish in any order. Only the merchant request calls refreshComplete,
     * so the indicator stops when that one ends, whatever the other two are doing.
     */
    @Override
    protected void onRefreshData() {
        //请求商品详情
        requestGoodsDetail();
        //请求拼团列表数据
        requestGroupList();
        //查询户主商店信息
        requestMerchantInfo();
    }

    @OnClick({R.id.iv_back, R.id.lay_group_buy, R.id.lay_single_buy, R.id.tv_look_all, R.id.lay_collect,
            R.id.lay_store, R.id.lay_service, R.id.iv_share})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.lay_collect:
                // The collect state is taken from the label text that requestIsCollect sets; any
                // text other than the uncollected wording sends the cancel request.
                if (!TextUtils.isEmpty(Attribute.token)) {
                    //如果关键字为“收藏”表示未收藏
                    if ("收藏".equals(tv_collect.getText().toString())) {
                        requestCollect();
                    } else {
                        requestCancelCollect();
                    }
                } else {
                    showMessage("请先登录！");
                }
                break;
            case R.id.lay_group_buy:
                // Buying needs a token; without one the login page opens and this click does
                // nothing more.
                if (TextUtils.isEmpty(Attribute.token)) {
                    startActivity(LoginActivity.newIntent(getContext()));
                    return;
                }
                // No order number exists yet, so the pay page gets null and goToPayPage picks the
                // id and price from the chosen type.
                goToPayPage(null, OrderType.GROUP);
                break;
            case R.id.lay_single_buy:
                if (TextUtils.isEmpty(Attribute.token)) {
                    startActivity(LoginActivity.newIntent(getContext()));
                    return;
                }
                goToPayPage(null, OrderType.SINGLE);
                break;
            // Opens the full team list for a result; the chosen team returns to onActivityResult
            // under KEY_TEAM_REQUEST_CODE.
            case R.id.tv_look_all:
                if (TextUtils.isEmpty(Attribute.token)) {
                    startActivity(LoginActivity.newIntent(getContext()));
                    return;
                }
                //进入所有拼团列表页面
                startActivityForResult(JoinTeamListActivity.newIntent(getContext(), getGoodsId()), KEY_TEAM_REQUEST_CODE);
                break;
            case R.id.lay_store:
                // The id stays -1 until fillMerchantViewData tags lay_store, so this click only
                // navigates after a non-null merchant reply.
                if (getMerchantId() > 0) {
                    //进入店铺详情
                    startActivity(BusinessActivity.newIntent(getContext(), getMerchantId()));
                } else {
                    showMessage("获取店铺信息失败");
                }
                break;
            case R.id.lay_service:
                PhoneUtil.dial(getContext(), "0000-00000000");
                break;
        }
    }

    private int getGoodsId() {
        // Returns 0 when the extra is missing.
        return getIntent().getIntExtra(KEY_GOODS_ID, 0);
    }

    private OrderType getGoodsType() {
        // A missing extra gives code 0, and whatever getStatusEnum returns for that code decides
        // which branches apply.
        return OrderType.getStatusEnum(getIntent().getIntExtra(KEY_ORDER_TYPE, 0));
    }

    private void setMerchantId(int merchantId) {
        // The id is kept as the view's tag rather than in a field; getMerchantId casts it back to
        // int.
        lay_store.setTag(merchantId);
    }

    private int getMerchantId() {
        // -1 stands for no merchant yet; the store click treats any value not above 0 as missing.
        if (lay_store.getTag() == null) {
            return -1;
        }

        // The cast relies on setMerchantId being the only code that tags lay_store, always with an
        // int.
        return (int) lay_store.getTag();
    }

    /**
     * The whole detail is stored as JSON in SharedPreferences under a fixed key, so opening
     * another goods page overwrites it; share always reads the last detail stored.
     */
    private void setGoodsDetailData(GoodsDetail goodsDetail) {
        // Written on every successful detail reply, before any view is filled.
        SPUtils.putString(getContext(), KEY_GOODS_DETAIL, FastJsonUtil.toJson(goodsDetail));
    }

    private GoodsDetail getGoodsDetailData() {
        // Returns whatever FastJsonUtil produces for the stored string; share stops when that is
        // null.
        String value = SPUtils.getString(getContext(), KEY_GOODS_DETAIL);
        return FastJsonUtil.fromJson(value, GoodsDetail.class);
    }

    /**
     * Builds one preview row for an open group: the owner's avatar and nickname, how many people
     * are still missing, a countdown to the group's end, and a join button that places a group-buy
     * order.
     */
    private View createGroupView(GroupList.Item item) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_group_list_small, null);
        AppCompatImageView ivGoodsUrl = view.findViewById(R.id.iv_goods_url);
        AppCompatTextView tvName = view.findViewById(R.id.tv_name);
        AppCompatTextView tvDifferNum = view.findViewById(R.id.tv_differ_num);
        TextViewTimer tvTime = view.findViewById(R.id.tv_time);
        AppCompatTextView tvGoGroup = view.findViewById(R.id.tv_go_group);

        // Falls back to def_header when the portrait cannot be shown.
        GlideUtil.getInstance().showCircleImage(getContext(), ivGoodsUrl, item.portrait, R.mipmap.def_header);
        tvName.setText(ValueUtil.toString(item.nickName));
        String differNum = "还差" + item.lastPeopleNum + "人成团";
        // The positions of 差 and 人 are passed as the span bounds; for lastPeopleNum 2 the text is
        // 还差2人成团, giving 1 and 3.
        tvDifferNum.setText(ValueUtil.toSpanText(differNum, differNum.indexOf("差"), differNum.indexOf("人"), Color.parseColor("#FFF66F4B")));
        // The countdown is keyed by the group id and counts down from the time left until
        // lastTime; when it ends, the text becomes 已结束.
        tvTime.setCountDownText("剩余", "")
                .setCacheId(String.valueOf(item.groupId))
                .setCloseKeepCountDown(false)
                .setShowFormatTime(true)
                .setOnCountDownFinishListener(() -> tvTime.setText("已结束"))
                .startCountDown(ValueUtil.getRemainingTime(item.lastTime));
        // The group id rides on the button's tag so the listener can read it back; createOrder
        // sends it along with this page's goods id.
        tvGoGroup.setTag(item.groupId);
        tvGoGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int groupId = (int) v.getTag();
                createOrder(getGoodsId(), groupId);
            }
        });

        return view;
    }

    /**
     * Draws one package as its title plus a row per item; combo.items must be non-null, which
     * fillPackageData ensures by always creating the list.
     */
    private View getComboContainerView(Combo combo) {
        View view = getNewView(R.layout.item_rcv_my_order_combo_container);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        LinearLayout layChildLevel = view.findViewById(R.id.lay_child_level);

        tvTitle.setText(combo.title);
        for (Combo.Item item : combo.items) {
            layChildLevel.addView(getComboContentView(item.name, item.num, item.price));
        }
        return view;
    }


    /**
     * Joins the name and the bracketed amount on one line, with the price in its own view.
     */
    private View getComboContentView(String title, String num, String price) {
        View view = getNewView(R.layout.item_rcv_my_order_combo_content);
        AppCompatTextView tvContent = view.findViewById(R.id.tv_content);
        AppCompatTextView tvPrice = view.findViewById(R.id.tv_price);

        // The grey hint colour starts at the first '(' and runs to the end. For title A and num
        // (2份) the content is A(2份), and the span covers (2份).
        String content = title + num;

        int startIndex = content.indexOf("(");
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_hint)), startIndex, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(ss);
        tvPrice.setText(price);
        return view;
    }

    private View getNewView(int viewId) {
        return LayoutInflater.from(getContext()).inflate(viewId, null);
    }

    /**
     * Splits on the full-width colon. Exactly two parts put the label, with its colon restored, in
     * the title view and the rest in the content view. Any other count, such as a line with no
     * full-width colon, leaves the title view untouched and shows the whole string as content.
     */
    private View getUseView(String str) {
        View view = getNewView(R.layout.item_rcv_my_order_multi_text);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        AppCompatTextView tvContent = view.findViewById(R.id.tv_content);

        String[] split = str.split("：");
        if (split.length == 2) {
            String title = split[0] + "：";
            String content = split[1];
            tvTitle.setText(title);
            tvContent.setText(content);
        } else {
            tvContent.setText(str);
        }

        return view;
    }

    private void share() {
        // Returns quietly when nothing has been stored yet or the stored JSON cannot be parsed.
        final GoodsDetail goodsDetail = getGoodsDetailData();
        if (goodsDetail == null) {
            return;
        }

        // The card image is whatever splitImgUrls returns for the stored imgUrl field.
        String imgUrl = ValueUtil.splitImgUrls(goodsDetail.imgUrl);
        // The card always shows sellingPrice, the group price, whatever type this page was opened
        // with.
        String value = String.valueOf(goodsDetail.sellingPrice);
        AppletsUtil.ViewData viewData = AppletsUtil.getViewData(goodsDetail.productName, value, goodsDetail.productDesc, imgUrl);

        // The mini-program path is built from groupActivityId and this page's order type.
        String path = ValueUtil.getGoodsDetailShareUrl(goodsDetail.groupActivityId, getGoodsType());
        // The loading view lasts from onStart to onCompleted. Success needs no action here, and a
        // failure shows its message.
        WXHelp.shareToMini(getContext(), viewData.title, viewData.description, viewData.imgUrl, new WXShare.SendCallBack() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onSuccess(File imgFile, byte[] imgArray) {

            }

            @Override
            public void onFail(String errMsg) {
                showMessage(errMsg);
            }

            @Override
            public void onCompleted() {
                closeLoadingView();
            }

        }, path);
    }

    /**
     * 填充轮播图
     *
     * @param goodsDetail
     */
    private void fillBannerData(GoodsDetail goodsDetail) {
        List<Object> urlList = new ArrayList<>();
        // An empty image list still gets one empty entry, so the banner is given one page rather
        // than none.
        List<String> imgList = ValueUtil.splitImgUrlList(goodsDetail.imgUrl);
        if (imgList.isEmpty()) {
            urlList.add("");
        } else {
            urlList.addAll(imgList);
        }

        // 设置轮播图、指示器及文字说明
        BannerUtil.config(banner, urlList);
        banner.setIndicatorMargin(0, ValueUtil.dpToPx(getContext(), 15f), 0, ValueUtil.dpToPx(getContext(), 57.5f));
        banner.setIndicatorGravity(7);
        banner.start();
        BannerUtil.startPlay(banner);
    }

    /**
     * 填充商品数据
     *
     * @param goodsDetail
     */
    private void fillGoodsData(GoodsDetail goodsDetail) {
        lay_goods_detail.setVisibility(View.VISIBLE);
        // The large price is price, the single-buy price, with shrinkDecimals applied; marketPrice
        // is shown beside it with a ¥ prefix.
        tv_price.setText(ValueUtil.shrinkDecimals(String.valueOf(goodsDetail.price), true));
        tv_money.setText("¥" + goodsDetail.marketPrice);
        tv_goods_name.setText(ValueUtil.toString(goodsDetail.productName));
        String text = "已售出 " + goodsDetail.quantitySold;
        tv_stock_num.setText(ValueUtil.toString(text));

        // The bottom bar is shown, but its buttons stay as laid out until the branches below
        // reveal them.
        lay_bottom_box.setVisibility(View.VISIBLE);
        // In group mode the group size shows. If the item is on shelf, both buttons appear, group
        // at sellingPrice and single at price; otherwise only the off-shelf label does. Single
        // mode shows the single button or the off-shelf label. Any other type shows neither.
        if (getGoodsType() == OrderType.GROUP) {
            tv_group_num.setVisibility(View.VISIBLE);
            tv_group_num.setText(ValueUtil.toString(goodsDetail.groupPeople + "人团"));
            ShelfStatus status = ShelfStatus.getStatusEnum(goodsDetail.shelvesStatus);
            if (status == ShelfStatus.ON) {
                lay_group_buy.setVisibility(View.VISIBLE);
                lay_single_buy.setVisibility(View.VISIBLE);
                tv_group_price.setText("¥" + goodsDetail.sellingPrice);
                tv_single_price.setText("¥" + goodsDetail.price);
            } else {
                tv_off_shelf.setVisibility(View.VISIBLE);
            }
        } else if (getGoodsType() == OrderType.SINGLE) {
            ShelfStatus status = ShelfStatus.getStatusEnum(goodsDetail.shelvesStatus);
            if (status == ShelfStatus.ON) {
                lay_single_buy.setVisibility(View.VISIBLE);
                tv_single_price.setText("¥" + goodsDetail.price);
            } else {
                tv_off_shelf.setVisibility(View.VISIBLE);
            }
        }
        // The process image is the group one for GROUP and the single one for every other type.
        int res = getGoodsType() == OrderType.GROUP ? R.mipmap.mall_group_process_bg : R.mipmap.mall_single_process_bg;
        GlideUtil.getInstance().showImage(getContext(), iv_team_info, res);
        iv_team_info.setVisibility(View.VISIBLE);
    }

    /**
     * 填充商品套餐数据
     *
     * @param goodsDetail
     */
    private void fillPackageData(GoodsDetail goodsDetail) {
        // With no packages the card keeps its laid-out visibility and nothing else runs.
        if (goodsDetail.productPackageVos == null || goodsDetail.productPackageVos.isEmpty()) {
            return;
        }

        lay_package_info.setVisibility(View.VISIBLE);

        // Each package becomes one Combo with its sku rows. A package without skus still gets an
        // empty items list, so its card shows only the title.
        final Combo packageCombo = new Combo();
        packageCombo.itemList = new ArrayList<>();
        for (GoodsDetail.PackageItem item : goodsDetail.productPackageVos) {
            final Combo itemCombo = new Combo();
            itemCombo.title = item.name;
            itemCombo.items = new ArrayList<>();
            if (item.skuIns != null && !item.skuIns.isEmpty()) {
                for (GoodsDetail.PackageItem.Item skuItem : item.skuIns) {
                    Combo.Item comboItem = new Combo.Item();
                    comboItem.name = skuItem.skuName;
                    // The bracket is what getComboContentView greys from: stock 2 and unit 份 give
                    // (2份).
                    comboItem.num = "(" + skuItem.stock + skuItem.unit + ")";
                    comboItem.price = String.valueOf(skuItem.price);
                    itemCombo.items.add(comboItem);
                }
            }
            packageCombo.itemList.add(itemCombo);
        }

        // In the collapsed state only the first package is drawn; the more link appears only when
        // there are at least two.
        lay_parent_level.removeAllViews();
        Combo itemCombo = packageCombo.itemList.get(0);
        lay_parent_level.addView(getComboContainerView(itemCombo));
        tv_more.setVisibility(packageCombo.itemList.size() > 1 ? View.VISIBLE : View.GONE);
        // Expanding redraws every package, including the first, and hides the link. It stays
        // expanded until the next fill rebuilds the collapsed view.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_more.setVisibility(View.GONE);
                lay_parent_level.removeAllViews();
                for (Combo itemCombo : packageCombo.itemList) {
                    lay_parent_level.addView(getComboContainerView(itemCombo));
                }
            }
        });
    }

    private void fillUseTime(GoodsDetail goodsDetail) {
        // Group lines come from useStartDate, useEndDate and useTimes; the end date is added only
        // when a start date exists.
        UseRules groupUseRules = new UseRules();
        groupUseRules.title = "拼团商品";
        groupUseRules.listData = new ArrayList<>();
        if (!TextUtils.isEmpty(goodsDetail.useStartDate)) {
            String str = "有效时间：" + goodsDetail.useStartDate;
            if (!TextUtils.isEmpty(goodsDetail.useEndDate)) {
                str += "至" + goodsDetail.useEndDate;
            }
            groupUseRules.listData.add(str);
        }
        if (!TextUtils.isEmpty(goodsDetail.useTimes)) {
            String str = "使用时间：" + goodsDetail.useTimes;
            groupUseRules.listData.add(str);
        }
        // A section is shown only when it has at least one line, and its old rows are cleared
        // before the new ones are added.
        if (!groupUseRules.listData.isEmpty()) {
            tv_group_goods_use_time.setText(groupUseRules.title);
            tv_group_goods_use_time.setVisibility(View.VISIBLE);
            lay_group_goods_use_time.setVisibility(View.VISIBLE);

            lay_group_goods_use_time.removeAllViews();
            for (final String text : groupUseRules.listData) {
                lay_group_goods_use_time.addView(getUseView(text));
            }
        }

        UseRules singleUseRules = new UseRules();
        singleUseRules.title = "单独买商品";
        singleUseRules.listData = new ArrayList<>();
        // When type is 1 the validity line is built from dueDays, so dueDays 30 gives
        // 有效时间：购买即日起30天内有效. Any other type uses the product's own start and end dates, with the
        // end added only after a start.
        if (goodsDetail.type == 1) {
            String str = "有效时间：购买即日起" + goodsDetail.dueDays + "天内有效";
            singleUseRules.listData.add(str);
        } else {
            if (!TextUtils.isEmpty(goodsDetail.useStartDateByProduct)) {
                String str = "有效时间：" + goodsDetail.useStartDateByProduct;
                if (!TextUtils.isEmpty(goodsDetail.useEndDateByProduct)) {
                    str += "至" + goodsDetail.useEndDateByProduct;
                }
                singleUseRules.listData.add(str);
            }
        }

        // The single-buy usage time is added whatever the type.
        if (!TextUtils.isEmpty(goodsDetail.useTimesBySolo)) {
            String str = "使用时间：" + goodsDetail.useTimesBySolo;
            singleUseRules.listData.add(str);
        }

        if (!singleUseRules.listData.isEmpty()) {
            tv_alone_buy_goods_use_time.setText(singleUseRules.title);
            tv_alone_buy_goods_use_time.setVisibility(View.VISIBLE);
            lay_alone_buy_goods_use_time.setVisibility(View.VISIBLE);

            lay_alone_buy_goods_use_time.removeAllViews();
            for (final String text : singleUseRules.listData) {
                lay_alone_buy_goods_use_time.addView(getUseView(text));
            }
        }

        // These checks read the visibility set just above. The divider needs both sections
        // visible, and the card shows when at least one is.
        if (lay_group_goods_use_time.getVisibility() == View.VISIBLE && lay_alone_buy_goods_use_time.getVisibility() == View.VISIBLE) {
            v_divider.setVisibility(View.VISIBLE);
        }
        if (lay_group_goods_use_time.getVisibility() == View.VISIBLE || lay_alone_buy_goods_use_time.getVisibility() == View.VISIBLE) {
            lay_use_time.setVisibility(View.VISIBLE);
        } else {
            lay_use_time.setVisibility(View.GONE);
        }
    }

    /**
     * 填充使用规则数据
     *
     * @param goodsDetail
     */
    private void fillUseRulesData(GoodsDetail goodsDetail) {
        // Rule lines are gathered first; the card and the web view are filled only when at least
        // one exists.
        UseRules useRules = new UseRules();
        useRules.title = "使用规则";
        useRules.listData = new ArrayList<>();

        // instructionsForUse gets a 使用规则： label so getUseView splits it into title and content;
        // rulesOfUse is added as it is.
        if (!TextUtils.isEmpty(goodsDetail.instructionsForUse)) {
            String str = "使用规则：" + goodsDetail.instructionsForUse;
            useRules.listData.add(str);
        }
        if (!TextUtils.isEmpty(goodsDetail.rulesOfUse)) {
            useRules.listData.add(goodsDetail.rulesOfUse);
        }

        // With no rule lines the method returns before loading the web view, so productDesc is
        // loaded only when a rule line exists.
        if (useRules.listData == null || useRules.listData.isEmpty()) {
            return;
        }

        tv_title.setText(ValueUtil.toString(useRules.title));
        lay_rule_info.setVisibility(View.VISIBLE);
        lay_content.removeAllViews();
        for (final String text : useRules.listData) {
            lay_content.addView(getUseView(text));
        }

        WebConfig.loadUrl(webView, goodsDetail.productDesc);
    }

    /**
     * 填充商品详情数据
     *
     * @param goodsDetail
     */
    private void fillGoodsDetailViewData(GoodsDetail goodsDetail) {
        // A reply whose data is null leaves the page and loadedGoodsDetail as they were.
        if (goodsDetail == null) {
            return;
        }

        // Both copies are set before the fills. loadedGoodsDetail must be set before the pending
        // team order below is replayed, because goToPayPage returns early while it is null.
        setGoodsDetailData(goodsDetail);
        loadedGoodsDetail = goodsDetail;
        fillBannerData(goodsDetail);
        fillGoodsData(goodsDetail);
        fillPackageData(goodsDetail);
        fillUseTime(goodsDetail);
        fillUseRulesData(goodsDetail);
        // A team order that came back from the team list before the detail is replayed here, and
        // the page then closes, leaving the pay page in its place.
        if (teamOrderNo != null) {
            goToPayPage(teamOrderNo, OrderType.GROUP);
            finish();
        }
    }

    /**
     * 填充拼团列表数据
     *
     * @param groupList
     */
    private void fillGroupListViewData(GroupList groupList) {
        // Old rows are removed first so that a refresh does not stack them.
        lay_group_list.removeAllViews();

        // With no groups the container card gets the normal colour, and the team info card keeps
        // whatever visibility it had.
        if (groupList == null || groupList.records == null || groupList.records.isEmpty()) {
            lay_team_container.setCardBackgroundColor(getResources().getColor(R.color.color_card_view_normal));
            return;
        }

        // With at least one group the container switches to the pressed colour and the team info
        // card is shown.
        lay_team_container.setCardBackgroundColor(getResources().getColor(R.color.color_card_view_pressed));
        lay_team_info.setVisibility(View.VISIBLE);

        // index counts from 1, so the fourth record is skipped. With the page size of 4 that
        // requestGroupList asks for, at most three rows are drawn.
        int index = 0;
        for (final GroupList.Item item : groupList.records) {
            index++;
            if (index == 4) {
                continue;
            }
            lay_group_list.addView(createGroupView(item));
        }
    }

    /**
     * 填充商家数据
     *
     * @param merchant
     */
    private void fillMerchantViewData(Merchant merchant) {
        if (merchant == null) {
            return;
        }

        // The id must be tagged before requestIsCollect runs, because that request reads it
        // through getMerchantId.
        setMerchantId(merchant.merchantId);
        this.requestIsCollect();

        // The merchant card and the store bar appear only after a non-null merchant reply.
        lay_merchant.setVisibility(View.VISIBLE);
        lay_shop_businesses.setVisibility(View.VISIBLE);
        GlideUtil.getInstance().showRoundedImage(getContext(), iv_shop_url, ValueUtil.splitImgUrls(merchant.facadeImg), ImageUtil.getRoundedImageVal());
        // The image view is hidden when facadeImg is empty.
        iv_shop_url.setVisibility(TextUtils.isEmpty(merchant.facadeImg) ? View.GONE : View.VISIBLE);
        tv_shop_name.setText(ValueUtil.toString(merchant.name));
        tv_shop_address.setText(ValueUtil.toString(merchant.addressDetail));
        // hotPosition and distance are joined as, for example, A | 1.2km.
        final String distance = merchant.hotPosition + " | " + merchant.distance + "km";
        tv_shop_distance.setText(ValueUtil.toString(distance));
        // lay_shop keeps its own copy of the id as a tag, and its listener opens the store from
        // that tag.
        lay_shop.setTag(merchant.merchantId);
        lay_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                //进入店铺详情页面
                startActivity(BusinessActivity.newIntent(getContext(), (int) v.getTag()));
            }
        });
        // The number rides on the icon's tag for the dial listener, and the icon hides when
        // contactPhone is empty.
        iv_shop_phone.setTag(ValueUtil.toString(merchant.contactPhone));
        iv_shop_phone.setVisibility(TextUtils.isEmpty(merchant.contactPhone) ? View.GONE : View.VISIBLE);
        iv_shop_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                PhoneUtil.dial(getContext(), (String) v.getTag());
            }
        });
    }


    /**
     * 请求商品详情
     */
    private void requestGoodsDetail() {
        // A failure only shows a message; the views keep their earlier content, and ending the
        // refresh is left to the merchant request.
        GoodsStorage.request(getContext(), getHttpTag(), getGoodsId(), getGoodsType(), new HttpCallBack<GoodsDetail>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<GoodsDetail>> response) {
                // A null data field is passed on, and fillGoodsDetailViewData ignores it.
                final GoodsDetail goodsDetail = response.body().data;
                fillGoodsDetailViewData(goodsDetail);
            }

            @Override
            public void onError(Response<LzyResponse<GoodsDetail>> response) {
                final String message = NetErrUtil.parse(response);
                showMessage(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void requestGroupList() {
        // Single-buy pages never request groups, so the team cards keep their laid-out state.
        if (getGoodsType() == OrderType.SINGLE) {
            return;
        }
        // Asks for page 1 with 4 records for this goods id.
        GroupStorage.request(getContext(), getHttpTag(), 1, 4, getGoodsId(), new HttpCallBack<GroupList>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<GroupList>> response) {
                final GroupList groupList = response.body().data;
                fillGroupListViewData(groupList);
            }

            @Override
            public void onError(Response<LzyResponse<GroupList>> response) {
                final String message = NetErrUtil.parse(response);
                showMessage(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 查询户主商店信息
     */
    public void requestMerchantInfo() {
        // Queried by order type and goods id; -1 is passed as the last argument as it stands.
        MerchantStorage.withFightTogether(getContext(), getHttpTag(), getGoodsType(), getGoodsId(), -1, new HttpCallBack<Merchant>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<Merchant>> response) {
                // A null merchant leaves the store id unset, so the store click reports failure
                // and no collect state is fetched.
                final Merchant merchant = response.body().data;
                fillMerchantViewData(merchant);
            }

            @Override
            public void onError(Response<LzyResponse<Merchant>> response) {
                final String message = NetErrUtil.parse(response);
                showMessage(message);
            }

            @Override
            public void onFinish() {
                // This is the only place that ends the refresh, and it runs after success or error
                // alike.
                refreshComplete();
            }
        });
    }

    /**
     * 查询收藏状态
     */
    public void requestIsCollect() {
        // Callers run this only after the merchant id is tagged, and again after each successful
        // collect or cancel.
        MerchantStorage.requestIsCollect(getHttpTag(), getMerchantId(), new HttpCallBack<Boolean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<Boolean>> response) {
                final Boolean isCollect = response.body().data;
                // A null answer leaves the label and icon as they are.
                if (isCollect == null) {
                    return;
                }

                // The label set here is the text the collect click compares against to choose
                // between collecting and cancelling.
                if (isCollect) {
                    tv_collect.setText("已收藏");
                    GlideUtil.getInstance().showImage(getContext(), iv_collect, R.mipmap.mall_collect_pressed_icon);
                } else {
                    tv_collect.setText("收藏");
                    GlideUtil.getInstance().showImage(getContext(), iv_collect, R.mipmap.mall_collect_normal_icon);
                }
            }

            @Override
            public void onError(Response<LzyResponse<Boolean>> response) {
                final String message = NetErrUtil.parse(response);
                showMessage(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 收藏
     */
    public void requestCollect() {
        // A loading view covers the request from start to finish.
        MerchantStorage.requestCollect(getHttpTag(), getMerchantId(), new HttpCallBack<String>() {

            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // Success re-reads the state from the server instead of flipping the label
                // locally.
                requestIsCollect();
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                final String message = NetErrUtil.parse(response);
                showMessage(message);
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }
        });
    }

    /**
     * 取消收藏
     */
    public void requestCancelCollect() {
        MerchantStorage.requestCancelCollect(getHttpTag(), getMerchantId(), new HttpCallBack<String>() {

            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // Same re-read as after collecting, so the label follows the server's answer.
                requestIsCollect();
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                final String message = NetErrUtil.parse(response);
                showMessage(message);
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }
        });
    }

    private void createOrder(int productId, int groupId) {
        // Places a group-buy order for this goods id and the group id given as the last argument;
        // the returned order number goes straight to the pay page.
        OrderStorage.requestGroupBuyOrder(getContext(), getHttpTag(), productId, 1, new HttpCallBack<String>() {

            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                final String orderNo = response.body().data;
                // goToPayPage returns without action if the detail has not loaded, so in that case
                // a successful order opens nothing.
                goToPayPage(orderNo, OrderType.GROUP);

            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                final String message = NetErrUtil.parse(response);
                // An error message containing 未付款 opens the reminder dialog instead of a toast,
                // offering the unpaid orders.
                if (message.contains("未付款")) {
                    showRemindDialog(message);
                    return;
                }
                showMessage(message);
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }
        }, groupId);
    }

    /**
     * 前去支付提醒弹框
     */
    private void showRemindDialog(String msg) {
        // The server's message is shown as the dialog body.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_only_text, null);
        AppCompatTextView tvContent = inflate.findViewById(R.id.tv_content);
        tvContent.setText(msg);
        // The positive button opens the order list filtered to WAIT_PAY for a result, so a
        // RESULT_OK return refreshes this page; the negative button only closes the dialog.
        new XDialog(getContext())
                .setView(inflate, "去看看", "关闭", false, new XDialog.ResultBack() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        dialog.cancel();
                        startActivityForResult(MyOrderActivity.newIntent(getContext(), MyOrderStatus.WAIT_PAY), KEY_REFRESH_CODE);
                    }

                    @Override
                    public void onNegative(AlertDialog dialog) {
                        dialog.cancel();
                    }
                });
    }

    private void goToPayPage(String orderNo, OrderType orderType) {
        // The goods detail is the one this page loaded, so nothing happens until
        // requestGoodsDetail has succeeded.
        GoodsDetail goodsDetail = loadedGoodsDetail;
        if (goodsDetail == null) {
            return;
        }
        // GROUP pays the group activity at sellingPrice, and every other type pays the product at
        // price. With sellingPrice 19.9 and price 29.9, GROUP gives groupActivityId and 19.9,
        // while SINGLE gives productId and 29.9.
        int id = orderType == OrderType.GROUP ? goodsDetail.groupActivityId : goodsDetail.productId;
        double price = orderType == OrderType.GROUP ? goodsDetail.sellingPrice : goodsDetail.price;
        // orderNo is null for bottom-bar purchases and carries the server's number for joined or
        // chosen teams.
        final PayItem item = new PayItem(
                orderNo,
                id,
                ValueUtil.splitImgUrls(goodsDetail.imgUrl),
                ValueUtil.toString(goodsDetail.productName),
                String.valueOf(price),
                String.valueOf(goodsDetail.marketPrice),
                "1",
                ValueUtil.toString(goodsDetail.productDesc),
                orderType.getCode()
        );
        // Started for a result so that a RESULT_OK return refreshes this page.
        startActivityForResult(GoodsPayActivity.newIntent(getContext(), item), KEY_REFRESH_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // There are two result paths. A team chosen on the team list goes to payment, and
        // RESULT_OK under KEY_REFRESH_CODE reruns the refresh; other results are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        //如果返回标识为1001，且返回成功。
        if (requestCode == KEY_TEAM_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            final int groupId = data.getIntExtra(KEY_TEAM_GROUP_ID, -1);
            final String orderNo = data.getStringExtra(KEY_TEAM_ORDER_NO);
            // Without an order number the team result is ignored.
            if (TextUtils.isEmpty(orderNo)) {
                return;
            }

            // While the detail is still loading, the number is parked in teamOrderNo and replayed
            // by fillGoodsDetailViewData.
            if (loadedGoodsDetail == null) {
                teamOrderNo = orderNo;
                return;
            }
            //根据拼团的订单编号直接进入收银台。
            goToPayPage(orderNo, OrderType.GROUP);
            // The page closes right after handing the order to the pay page.
            finish();
        } else if (requestCode == KEY_REFRESH_CODE && resultCode == RESULT_OK) {
            //刷新页面
            getRefreshLayout().autoRefresh();
        }
    }
}
