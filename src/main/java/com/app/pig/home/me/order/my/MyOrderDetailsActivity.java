/*
 * Shows the details of one order as a list of typed rows. onViewCreated reads a title and an order
 * id from the Intent and starts a refresh. requestOrderDetails fetches the OrderData, and
 * requestMerchantDetails then fetches the merchant, copies it into that same OrderData and calls
 * fillViewData. fillViewData chooses between the single-buy and group-buy builders and hands their
 * rows to the adapter in one piece. Adapter callbacks (countdown end, pay, cancel, invite,
 * reorder) either reload the order or open another screen, and two LiveEventBus events also
 * trigger a reload.
 */
package com.app.pig.home.me.order.my;

import api.API;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.library.widget.pay.PayType;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.OrderRefreshNotify;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.storage.goods.GoodsStorage;
import com.app.pig.common.storage.goods.bean.GoodsDetail;
import com.app.pig.common.storage.merchant.MerchantStorage;
import com.app.pig.common.storage.merchant.bean.Merchant;
import com.app.pig.common.storage.order.GroupInfo;
import com.app.pig.common.storage.order.OrderData;
import com.app.pig.common.storage.order.OrderInfo;
import com.app.pig.common.storage.order.OrderStorage;
import com.app.pig.common.storage.order.PackageInfo;
import com.app.pig.common.utils.AppletsUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.app.pig.home.mall.pay.bean.PayItem;
import com.app.pig.home.me.order.my.adapter.MyOrderDetailsAdapter;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;
import com.app.pig.home.me.pay.MyOrderPayActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Registers itself as the adapter's CountDownListener, so every row action and countdown expiry
 * comes back here. Only pull-to-refresh is used; the details arrive in one response.
 */
public class MyOrderDetailsActivity extends RefreshRcvTitleActivity implements MyOrderDetailsAdapter.CountDownListener {
    /**
     * Intent extra key for the text shown in the title bar until the order has loaded.
     */
    public static String KEY_TITLE = "KEY_TITLE";
    /**
     * Intent extra key for the order id. The value is sent as-is to the cancel request and parsed
     * with Integer.parseInt for both detail requests.
     */
    public static String KEY_ORDER_ID = "KEY_ORDER_ID";

    /**
     * The orderId must be a decimal integer string. requestOrderDetails and requestMerchantDetails
     * call Integer.parseInt on it, which throws NumberFormatException for null or non-numeric
     * text.
     */
    public static Intent newIntent(Context context, String title,String orderId) {
        Intent intent = new Intent(context, MyOrderDetailsActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_ORDER_ID, orderId);
        return intent;
    }

