/*
 * Shows the detail of one verification record, either an order or a coupon, as a list of typed
 * rows fed to VerifyDetailAdapter. The launching intent comes from one of the two newIntent
 * overloads and carries the VerifyType and the ids. onRefreshData reads these and starts a
 * two-step request chain: order details then merchant, or coupon details then merchant. Rows are
 * built and handed to the adapter with setNewData only from the second request's success. The
 * refresh state is closed either by an error or empty-data branch of the first request, or by the
 * second request's onFinish.
 */
package com.app.pig.home.me.workbench;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.pay.PayType;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.coupons.CouponsStorage;
import com.app.pig.common.storage.coupons.bean.Coupons;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.storage.goods.GoodsStorage;
import com.app.pig.common.storage.goods.bean.GoodsDetail;
import com.app.pig.common.storage.merchant.MerchantStorage;
import com.app.pig.common.storage.merchant.bean.Merchant;
import com.app.pig.common.storage.order.GroupInfo;
import com.app.pig.common.storage.order.OrderData;
import com.app.pig.common.storage.order.OrderInfo;
import com.app.pig.common.storage.order.OrderStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.coupons.bean.CouponsDetail;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;
import com.app.pig.home.me.workbench.adapter.VerifyDetailAdapter;
import com.app.pig.home.me.workbench.enums.VerifyType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no fields of its own; all input comes from the intent extras, which are read again on
 * every refresh.
 */
public class VerifyDetailActivity extends RefreshRcvTitleActivity {

    /**
     * Builds the launch intent for an order record. verifyId is stored under KEY_ORDER_ID and must
     * be numeric text, because requestOrderDetails parses it with Integer.parseInt. The type
     * should be GROUP, since onRefreshData reads KEY_ORDER_ID only on that branch. isHeader
     * decides whether the order rows begin with a header row.
     */
    public static Intent newIntent(Context context, VerifyType verifyType, String verifyId, boolean isHeader) {
        Intent intent = new Intent(context, VerifyDetailActivity.class);
        intent.putExtra(VerifyHistoryFragment.KEY_VERIFY_TYPE, verifyType);
        intent.putExtra("KEY_ORDER_ID", verifyId);
        intent.putExtra("KEY_IS_SHOW_HEADER", isHeader);
        return intent;
    }

    /**
     * Builds the launch intent for a coupon record, storing the coupon id and code that
     * onRefreshData passes to the coupon request when the type is COUPON. isHeader is stored here
     * too, but the coupon row builder adds its header row without reading this flag.
     */
    public static Intent newIntent(Context context, VerifyType verifyType, String couponsId, String couponsCode, boolean isHeader) {
        Intent intent = new Intent(context, VerifyDetailActivity.class);
        intent.putExtra(VerifyHistoryFragment.KEY_VERIFY_TYPE, verifyType);
        intent.putExtra("KEY_COUPON_ID", couponsId);
        intent.putExtra("KEY_COUPON_CODE", couponsCode);
        intent.putExtra("KEY_IS_SHOW_HEADER", isHeader);
        return intent;
    }

    @Override
    protected String initTitle() {
        // The same title is used for both order and coupon details.
        return "订单详细";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        // All rows this adapter shows come from the setNewData calls in the fillViewData methods.
        return new VerifyDetailAdapter();
    }

    @Override
    protected void onViewCreated() {
        // Asks the refresh layout to refresh as soon as the view exists; the loads themselves are
        // started in onRefreshData.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        // The type is read back as a Serializable and cast; a missing extra gives null, which
        // matches neither branch below.
        VerifyType verifyType = (VerifyType) getIntent().getSerializableExtra(VerifyHistoryFragment.KEY_VERIFY_TYPE);
        if (VerifyType.GROUP == verifyType) {
            String orderId = getIntent().getStringExtra("KEY_ORDER_ID");
            requestOrderDetails(orderId);
        } else if (VerifyType.COUPON == verifyType) {
            String couponsId = getIntent().getStringExtra("KEY_COUPON_ID");
            String couponsCode = getIntent().getStringExtra("KEY_COUPON_CODE");
            requestCouponsDetails(couponsId, couponsCode);
        } else {
            // Any other or missing type has nothing to load, so the refresh state is closed at
            // once and the adapter keeps whatever rows it had.
            refreshComplete();
            loadFinish();
        }
    }