    /**
     * Set once in onViewCreated and only read after that: cancelOrder sends it as a string, and
     * requestOrderDetails and requestMerchantDetails parse it as an int.
     */
    private String mOrderId;

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new MyOrderDetailsAdapter();
    }

    @Override
    protected String initTitle() {
        return "";
    }

    @Override
    protected void onViewCreated() {
        // This is a placeholder until the first successful load. fillViewData then overwrites it
        // with MyOrderStatus text for orderInfo.status.
        commonTitleBar.getTitleBarTitle().setText(getIntent().getStringExtra(KEY_TITLE));
        mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
        ((MyOrderDetailsAdapter) getAdapter()).setCountDownListener(this);
        // The order id and the countdown listener must be in place before this refresh starts. The
        // refresh handler onRefreshData calls requestOrderDetails, which parses mOrderId.
        getRefreshLayout().autoRefresh();

        // Observers are registered with this activity as lifecycle owner, so they are tied to this
        // screen's lifecycle.
        initEvent();
    }

    @Override
    protected void onLoadMoreData() {

    }

    @Override
    protected void onRefreshData() {
        requestOrderDetails();
    }

    @Override
    public void onEndOfPayment() {
        requestOrderDetails();
    }

    @Override
    public void onEndOfGroup() {
        requestOrderDetails();
    }

    @Override
    public void onToPay(MyOrderDetailsAdapter.ViewData item) {
        // 支付
        startActivity(MyOrderPayActivity.newIntent(getContext(),
                item.waitPay.orderSn,
                item.waitPay.price,
                ValueUtil.getRemainingTime(item.waitPay.payTimeLeft),
                item.waitPay.payItem));
    }

    @Override
    public void onCancelOrder(MyOrderDetailsAdapter.ViewData item) {
        // 取消订单
        cancelOrder();
    }

    @Override
    public void onInviteFriends(MyOrderDetailsAdapter.ViewData item) {
        if (item.groupIn == null) {
            return;
        }
        if (WXHelp.isInstallWX(getContext())) {
            String imgUrl = item.groupIn.url;

            // The title, price and image of the group row become the share card. The empty string
            // fills the third argument of getViewData.
            AppletsUtil.ViewData data = AppletsUtil.getViewData(item.groupIn.title, item.groupIn.price, "", imgUrl);

            // The last argument is the goods-detail share URL built from the group's goods id and
            // order type. The callback shows the loading view on start and closes it on
            // completion.
            WXHelp.shareToMini(getContext(), data.title, data.description, data.imgUrl,
                    new WXShare.SendCallBack() {
                        @Override
                        public void onStart() {
                            showLoadingView();
                        }

                        @Override
                        public void onCompleted() {
                            closeLoadingView();
                        }

                        @Override
                        public void onSuccess(File file, byte[] bitmap) {
                        }

                        @Override
                        public void onFail(String error) {
                            // A share failure only shows the error text. The order is not
                            // reloaded.
                            showMessage(error);
                        }
                    }, ValueUtil.getGoodsDetailShareUrl(item.groupIn.goodsId, item.groupIn.orderType));

        } else {
            // Shown when no WeChat client is installed, so the user gets feedback instead of a
            // silent tap.
            showMessage("您还未安装微信客户端!");
        }
    }

    @Override
    public void onOneMoreOrder(MyOrderDetailsAdapter.ViewData item) {
        // 再来一单
        startActivity(GoodsDetailActivity.newIntent(getContext(), item.already.goodsId, item.already.orderType));
    }

    /**
     * Listens for two bus events that both lead to autoRefresh, which reloads the order through
     * onRefreshData. A payment result reloads only when true, and an order-refresh event reloads
     * for any non-null payload.
     */
    private void initEvent() {
        LiveEventBus.get("KEY_EVENT_PAY_RESULT", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean res) {
                // Checks for null before unboxing the Boolean. A false or null result leaves the
                // screen as it is.
                if (res != null && res) {
                    getRefreshLayout().autoRefresh();
                }
            }
        });
        LiveEventBus.get("KEY_EVENT_ORDER_REFRESH", Object.class).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object res) {
                // A null payload is ignored. Any other object, whatever its type, counts as a
                // request to reload.
                if (res == null) {
                    return;
                }
                getRefreshLayout().autoRefresh();
            }
        });
    }

    /**
     * Builds the item handed to the payment screen. The order type picks the source objects.
     * SINGLE uses orderInfo with shopId and its stored totalAmount. GROUP uses
     * userGroupOrderDetailVo with groupActivityId, and its total is ValueUtil.toDecimal(unitPrice,
     * quantity) rather than a stored total. Image, name and description come from
     * groupProductDetailVo in both cases. Any other type yields null.
     */
    private PayItem createPayItem(OrderData data) {
        OrderInfo orderInfo = data.orderInfo;
        GroupInfo userGroupOrderDetailVo = data.userGroupOrderDetailVo;
        GoodsDetail groupProductDetailVo = data.groupProductDetailVo;
        if (OrderType.SINGLE == OrderType.getStatusEnum(data.type)) {
            // The first argument is an empty string. Pay amount, total and quantity are turned
            // into text with String.valueOf.
            return new PayItem("",
                    orderInfo.shopId,
                    ValueUtil.splitImgUrls(groupProductDetailVo.imgUrl),
                    ValueUtil.toString(groupProductDetailVo.productName),
                    String.valueOf(orderInfo.payAmount),
                    String.valueOf(orderInfo.totalAmount),
                    String.valueOf(orderInfo.quantity),
                    ValueUtil.toString(groupProductDetailVo.productDesc),
                    OrderType.SINGLE.getCode());
        } else if (OrderType.GROUP == OrderType.getStatusEnum(data.type)) {
            return new PayItem("",
                    userGroupOrderDetailVo.groupActivityId,
                    ValueUtil.splitImgUrls(groupProductDetailVo.imgUrl),
                    ValueUtil.toString(groupProductDetailVo.productName),
                    String.valueOf(userGroupOrderDetailVo.payAmount),
                    ValueUtil.toDecimal(userGroupOrderDetailVo.unitPrice, userGroupOrderDetailVo.quantity),
                    String.valueOf(userGroupOrderDetailVo.quantity),
                    ValueUtil.toString(groupProductDetailVo.productDesc),
                    OrderType.GROUP.getCode());
        }
        // Reached when data.type maps to neither SINGLE nor GROUP. Callers store this null as
        // waitPay.payItem.
        return null;
    }

    /**
     * Turns the goods' productPackageVos into PackageInfo.PackageContent entries appended to
     * detail.packageContents. It appends rather than replaces, so it must run only once for a
     * given GoodsDetail. Each builder calls it once on the OrderData just fetched.
     */
    private void setPackageInfo(GoodsDetail detail) {
        List<GoodsDetail.PackageItem> productPackageVos = detail.productPackageVos;
        if (productPackageVos != null) {
            for (GoodsDetail.PackageItem packageItem : productPackageVos) {
                PackageInfo.PackageContent packageContent = new PackageInfo.PackageContent();
                // A package with no skuIns still produces an entry, with a title and an empty item
                // list.
                packageContent.title = ValueUtil.toString(packageItem.name);
                packageContent.items = new LinkedList<>();
                List<GoodsDetail.PackageItem.Item> skuIns = packageItem.skuIns;
                if (skuIns != null) {
                    for (GoodsDetail.PackageItem.Item item : skuIns) {
                        PackageInfo.PackageContent.Item info = new PackageInfo.PackageContent.Item();
                        info.name = item.skuName;
                        // Quantity text is stock followed directly by unit in parentheses. For
                        // example, stock 2 and unit "kg" give "(2kg)".
                        info.num = "(" + item.stock + item.unit + ")";
                        info.price = String.valueOf(item.price);
                        packageContent.items.add(info);
                    }
                }

                // The list is created only when at least one package exists, so packageContents
                // stays null when there are none. The COMBO check in the builders handles both
                // null and empty.
                if (detail.packageContents == null) {
                    detail.packageContents = new ArrayList<>();
                }
                detail.packageContents.add(packageContent);
            }
        }
    }

    /**
     * Builds the rows for a group order in a fixed order. First comes at most one status header
     * (WAIT_PAY, GROUP_IN, ALREADY_USE or ALREADY_OVERDUE), then goods and count, coupon code,
     * team, shop, combo, usage rules and order info. Each section depends on
     * userGroupOrderDetailVo.status or on whether its data is present. It dereferences
     * userGroupOrderDetailVo and groupProductDetailVo without checks, relying on fillViewData
     * having replaced nulls with empty objects.
     */
    private List<MyOrderDetailsAdapter.ViewData> fillGroupBuyData(OrderData data) {
        List<MyOrderDetailsAdapter.ViewData> list = new ArrayList<>();
        // A null input gives an empty list rather than null. fillViewData already returns early on
        // null, so this guard only matters for other callers.
        if (data == null) {
            return list;
        }
        GroupInfo userGroupOrderDetailVo = data.userGroupOrderDetailVo;
        GoodsDetail groupProductDetailVo = data.groupProductDetailVo;

        // Compares the group's status with MyOrderStatus codes. Statuses matching none of the four
        // header cases, such as WAIT_USE or GROUP_FAILURE, get no header row.
        if (userGroupOrderDetailVo.status == MyOrderStatus.WAIT_PAY.getCode()) {
            MyOrderDetailsAdapter.ViewData item = new MyOrderDetailsAdapter.ViewData();
            item.itemType = MyOrderDetailsAdapter.ViewType.WAIT_PAY.ordinal();
            item.waitPay = new MyOrderDetailsAdapter.ViewData.WaitPay();
            // time and payTimeLeft receive the same raw value. onToPay reads payTimeLeft and
            // converts it with ValueUtil.getRemainingTime.
            item.waitPay.time = userGroupOrderDetailVo.payTimeLeft;
            item.waitPay.orderSn = userGroupOrderDetailVo.orderSn;
            item.waitPay.price = String.valueOf(userGroupOrderDetailVo.payAmount);
            item.waitPay.payTimeLeft = userGroupOrderDetailVo.payTimeLeft;
            item.waitPay.goodsId = userGroupOrderDetailVo.groupActivityId;
            item.waitPay.type = OrderType.getStatusEnum(data.type);
            // The PayItem is built now so onToPay can pass it to the payment screen without
            // rebuilding it.
            item.waitPay.payItem = createPayItem(data);
            list.add(item);
        } else if (userGroupOrderDetailVo.status == MyOrderStatus.GROUP_IN.getCode()) {
            MyOrderDetailsAdapter.ViewData item = new MyOrderDetailsAdapter.ViewData();
            item.itemType = MyOrderDetailsAdapter.ViewType.GROUP_IN.ordinal();
            item.groupIn = new MyOrderDetailsAdapter.ViewData.GroupIn();
            item.groupIn.goodsId = userGroupOrderDetailVo.groupActivityId;
            item.groupIn.time = userGroupOrderDetailVo.groupTimeLeft;
            item.groupIn.orderType = OrderType.getStatusEnum(data.type);
            // Only the part that ValueUtil.splitImgUrls returns from productImg is used. The same
            // call feeds the goods row below.
            item.groupIn.url = ValueUtil.splitImgUrls(userGroupOrderDetailVo.productImg);
            item.groupIn.title = userGroupOrderDetailVo.productName;
            item.groupIn.price = String.valueOf(userGroupOrderDetailVo.payAmount);
            // Drawable resource supplied to the row alongside the member portraits.
            item.groupIn.defUrl = getResources().getDrawable(R.mipmap.me_my_order_team_icon);
            item.groupIn.urlList = new ArrayList<>();
            // urlList is always a non-null list. It holds copies of the member portraits only when
            // the server sent a non-empty list.
            if (userGroupOrderDetailVo.memberPortraits != null && !userGroupOrderDetailVo.memberPortraits.isEmpty()) {
                item.groupIn.urlList.addAll(userGroupOrderDetailVo.memberPortraits);
            }
            list.add(item);
        } else if (userGroupOrderDetailVo.status == MyOrderStatus.ALREADY_USE.getCode()) {
            MyOrderDetailsAdapter.ViewData item = new MyOrderDetailsAdapter.ViewData();
            item.itemType = MyOrderDetailsAdapter.ViewType.ALREADY_USE.ordinal();
            item.already = new MyOrderDetailsAdapter.ViewData.Already();
            // Used and overdue rows differ only in row type and this message. Both offer the same
            // reorder action with the same ids and quantity.
            item.already.content = "感谢您的光临 Good Luck！";
            item.already.operate = "再来一单";
            item.already.groupId = userGroupOrderDetailVo.groupId;
            item.already.couponCode = userGroupOrderDetailVo.orderCode;
            item.already.goodsId = userGroupOrderDetailVo.groupActivityId;
            item.already.quantity = userGroupOrderDetailVo.quantity;
            item.already.orderType = OrderType.getStatusEnum(data.type);
            list.add(item);
        } else if (userGroupOrderDetailVo.status == MyOrderStatus.ALREADY_OVERDUE.getCode()) {
            MyOrderDetailsAdapter.ViewData item = new MyOrderDetailsAdapter.ViewData();
            item.itemType = MyOrderDetailsAdapter.ViewType.ALREADY_OVERDUE.ordinal();
            item.already = new MyOrderDetailsAdapter.ViewData.Already();
            item.already.content = "实在遗憾，未能体验服务";
            item.already.operate = "再来一单";
            item.already.groupId = userGroupOrderDetailVo.groupId;
            item.already.couponCode = userGroupOrderDetailVo.orderCode;
            item.already.goodsId = userGroupOrderDetailVo.groupActivityId;
            item.already.quantity = userGroupOrderDetailVo.quantity;
            item.already.orderType = OrderType.getStatusEnum(data.type);
            list.add(item);
        }

        // The goods and count rows appear for every status except GROUP_FAILURE, including
        // statuses without a header row.
        if (userGroupOrderDetailVo.status != MyOrderStatus.GROUP_FAILURE.getCode()) {
            // 商品
            MyOrderDetailsAdapter.ViewData item1 = new MyOrderDetailsAdapter.ViewData();
            item1.itemType = MyOrderDetailsAdapter.ViewType.GOODS.ordinal();
            item1.goods = new MyOrderDetailsAdapter.ViewData.Goods();
            item1.goods.goodsId = userGroupOrderDetailVo.groupActivityId;
            item1.goods.url = ValueUtil.splitImgUrls(userGroupOrderDetailVo.productImg);
            item1.goods.title = ValueUtil.toString(userGroupOrderDetailVo.productName);
            item1.goods.price = String.valueOf(userGroupOrderDetailVo.payAmount);
            // Shown as "x " plus the quantity, for example "x 3".
            item1.goods.num = "x " + userGroupOrderDetailVo.quantity;
            item1.goods.orderType = OrderType.getStatusEnum(data.type);
            list.add(item1);

            // 统计
            MyOrderDetailsAdapter.ViewData item2 = new MyOrderDetailsAdapter.ViewData();
            item2.itemType = MyOrderDetailsAdapter.ViewType.COUNT.ordinal();
            item2.count = new MyOrderDetailsAdapter.ViewData.Count();
            // For quantity 3 the text is "共3件商品".
            item2.count.count = "共" + userGroupOrderDetailVo.quantity + "件商品";
            // The count row's price is ValueUtil.toDecimal(unitPrice, quantity), while the goods
            // row above shows payAmount. The two can therefore differ.
            item2.count.price = ValueUtil.toDecimal(userGroupOrderDetailVo.unitPrice, userGroupOrderDetailVo.quantity);
            list.add(item2);
        }


        // The coupon code row exists only for unused, overdue or used orders. code.status is true
        // only for WAIT_USE, which picks the normal text colour. Used and overdue codes get the
        // hint colour.
        if (userGroupOrderDetailVo.status == MyOrderStatus.WAIT_USE.getCode()
                || userGroupOrderDetailVo.status == MyOrderStatus.ALREADY_OVERDUE.getCode()
                || userGroupOrderDetailVo.status == MyOrderStatus.ALREADY_USE.getCode()) {
            MyOrderDetailsAdapter.ViewData item = new MyOrderDetailsAdapter.ViewData();
            item.itemType = MyOrderDetailsAdapter.ViewType.CODE.ordinal();
            item.code = new MyOrderDetailsAdapter.ViewData.Code();
            item.code.title = "订单券码";
            item.code.url = ValueUtil.toString(userGroupOrderDetailVo.qrCodeUrl);
            item.code.num = ValueUtil.toString(userGroupOrderDetailVo.orderCode);
            item.code.status = (userGroupOrderDetailVo.status == MyOrderStatus.WAIT_USE.getCode());
            item.code.color = item.code.status ? getResources().getColor(R.color.color_text) : getResources().getColor(R.color.color_text_hint);
            list.add(item);
        }

        // The separate team row is added for these four statuses and only when portraits exist. A
        // GROUP_IN order shows its members inside its own header row instead.
        if ((userGroupOrderDetailVo.status == MyOrderStatus.WAIT_USE.getCode()
                || userGroupOrderDetailVo.status == MyOrderStatus.ALREADY_OVERDUE.getCode()
                || userGroupOrderDetailVo.status == MyOrderStatus.ALREADY_USE.getCode()
                || userGroupOrderDetailVo.status == MyOrderStatus.GROUP_FAILURE.getCode())
                && userGroupOrderDetailVo.memberPortraits != null && !userGroupOrderDetailVo.memberPortraits.isEmpty()) {
            // 拼团成员
            MyOrderDetailsAdapter.ViewData item1 = new MyOrderDetailsAdapter.ViewData();
            item1.itemType = MyOrderDetailsAdapter.ViewType.TEAM.ordinal();
            item1.team = new MyOrderDetailsAdapter.ViewData.Team();
            item1.team.items = new ArrayList<>();
            item1.team.items.addAll(userGroupOrderDetailVo.memberPortraits);
            list.add(item1);
        }
        // merchant name is copied in by requestMerchantDetails. The shop row is skipped when it is
        // null or empty.
        if (!TextUtils.isEmpty(data.name)) {
            // 商家
            MyOrderDetailsAdapter.ViewData item1 = new MyOrderDetailsAdapter.ViewData();
            item1.itemType = MyOrderDetailsAdapter.ViewType.SHOP.ordinal();
            item1.shop = new MyOrderDetailsAdapter.ViewData.Shop();
            item1.shop.id = data.merchantId;
            item1.shop.url = ValueUtil.splitImgUrls(data.facadeImg);
            item1.shop.name = ValueUtil.toString(data.name);
            item1.shop.address = ValueUtil.toString(data.addressDetail);
            // Combines position and distance. For example, hotPosition "Centre" and distance "1.2"
            // give "Centre | 1.2km".
            item1.shop.distance = ValueUtil.toString(data.hotPosition) + " | " + ValueUtil.toString(data.distance) + "km";
            item1.shop.phone = ValueUtil.toString(data.contactPhone);
            list.add(item1);
        }

        // Must run before the check below, because packageContents is filled only by
        // setPackageInfo.
        setPackageInfo(groupProductDetailVo);
        if (groupProductDetailVo.packageContents != null && !groupProductDetailVo.packageContents.isEmpty()) {
            // One COMBO row holds one inner Combo for each package. Each inner Combo copies its
            // title and items. Items are copied only when present, otherwise the list is left
            // empty.
            MyOrderDetailsAdapter.ViewData item = new MyOrderDetailsAdapter.ViewData();
            item.itemType = MyOrderDetailsAdapter.ViewType.COMBO.ordinal();
            item.combo = new MyOrderDetailsAdapter.ViewData.Combo();
            item.combo.itemList = new ArrayList<>();
            for (PackageInfo.PackageContent packageContent : groupProductDetailVo.packageContents) {
                MyOrderDetailsAdapter.ViewData.Combo item1 = new MyOrderDetailsAdapter.ViewData.Combo();
                item1.title = packageContent.title;
                item1.items = new ArrayList<>();
                if (packageContent.items != null && !packageContent.items.isEmpty()) {
                    for (PackageInfo.PackageContent.Item packageContentItem : packageContent.items) {
                        MyOrderDetailsAdapter.ViewData.Combo.Item item2 = new MyOrderDetailsAdapter.ViewData.Combo.Item();
                        item2.name = packageContentItem.name;
                        item2.num = packageContentItem.num;
                        item2.price = packageContentItem.price;
                        item1.items.add(item2);
                    }
                }
                item.combo.itemList.add(item1);
            }
            list.add(item);
        }

        // 使用规则
        MyOrderDetailsAdapter.ViewData item1 = new MyOrderDetailsAdapter.ViewData();
        item1.itemType = MyOrderDetailsAdapter.ViewType.USE.ordinal();
        item1.use = new MyOrderDetailsAdapter.ViewData.Use();
        item1.use.title = "使用规则";
        item1.use.listData = new ArrayList<>();
        // The end date is appended only when a start date exists. For example, start A and end B
        // give "有效日期：A至B", and a missing end gives "有效日期：A".
        if (!TextUtils.isEmpty(groupProductDetailVo.useStartDate)) {
            StringBuilder builder = new StringBuilder();
            builder.append("有效日期：").append(groupProductDetailVo.useStartDate);
            if (!TextUtils.isEmpty(groupProductDetailVo.useEndDate)) {
                builder.append("至").append(groupProductDetailVo.useEndDate);
            }
            item1.use.listData.add(builder.toString());
        }
        if (!TextUtils.isEmpty(groupProductDetailVo.useTimes)) {
            StringBuilder builder = new StringBuilder();
            builder.append("使用时间：").append(groupProductDetailVo.useTimes);
            item1.use.listData.add(builder.toString());
        }
        // instructionsForUse leads and rulesOfUse follows on a new line. When only rulesOfUse is
        // set, it is used alone under the same label.
        if (!TextUtils.isEmpty(groupProductDetailVo.instructionsForUse)) {
            StringBuilder builder = new StringBuilder();
            builder.append("使用规则：").append(groupProductDetailVo.instructionsForUse);
            if (!TextUtils.isEmpty(groupProductDetailVo.rulesOfUse)) {
                builder.append("\n").append(groupProductDetailVo.rulesOfUse);
            }
            item1.use.listData.add(builder.toString());
        } else if (!TextUtils.isEmpty(groupProductDetailVo.rulesOfUse)) {
            StringBuilder builder = new StringBuilder();
            builder.append("使用规则：").append(groupProductDetailVo.rulesOfUse);
            item1.use.listData.add(builder.toString());
        }
        if (!item1.use.listData.isEmpty()) {
            list.add(item1);
        }

        // 订单信息
        item1 = new MyOrderDetailsAdapter.ViewData();
        item1.itemType = MyOrderDetailsAdapter.ViewType.ORDER.ordinal();
        item1.order = new MyOrderDetailsAdapter.ViewData.Order();
        item1.order.title = "订单信息";
        item1.order.listData = new ArrayList<>();
        if (!TextUtils.isEmpty(userGroupOrderDetailVo.orderSn)) {
            StringBuilder builder = new StringBuilder();
            builder.append("订单编号：").append(userGroupOrderDetailVo.orderSn);
            item1.order.listData.add(builder.toString());
        }
        if (!TextUtils.isEmpty(userGroupOrderDetailVo.createTime)) {
            StringBuilder builder = new StringBuilder();
            builder.append("下单时间：").append(userGroupOrderDetailVo.createTime);
            item1.order.listData.add(builder.toString());
        }
        if (!TextUtils.isEmpty(userGroupOrderDetailVo.payTime)) {
            StringBuilder builder = new StringBuilder();
            builder.append("支付时间：").append(userGroupOrderDetailVo.payTime);
            item1.order.listData.add(builder.toString());
        }
        // The payment-method line depends on payTime, not payType. It therefore appears together
        // with the payment time, and its text is PayType's string for payType.
        if (!TextUtils.isEmpty(userGroupOrderDetailVo.payTime)) {
            StringBuilder builder = new StringBuilder();
            builder.append("支付方式：").append(PayType.getStatusEnum(userGroupOrderDetailVo.payType).getStr());
            item1.order.listData.add(builder.toString());
        }
        // Group completion time appears only in group orders. fillSingleBuyData has no such line.
        if (!TextUtils.isEmpty(userGroupOrderDetailVo.groupTime)) {
            StringBuilder builder = new StringBuilder();
            builder.append("拼成时间：").append(userGroupOrderDetailVo.groupTime);
            item1.order.listData.add(builder.toString());
        }
        if (!TextUtils.isEmpty(userGroupOrderDetailVo.expiredTime)) {
            StringBuilder builder = new StringBuilder();
            builder.append("到期时间：").append(userGroupOrderDetailVo.expiredTime);
            item1.order.listData.add(builder.toString());
        }
        if (!TextUtils.isEmpty(userGroupOrderDetailVo.writeOffTime)) {
            StringBuilder builder = new StringBuilder();
            builder.append("消费时间：").append(userGroupOrderDetailVo.writeOffTime);
            item1.order.listData.add(builder.toString());
        }
        if (!TextUtils.isEmpty(userGroupOrderDetailVo.merchantName)) {
            StringBuilder builder = new StringBuilder();
            builder.append("商家验证：").append(userGroupOrderDetailVo.merchantName);
            item1.order.listData.add(builder.toString());
        }
        list.add(item1);
        return list;
    }

    /**
     * Builds the rows for a single-buy order. Unlike the group builder, goods and count always
     * come first and the status header follows them. There is no GROUP_IN or team row. The goods
     * id is orderInfo.shopId, and validity dates come from product-level fields. Like the group
     * builder, it relies on fillViewData's non-null orderInfo and groupProductDetailVo.
     */
    private List<MyOrderDetailsAdapter.ViewData> fillSingleBuyData(OrderData data) {
        List<MyOrderDetailsAdapter.ViewData> list = new ArrayList<>();
        if (data == null) {
            return list;
        }

        OrderInfo orderInfo = data.orderInfo;
        GoodsDetail groupProductDetailVo = data.groupProductDetailVo;

        // 商品
        MyOrderDetailsAdapter.ViewData goodsItem = new MyOrderDetailsAdapter.ViewData();
        goodsItem.itemType = MyOrderDetailsAdapter.ViewType.GOODS.ordinal();
        goodsItem.goods = new MyOrderDetailsAdapter.ViewData.Goods();
        // Single orders use orderInfo.shopId as the goods id, the same value used by
        // createPayItem, the WAIT_PAY row and the reorder rows.
        goodsItem.goods.goodsId = orderInfo.shopId;
        goodsItem.goods.url = ValueUtil.splitImgUrls(groupProductDetailVo.imgUrl);
        goodsItem.goods.title = ValueUtil.toString(groupProductDetailVo.productName);
        goodsItem.goods.price = String.valueOf(orderInfo.payAmount);
        goodsItem.goods.num = "x " + orderInfo.quantity;
        goodsItem.goods.orderType = OrderType.getStatusEnum(data.type);
        list.add(goodsItem);

        // 统计
        MyOrderDetailsAdapter.ViewData countItem = new MyOrderDetailsAdapter.ViewData();
        countItem.itemType = MyOrderDetailsAdapter.ViewType.COUNT.ordinal();
        countItem.count = new MyOrderDetailsAdapter.ViewData.Count();
        countItem.count.count = "共" + orderInfo.quantity + "件商品";
        // The count row shows the stored totalAmount, where the group builder computes it from
        // unit price and quantity.
        countItem.count.price = String.valueOf(orderInfo.totalAmount);
        list.add(countItem);

        // The header row comes after goods and count here. A WAIT_USE order gets no header but
        // does get the coupon code row below.
        if (orderInfo.status == MyOrderStatus.WAIT_PAY.getCode()) {
            MyOrderDetailsAdapter.ViewData item = new MyOrderDetailsAdapter.ViewData();
            item.itemType = MyOrderDetailsAdapter.ViewType.WAIT_PAY.ordinal();
            item.waitPay = new MyOrderDetailsAdapter.ViewData.WaitPay();
            item.waitPay.time = orderInfo.payTimeLeft;
            item.waitPay.orderSn = orderInfo.orderSn;
            item.waitPay.price = String.valueOf(orderInfo.payAmount);
            item.waitPay.payTimeLeft = orderInfo.payTimeLeft;
            item.waitPay.goodsId = orderInfo.shopId;
            item.waitPay.type = OrderType.getStatusEnum(data.type);
            item.waitPay.payItem = createPayItem(data);
            list.add(item);
        } else if (orderInfo.status == MyOrderStatus.ALREADY_USE.getCode()) {
            MyOrderDetailsAdapter.ViewData item = new MyOrderDetailsAdapter.ViewData();
            item.itemType = MyOrderDetailsAdapter.ViewType.ALREADY_USE.ordinal();
            item.already = new MyOrderDetailsAdapter.ViewData.Already();
            item.already.content = "感谢您的光临 Good Luck！";
            item.already.operate = "再来一单";
            item.already.couponCode = orderInfo.orderCode;
            item.already.goodsId = orderInfo.shopId;
            item.already.quantity = orderInfo.quantity;
            item.already.orderType = OrderType.getStatusEnum(data.type);
            list.add(item);
        } else if (orderInfo.status == MyOrderStatus.ALREADY_OVERDUE.getCode()) {
            MyOrderDetailsAdapter.ViewData item = new MyOrderDetailsAdapter.ViewData();
            item.itemType = MyOrderDetailsAdapter.ViewType.ALREADY_OVERDUE.ordinal();
            item.already = new MyOrderDetailsAdapter.ViewData.Already();
            item.already.content = "实在遗憾，未能体验服务";
            item.already.operate = "再来一单";
            item.already.couponCode = orderInfo.orderCode;
            item.already.goodsId = orderInfo.shopId;
            item.already.quantity = orderInfo.quantity;
            item.already.orderType = OrderType.getStatusEnum(data.type);
            list.add(item);
        }

        // Same rule as for group orders: the code row appears for unused, overdue or used orders,
        // and only WAIT_USE is drawn in the normal colour.
        if (orderInfo.status == MyOrderStatus.WAIT_USE.getCode()
                || orderInfo.status == MyOrderStatus.ALREADY_OVERDUE.getCode()
                || orderInfo.status == MyOrderStatus.ALREADY_USE.getCode()) {
            MyOrderDetailsAdapter.ViewData item = new MyOrderDetailsAdapter.ViewData();
            item.itemType = MyOrderDetailsAdapter.ViewType.CODE.ordinal();
            item.code = new MyOrderDetailsAdapter.ViewData.Code();
            item.code.title = "订单券码";
            item.code.url = ValueUtil.toString(orderInfo.qrCodeUrl);
            item.code.num = ValueUtil.toString(orderInfo.orderCode);
            item.code.status = (orderInfo.status == MyOrderStatus.WAIT_USE.getCode());
            item.code.color = item.code.status ? getResources().getColor(R.color.color_text) : getResources().getColor(R.color.color_text_hint);
            list.add(item);
        }

        if (!TextUtils.isEmpty(data.name)) {
            // 商家信息
            MyOrderDetailsAdapter.ViewData item = new MyOrderDetailsAdapter.ViewData();
            item.itemType = MyOrderDetailsAdapter.ViewType.SHOP.ordinal();
            item.shop = new MyOrderDetailsAdapter.ViewData.Shop();
            item.shop.id = data.merchantId;
            item.shop.url = ValueUtil.splitImgUrls(data.facadeImg);
            item.shop.name = ValueUtil.toString(data.name);
            item.shop.address = ValueUtil.toString(data.addressDetail);
            item.shop.distance = ValueUtil.toString(data.hotPosition) + " | " + ValueUtil.toString(data.distance) + "km";
            item.shop.phone = ValueUtil.toString(data.contactPhone);
            list.add(item);
        }

        // Fills packageContents before the COMBO check, as in the group builder.
        setPackageInfo(groupProductDetailVo);
        if (groupProductDetailVo.packageContents != null && !groupProductDetailVo.packageContents.isEmpty()) {
            MyOrderDetailsAdapter.ViewData item = new MyOrderDetailsAdapter.ViewData();
            item.itemType = MyOrderDetailsAdapter.ViewType.COMBO.ordinal();
            item.combo = new MyOrderDetailsAdapter.ViewData.Combo();
            item.combo.itemList = new ArrayList<>();
            for (PackageInfo.PackageContent packageContent : groupProductDetailVo.packageContents) {
                MyOrderDetailsAdapter.ViewData.Combo item1 = new MyOrderDetailsAdapter.ViewData.Combo();
                item1.title = packageContent.title;
                item1.items = new ArrayList<>();
                if (packageContent.items != null && !packageContent.items.isEmpty()) {
                    for (PackageInfo.PackageContent.Item packageContentItem : packageContent.items) {
                        MyOrderDetailsAdapter.ViewData.Combo.Item item2 = new MyOrderDetailsAdapter.ViewData.Combo.Item();
                        item2.name = packageContentItem.name;
                        item2.num = packageContentItem.num;
                        item2.price = packageContentItem.price;
                        item1.items.add(item2);
                    }
                }
                item.combo.itemList.add(item1);
            }
            list.add(item);
        }

        // 使用规则
        MyOrderDetailsAdapter.ViewData item1 = new MyOrderDetailsAdapter.ViewData();
        item1.itemType = MyOrderDetailsAdapter.ViewType.USE.ordinal();
        item1.use = new MyOrderDetailsAdapter.ViewData.Use();
        item1.use.title = "使用规则";
        item1.use.listData = new ArrayList<>();
        // For product type 1, validity runs from the date part of payTime to the date part of
        // useTimesByProduct. split(" ")[0] keeps the text before the first space, so "A B" becomes
        // "A". Without payTime the line has no start and reads "有效时间：至A". This branch calls split
        // on useTimesByProduct unconditionally, so that field must be non-null here.
        if (groupProductDetailVo.type == 1) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(orderInfo.payTime)) {
                builder.append("有效时间：").append(orderInfo.payTime.split(" ")[0]);
                builder.append("至").append(groupProductDetailVo.useTimesByProduct.split(" ")[0]);
            } else {
                builder.append("有效时间：");
                builder.append("至").append(groupProductDetailVo.useTimesByProduct.split(" ")[0]);
            }
            item1.use.listData.add(builder.toString());
        } else if (!TextUtils.isEmpty(groupProductDetailVo.useStartDateByProduct)) {
            StringBuilder builder = new StringBuilder();
            builder.append("有效日期：").append(groupProductDetailVo.useStartDateByProduct);
            if (!TextUtils.isEmpty(groupProductDetailVo.useEndDateByProduct)) {
                builder.append("至").append(groupProductDetailVo.useEndDateByProduct);
            }
            item1.use.listData.add(builder.toString());
        }
        // Usage times for single orders come from useTimesBySolo rather than the useTimes field
        // used for group orders.
        if (!TextUtils.isEmpty(groupProductDetailVo.useTimesBySolo)) {
            StringBuilder builder = new StringBuilder();
            builder.append("使用时间：").append(groupProductDetailVo.useTimesBySolo);
            item1.use.listData.add(builder.toString());
        }
        if (!TextUtils.isEmpty(groupProductDetailVo.instructionsForUse)) {
            StringBuilder builder = new StringBuilder();
            builder.append("使用规则：").append(groupProductDetailVo.instructionsForUse);
            if (!TextUtils.isEmpty(groupProductDetailVo.rulesOfUse)) {
                builder.append("\n").append(groupProductDetailVo.rulesOfUse);
            }
            item1.use.listData.add(builder.toString());
        } else if (!TextUtils.isEmpty(groupProductDetailVo.rulesOfUse)) {
            StringBuilder builder = new StringBuilder();
            builder.append("使用规则：").append(groupProductDetailVo.rulesOfUse);
            item1.use.listData.add(builder.toString());
        }
        if (!item1.use.listData.isEmpty()) {
            list.add(item1);
        }

        // 订单信息
        item1 = new MyOrderDetailsAdapter.ViewData();
        item1.itemType = MyOrderDetailsAdapter.ViewType.ORDER.ordinal();
        item1.order = new MyOrderDetailsAdapter.ViewData.Order();
        item1.order.title = "订单信息";
        item1.order.listData = new ArrayList<>();
        if (!TextUtils.isEmpty(orderInfo.orderSn)) {
            StringBuilder builder = new StringBuilder();
            builder.append("订单编号：").append(orderInfo.orderSn);
            item1.order.listData.add(builder.toString());
        }
        if (!TextUtils.isEmpty(orderInfo.createTime)) {
            StringBuilder builder = new StringBuilder();
            builder.append("下单时间：").append(orderInfo.createTime);
            item1.order.listData.add(builder.toString());
        }
        if (!TextUtils.isEmpty(orderInfo.payTime)) {
            StringBuilder builder = new StringBuilder();
            builder.append("支付时间：").append(orderInfo.payTime);
            item1.order.listData.add(builder.toString());
        }
        // Shown only when payTime is set, so unpaid orders list no payment method.
        if (!TextUtils.isEmpty(orderInfo.payTime)) {
            StringBuilder builder = new StringBuilder();
            builder.append("支付方式：").append(PayType.getStatusEnum(orderInfo.payType).getStr());
            item1.order.listData.add(builder.toString());
        }
        if (!TextUtils.isEmpty(orderInfo.expiredTime)) {
            StringBuilder builder = new StringBuilder();
            builder.append("到期时间：").append(orderInfo.expiredTime);
            item1.order.listData.add(builder.toString());
        }
        if (!TextUtils.isEmpty(orderInfo.writeOffTime)) {
            StringBuilder builder = new StringBuilder();
            builder.append("消费时间：").append(orderInfo.writeOffTime);
            item1.order.listData.add(builder.toString());
        }
        if (!TextUtils.isEmpty(orderInfo.merchantName)) {
            StringBuilder builder = new StringBuilder();
            builder.append("商家验证：").append(orderInfo.merchantName);
            item1.order.listData.add(builder.toString());
        }
        list.add(item1);
        return list;
    }

    /**
     * Replaces any missing orderInfo, groupProductDetailVo or userGroupOrderDetailVo with an empty
     * instance, so both builders can dereference them freely. It then sets the title and swaps the
     * adapter's whole list.
     */
    private void fillViewData(OrderData data) {
        if (data == null) {
            return;
        }
        if (data.orderInfo == null) {
            data.orderInfo = new OrderInfo();
        }
        if (data.groupProductDetailVo == null) {
            data.groupProductDetailVo = new GoodsDetail();
        }
        if (data.userGroupOrderDetailVo == null) {
            data.userGroupOrderDetailVo = new GroupInfo();
        }

        // The title always comes from orderInfo.status, while the group builder chooses its rows
        // from userGroupOrderDetailVo.status.
        String title = MyOrderStatus.getStatusEnum(data.orderInfo.status).getStr();
        commonTitleBar.getTitleBarTitle().setText(title);

        List<MyOrderDetailsAdapter.ViewData> list = new ArrayList<>();
        // A type that maps to neither SINGLE nor GROUP leaves the list empty, and the adapter is
        // then cleared.
        if (OrderType.SINGLE == OrderType.getStatusEnum(data.type)) {
            list = fillSingleBuyData(data);
        } else if (OrderType.GROUP == OrderType.getStatusEnum(data.type)) {
            list = fillGroupBuyData(data);
        }
        getAdapter().setNewData(list);
    }

    /**
     * Sends a GET to API.CancelOrder with orderId set to mOrderId. The request is tagged with the
     * activity's HTTP tag and shows the loading view while it runs. On success it broadcasts an
     * order-refresh notice and reloads this order, and on error it shows the parsed message.
     */
    private void cancelOrder() {
        GetParams params = new GetParams();
        params.put("orderId", mOrderId);
        OkGo.<LzyResponse<Object>>get(API.CancelOrder)
                .tag(getHttpTag())
                .params(params)
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        // The super calls keep JsonCallback's own start, finish and error handling
                        // alongside the loading view.
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The notice goes out before this screen reloads, so other screens that
                        // listen for it can refresh their own order data too.
                        OrderRefreshNotify.sendNotify();
                        requestOrderDetails();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }

    /**
     * The first step of the load chain. On success it passes the OrderData to
     * requestMerchantDetails, and its own start and finish hooks do nothing. The refresh is ended
     * here only on error. On success it is ended by requestMerchantDetails' onFinish.
     */
    private void requestOrderDetails() {
        OrderStorage.requestOrderDetails(getContext(), getHttpTag(), Integer.parseInt(mOrderId), new HttpCallBack<OrderData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<OrderData>> response) {
                // With no data nothing further is requested, so the existing rows stay as they
                // were.
                if (response.body().data == null) {
                    return;
                }
                OrderData data = response.body().data;
                // Rows are not built here. They are built only after the merchant lookup succeeds.
                requestMerchantDetails(data);
            }

            @Override
            public void onError(Response<LzyResponse<OrderData>> response) {
                // On error it shows the message and ends the refresh. The empty placeholder
                // appears only when the adapter has no rows, so rows from an earlier load stay
                // visible.
                showMessage(NetErrUtil.parse(response));
                loadFinish();
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0,
                        R.mipmap.comm_no_record, "暂无记录", "");
            }
        });
    }

    /**
     * Looks up the merchant using the goods type and goods id that GoodsStorage derives from the
     * product, plus the parsed order id. On success it copies seven merchant fields into the same
     * OrderData and calls fillViewData. The list is rebuilt only on this path, so a failed or
     * empty merchant response leaves the rows unchanged.
     */
    private void requestMerchantDetails(OrderData data) {
        GoodsDetail groupProductDetailVo = data.groupProductDetailVo;
        MerchantStorage.withFightTogether(getContext(),
                getHttpTag(),
                GoodsStorage.getGoodsType(groupProductDetailVo),
                GoodsStorage.getGoodsId(groupProductDetailVo),
                Integer.parseInt(mOrderId),
                new HttpCallBack<Merchant>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        // Shows the "no record" placeholder only when the adapter holds no rows,
                        // then ends the refresh started by autoRefresh or a pull.
                        ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0,
                                R.mipmap.comm_no_record, "暂无记录", "");

                        loadFinish();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Merchant>> response) {
                        if (response.body().data == null) {
                            return;
                        }
                        Merchant merchant = response.body().data;
                        // These copied fields drive the shop row. Both builders skip that row when
                        // the copied name is empty.
                        data.merchantId = merchant.merchantId;
                        data.facadeImg = merchant.facadeImg;
                        data.name = merchant.name;
                        data.addressDetail = merchant.addressDetail;
                        data.hotPosition = merchant.hotPosition;
                        data.distance = merchant.distance;
                        data.contactPhone = merchant.contactPhone;
                        fillViewData(data);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Merchant>> response) {
                        // Only a message is shown here. The refresh is still ended in onFinish.
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }
}