    @Override
    protected void onLoadMoreData() {

    }

    /**
     * Builds the rows for a group-buy order from the group order info and the product detail. Rows
     * come in a fixed order: optional header, goods, count, code, optional usage rules, then order
     * info. A null data gives an empty list. groupInfo and goodsDetail are used without checks, so
     * both must be present.
     */
    private List<VerifyDetailAdapter.ViewData> fillGroupBuyData(OrderData data) {
        List<VerifyDetailAdapter.ViewData> list = new ArrayList<>();
        if (data == null) {
            return list;
        }

        GroupInfo groupInfo = data.userGroupOrderDetailVo;
        GoodsDetail goodsDetail = data.groupProductDetailVo;
        // 头部数据
        VerifyDetailAdapter.ViewData viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.Header.ordinal();
        viewData.header = new VerifyDetailAdapter.ViewData.Header();
        // The header row is added only when the launching intent asked for it; without the extra
        // the default is false, so there is no header.
        viewData.header.isShow = getIntent().getBooleanExtra("KEY_IS_SHOW_HEADER", false);
        if (viewData.header.isShow) {
            list.add(viewData);
        }
        // 商品信息
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.GOODS.ordinal();
        viewData.goods = new VerifyDetailAdapter.ViewData.Goods();
        viewData.goods.url = ValueUtil.splitImgUrls(goodsDetail.imgUrl);
        viewData.goods.title = ValueUtil.toString(goodsDetail.productName);
        // The goods row shows the paid amount as text and the quantity prefixed with x; for
        // example, quantity 2 gives "x 2".
        viewData.goods.price = String.valueOf(groupInfo.payAmount);
        viewData.goods.num = "x " + groupInfo.quantity;
        list.add(viewData);
        // 商品数量
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.COUNT.ordinal();
        viewData.count = new VerifyDetailAdapter.ViewData.Count();
        viewData.count.count = "共" + groupInfo.quantity + "件商品";
        // The count line's price comes from the unit price and quantity through
        // ValueUtil.toDecimal, not from payAmount.
        viewData.count.price = ValueUtil.toDecimal(groupInfo.unitPrice, groupInfo.quantity);
        list.add(viewData);
        // 二维码
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.CODE.ordinal();
        viewData.code = new VerifyDetailAdapter.ViewData.Code();
        viewData.code.title = "订单券码";
        viewData.code.url = groupInfo.qrCodeUrl;
        viewData.code.num = groupInfo.orderCode;
        // The code counts as usable only while the order status equals the WAIT_USE code. A usable
        // code is drawn in the normal text color, and any other status in the hint color.
        viewData.code.status = groupInfo.status == MyOrderStatus.WAIT_USE.getCode();
        viewData.code.color = viewData.code.status ?
                getResources().getColor(R.color.color_text) :
                getResources().getColor(R.color.color_text_hint);
        list.add(viewData);
        // 使用规则
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.USE.ordinal();
        viewData.use = new VerifyDetailAdapter.ViewData.Use();
        viewData.use.listData = new ArrayList<>();
        viewData.use.title = "使用规则";
        viewData.use.listData = new ArrayList<>();
        // 有效日期
        if (!TextUtils.isEmpty(groupInfo.useStartDate)) {
            String startTime = "有效日期：" + groupInfo.useStartDate;
            if (!TextUtils.isEmpty(groupInfo.useEndDate)) {
                startTime += "至" + groupInfo.useEndDate;
            }
            viewData.use.listData.add(startTime);
        }
        // 使用时间
        if (!TextUtils.isEmpty(groupInfo.useTimes)) {
            viewData.use.listData.add("使用时间：" + groupInfo.useTimes);
        }
        // 使用规则
        if (!TextUtils.isEmpty(groupInfo.instructionsForUse)) {
            String rules = "使用规则：" + groupInfo.instructionsForUse;
            if (!TextUtils.isEmpty(groupInfo.rulesOfUse)) {
                rules += "\n" + groupInfo.rulesOfUse;
            }
            viewData.use.listData.add(rules);
        } else if (!TextUtils.isEmpty(groupInfo.rulesOfUse)) {
            viewData.use.listData.add("使用规则：" + groupInfo.rulesOfUse);
        }
        // The whole usage-rules row is dropped when none of its lines were produced, so an order
        // without dates, times or rules shows no empty section.
        if (!viewData.use.listData.isEmpty()) {
            list.add(viewData);
        }
        // 订单信息
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.ORDER.ordinal();
        viewData.order = new VerifyDetailAdapter.ViewData.Order();
        viewData.order.title = "订单信息";
        viewData.order.listData = new ArrayList<>();
        // Each order-info line appears only when its source text is non-empty; the order row
        // itself is always added, even when its list is empty.
        if (!TextUtils.isEmpty(groupInfo.orderSn)) {
            viewData.order.listData.add("订单编号：" + groupInfo.orderSn);
        }
        if (!TextUtils.isEmpty(groupInfo.createTime)) {
            viewData.order.listData.add("下单时间：" + groupInfo.createTime);
        }
        if (!TextUtils.isEmpty(groupInfo.payTime)) {
            viewData.order.listData.add("支付时间：" + groupInfo.payTime);
        }
        // The payment-method line is gated on payTime, so it appears exactly when the payment-time
        // line does. PayType.getStatusEnum maps the stored payType to the label shown.
        if (!TextUtils.isEmpty(groupInfo.payTime)) {
            viewData.order.listData.add("支付方式：" + PayType.getStatusEnum(groupInfo.payType).getStr());
        }
        if (!TextUtils.isEmpty(groupInfo.groupTime)) {
            viewData.order.listData.add("拼成时间：" + groupInfo.groupTime);
        }
        if (!TextUtils.isEmpty(groupInfo.expiredTime)) {
            viewData.order.listData.add("到期时间：" + groupInfo.expiredTime);
        }
        if (!TextUtils.isEmpty(groupInfo.writeOffTime)) {
            viewData.order.listData.add("消费时间：" + groupInfo.writeOffTime);
        }
        if (!TextUtils.isEmpty(groupInfo.merchantName)) {
            viewData.order.listData.add("商家验证：" + groupInfo.merchantName);
        }
        list.add(viewData);

        return list;
    }

    /**
     * Builds the rows for a single-buy order in the same row order as the group variant. Prices
     * and order fields come from orderInfo, while usage dates, times and rules come from the
     * product detail's ByProduct and BySolo fields. There is no group-formed time line here.
     * orderInfo and goodsDetail must both be present.
     */
    private List<VerifyDetailAdapter.ViewData> fillSingleBuyData(OrderData data) {
        List<VerifyDetailAdapter.ViewData> list = new ArrayList<>();
        if (data == null) {
            return list;
        }

        OrderInfo orderInfo = data.orderInfo;
        GoodsDetail goodsDetail = data.groupProductDetailVo;
        // 头部数据
        VerifyDetailAdapter.ViewData viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.Header.ordinal();
        viewData.header = new VerifyDetailAdapter.ViewData.Header();
        viewData.header.isShow = getIntent().getBooleanExtra("KEY_IS_SHOW_HEADER", false);
        if (viewData.header.isShow) {
            list.add(viewData);
        }
        // 商品信息
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.GOODS.ordinal();
        viewData.goods = new VerifyDetailAdapter.ViewData.Goods();
        viewData.goods.url = ValueUtil.splitImgUrls(goodsDetail.imgUrl);
        viewData.goods.title = ValueUtil.toString(goodsDetail.productName);
        viewData.goods.price = String.valueOf(orderInfo.payAmount);
        viewData.goods.num = "x " + orderInfo.quantity;
        list.add(viewData);
        // 商品数量
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.COUNT.ordinal();
        viewData.count = new VerifyDetailAdapter.ViewData.Count();
        viewData.count.count = "共" + orderInfo.quantity + "件商品";
        // Unlike the group variant, the count price is the order's totalAmount shown as text.
        viewData.count.price = String.valueOf(orderInfo.totalAmount);
        list.add(viewData);
        // 二维码
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.CODE.ordinal();
        viewData.code = new VerifyDetailAdapter.ViewData.Code();
        viewData.code.title = "订单券码";
        viewData.code.url = orderInfo.qrCodeUrl;
        viewData.code.num = orderInfo.orderCode;
        viewData.code.status = orderInfo.status == MyOrderStatus.WAIT_USE.getCode();
        viewData.code.color = viewData.code.status ?
                getResources().getColor(R.color.color_text) :
                getResources().getColor(R.color.color_text_hint);
        list.add(viewData);
        // 使用规则
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.USE.ordinal();
        viewData.use = new VerifyDetailAdapter.ViewData.Use();
        viewData.use.title = "使用规则";
        viewData.use.listData = new ArrayList<>();
        // 有效日期
        if (!TextUtils.isEmpty(goodsDetail.useStartDateByProduct)) {
            String startTime = "有效日期：" + goodsDetail.useStartDateByProduct;
            if (!TextUtils.isEmpty(goodsDetail.useEndDateByProduct)) {
                startTime += "至" + goodsDetail.useEndDateByProduct;
            }
            viewData.use.listData.add(startTime);
        }
        // 使用时间
        if (!TextUtils.isEmpty(goodsDetail.useTimesBySolo)) {
            viewData.use.listData.add("使用时间：" + goodsDetail.useTimesBySolo);
        }
        // 使用规则
        if (!TextUtils.isEmpty(goodsDetail.instructionsForUse)) {
            String rules = "使用规则：" + goodsDetail.instructionsForUse;
            if (!TextUtils.isEmpty(goodsDetail.rulesOfUse)) {
                rules += "\n" + goodsDetail.rulesOfUse;
            }
            viewData.use.listData.add(rules);
        } else if (!TextUtils.isEmpty(goodsDetail.rulesOfUse)) {
            viewData.use.listData.add("使用规则：" + goodsDetail.rulesOfUse);
        }
        // The usage-rules row is added only if at least one of the product's date, time or rules
        // lines exists.
        if (!viewData.use.listData.isEmpty()) {
            list.add(viewData);
        }
        // 订单信息
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.ORDER.ordinal();
        viewData.order = new VerifyDetailAdapter.ViewData.Order();
        viewData.order.title = "订单信息";
        viewData.order.listData = new ArrayList<>();
        if (!TextUtils.isEmpty(orderInfo.orderSn)) {
            viewData.order.listData.add("订单编号：" + orderInfo.orderSn);
        }
        if (!TextUtils.isEmpty(orderInfo.createTime)) {
            viewData.order.listData.add("下单时间：" + orderInfo.createTime);
        }
        if (!TextUtils.isEmpty(orderInfo.payTime)) {
            viewData.order.listData.add("支付时间：" + orderInfo.payTime);
        }
        if (!TextUtils.isEmpty(orderInfo.payTime)) {
            viewData.order.listData.add("支付方式：" + PayType.getStatusEnum(orderInfo.payType).getStr());
        }
        if (!TextUtils.isEmpty(orderInfo.expiredTime)) {
            viewData.order.listData.add("到期时间：" + orderInfo.expiredTime);
        }
        if (!TextUtils.isEmpty(orderInfo.writeOffTime)) {
            viewData.order.listData.add("消费时间：" + orderInfo.writeOffTime);
        }
        if (!TextUtils.isEmpty(orderInfo.merchantName)) {
            viewData.order.listData.add("商家验证：" + orderInfo.merchantName);
        }
        list.add(viewData);

        return list;
    }

    /**
     * Picks the row builder from the order type code through OrderType.getStatusEnum. A type that
     * is neither SINGLE nor GROUP leaves the list empty, so setNewData clears any rows shown
     * before. A null order changes nothing.
     */
    private void fillViewData(OrderData data) {
        if (data == null) {
            return;
        }

        List<VerifyDetailAdapter.ViewData> list = new ArrayList<>();
        if (OrderType.SINGLE == OrderType.getStatusEnum(data.type)) {
            list = fillSingleBuyData(data);
        } else if (OrderType.GROUP == OrderType.getStatusEnum(data.type)) {
            list = fillGroupBuyData(data);
        }

        // setNewData replaces the adapter's rows rather than appending, so a repeated refresh does
        // not duplicate sections.
        getAdapter().setNewData(list);
    }

    /**
     * Builds coupon rows after CouponsStorage.convertData merges the code, the detail and the
     * merchant into one CouponsDetail. Every row type is always added here. The header row carries
     * no Header object and ignores the intent's header flag.
     */
    private void fillViewData(String couponsCode, Coupons.Detail couponsDetail, Merchant merchant) {
        CouponsDetail data = CouponsStorage.convertData(couponsCode, couponsDetail, merchant);
        List<VerifyDetailAdapter.ViewData> list = new ArrayList<>();

        // 头部数据
        VerifyDetailAdapter.ViewData viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.Header.ordinal();
        list.add(viewData);
        // 商品信息
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.GOODS.ordinal();
        viewData.goods = new VerifyDetailAdapter.ViewData.Goods();
        // String.valueOf turns couponsUrl into text before it is split into image urls. money and
        // num are blanked because a coupon has no paid amount or quantity.
        viewData.goods.url = ValueUtil.splitImgUrls(String.valueOf(data.couponsUrl));
        viewData.goods.title = data.couponsTitle;
        viewData.goods.price = data.couponsAvailable;
        viewData.goods.money = "";
        viewData.goods.num = "";
        list.add(viewData);
        // 二维码
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.CODE.ordinal();
        viewData.code = new VerifyDetailAdapter.ViewData.Code();
        viewData.code.title = "优惠券码";
        viewData.code.url = data.codeUrl;
        viewData.code.num = data.codeNum;
        // Here the usable flag comes straight from the converted coupon data rather than from an
        // order status, with the same color rule as the order rows.
        viewData.code.status = data.codeStatus;
        viewData.code.color = viewData.code.status ?
                getResources().getColor(R.color.color_text) :
                getResources().getColor(R.color.color_text_hint);
        list.add(viewData);
        // 使用规则
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.USE.ordinal();
        viewData.use = new VerifyDetailAdapter.ViewData.Use();
        viewData.use.title = "使用规则";
        viewData.use.listData = new ArrayList<>();
        // The usage rules prepared by convertData are copied into a fresh list, so the adapter
        // holds its own list.
        viewData.use.listData.addAll(data.useRules);
        list.add(viewData);
        // 券信息
        viewData = new VerifyDetailAdapter.ViewData();
        viewData.itemType = VerifyDetailAdapter.ViewType.ORDER.ordinal();
        viewData.order = new VerifyDetailAdapter.ViewData.Order();
        viewData.order.title = "券信息";
        viewData.order.listData = new ArrayList<>();
        // The coupon info section holds a single line, the ticketInfo text.
        viewData.order.listData.add(data.ticketInfo);
        list.add(viewData);

        getAdapter().setNewData(list);
    }

    /**
     * First step of the order chain: fetches the order by its numeric id, then hands the result to
     * the merchant request. A non-numeric or missing orderId makes Integer.parseInt throw before
     * any request is made.
     */
    private void requestOrderDetails(final String orderId) {
        OrderStorage.requestOrderDetails(getContext(), getHttpTag(), Integer.parseInt(orderId), new HttpCallBack<OrderData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<OrderData>> response) {
                // With no order there is nothing to show and no second request, so the refresh is
                // closed here. On success it stays open for the merchant request to close.
                if (response.body().data == null) {
                    refreshComplete();
                    loadFinish();
                    return;
                }

                requestOrderDetails(response.body().data, orderId);
            }

            @Override
            public void onError(Response<LzyResponse<OrderData>> response) {
                // On failure the parsed network error is shown and the refresh is closed, because
                // no second request will follow.
                showMessage(NetErrUtil.parse(response));
                refreshComplete();
                loadFinish();
            }

            // Closing the refresh here would end it while the merchant request started in
            // onSuccess is still running.
            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Second step of the order chain: looks up the merchant using the product type and id from the
     * product detail plus the order id, then merges it into the order before building rows.
     * data.groupProductDetailVo must be non-null here.
     */
    private void requestOrderDetails(final OrderData data, String orderId) {
        GoodsDetail goodsDetail = data.groupProductDetailVo;
        MerchantStorage.withFightTogether(getContext(), getHttpTag(),
                GoodsStorage.getGoodsType(goodsDetail), GoodsStorage.getGoodsId(goodsDetail),
                Integer.parseInt(orderId), new HttpCallBack<Merchant>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Merchant>> response) {
                        // Without a merchant no rows are built, so the list keeps its previous
                        // content; onFinish still closes the refresh.
                        if (response.body().data == null) {
                            return;
                        }

                        Merchant merchant = response.body().data;
                        // The merchant's id, image, name, address, position, distance and phone
                        // are copied onto the same order object, which then goes to fillViewData.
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
                        // A merchant failure only shows a message; no rows are built, and onFinish
                        // closes the refresh.
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        // Closes the refresh for the success, empty and error branches of this
                        // request alike.
                        refreshComplete();
                        loadFinish();
                    }
                });
    }

    /**
     * First step of the coupon chain: fetches the coupon detail for the id and code, then fetches
     * the merchant. Unlike the order chain, there is no empty-data branch, so whatever detail
     * comes back, null included, is passed on.
     */
    private void requestCouponsDetails(final String couponsId, final String couponsCode) {
        CouponsStorage.requestDetail(getContext(), getHttpTag(), couponsId, couponsCode, new HttpCallBack<Coupons.Detail>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<Coupons.Detail>> response) {
                requestCouponsDetails(couponsId, couponsCode, response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<Coupons.Detail>> response) {
                // On failure the message is shown and the refresh closed here, since the merchant
                // request is never started.
                showMessage(NetErrUtil.parse(response));
                refreshComplete();
                loadFinish();
            }

            // Left empty so the refresh stays open until the merchant request started in onSuccess
            // finishes.
            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Second step of the coupon chain: fetches the merchant by coupon id and builds the coupon
     * rows with the detail carried over from the first step.
     */
    private void requestCouponsDetails(String couponsId, final String couponsCode,
                                       final Coupons.Detail couponsDetail) {
        MerchantStorage.withCoupons(getContext(), getHttpTag(), couponsId, new HttpCallBack<Merchant>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<Merchant>> response) {
                // The merchant is passed to the row builder exactly as returned, with no
                // empty-data check in this callback.
                fillViewData(couponsCode, couponsDetail, response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<Merchant>> response) {
                // On failure no rows are built; the message is shown, and onFinish closes the
                // refresh.
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onFinish() {
                // Closes the refresh for both this request's success and its error outcome.
                refreshComplete();
                loadFinish();
            }
        });
    }

}
