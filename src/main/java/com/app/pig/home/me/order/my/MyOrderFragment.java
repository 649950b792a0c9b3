/*
 * Shows one tab of the user's order list, filtered by a status passed in as a fragment argument,
 * and pages through a signed POST to the order-list endpoint. Each returned order is expanded into
 * three adapter rows (header, center and footer), so the list renders it as a card. Page 1
 * replaces the adapter data and later pages append to it. Row clicks open the order details, and
 * the footer's operate button starts payment, a WeChat mini-program share or the details screen,
 * depending on a label chosen from the status. Pay-result and order-refresh events reload page 1
 * and set the host activity's result to OK.
 */
package com.app.pig.home.me.order.my;

import api.API;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.BindView;

import com.app.base.fragment.lazy.RcvFragment;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.utils.AppletsUtil;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.mall.pay.bean.PayItem;
import com.app.pig.home.me.order.my.adapter.MyOrderAdapter;
import com.app.pig.home.me.order.my.bean.MyOrderRecord;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;
import com.app.pig.home.me.pay.MyOrderPayActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderFragment extends RcvFragment {
    /**
     * Page size sent to the server, and also the threshold: a page that returns fewer records than
     * this stops further load-more.
     */
    private final static int PAGE_SIZE = 10;
    private MyOrderStatus mStatus;
    /**
     * Current page, counted from 1; it is reset to 1 on refresh and incremented before each
     * load-more request.
     */
    private int pageNo = 1;
    /**
     * Operate labels are assigned to footer rows in fillViewData and matched by string equality in
     * the child-click handler, so both sides must use these same constants.
     */
    private static final String OPERATE_TO_PAY = "去支付";
    private static final String OPERATE_INVITE_FRIENDS = "邀请好友";
    private static final String OPERATE_GO_TO_USE = "去使用";

    @BindView(R.id.iv_type)
    AppCompatImageView ivType;

    /**
     * Bundle key under which createFragment stores the status and initUI reads it back.
     */
    public static String KEY_STATUS = "KEY_STATUS";

    /**
     * Stores the status as a Serializable argument so it survives fragment recreation; an instance
     * made with the plain constructor gets no status.
     */
    public static MyOrderFragment createFragment(MyOrderStatus status) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_STATUS, status);
        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        // The rows are MyOrderAdapter.ViewData items of header, center and footer types, built by
        // fillViewData.
        return new MyOrderAdapter();
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // With no arguments mStatus stays null, and request() would then throw on
        // mStatus.getCode().
        if (getArguments() != null) {
            this.mStatus = (MyOrderStatus) getArguments().getSerializable(KEY_STATUS);
        }

        // Whichever of the header, center or footer parts is set supplies the status and order id,
        // so tapping any row of an order card opens the same details screen.
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final MyOrderAdapter.ViewData data = (MyOrderAdapter.ViewData) adapter.getData().get(position);
                String operate = null, orderId = null;
                if (data.header != null) {
                    operate = data.header.status;
                    orderId = data.header.orderId;
                } else if (data.center != null) {
                    operate = data.center.status;
                    orderId = data.center.orderId;
                } else if (data.footer != null) {
                    operate = data.footer.status;
                    orderId = data.footer.orderId;
                }
                startActivity(MyOrderDetailsActivity.newIntent(getActivity(), operate, orderId));
            }
        });

        // Only clicks on the operate button are handled; the footer's operate label picks the
        // action, and an unset or unmatched label does nothing.
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final MyOrderAdapter.ViewData data = (MyOrderAdapter.ViewData) adapter.getData().get(position);
                int viewId = view.getId();
                if (viewId == R.id.tv_operate) {
                    if (OPERATE_TO_PAY.equals(data.footer.operate)) {
                        // Passes the order number, the paid amount, the remaining pay time
                        // converted from payTimeLeft and a PayItem describing the order.
                        startActivity(MyOrderPayActivity.newIntent(getActivity(), data.footer.orderSn, data.footer.totalPrice,
                                ValueUtil.getRemainingTime(data.footer.payTimeLeft), createPayItem(data)));
                    } else if (OPERATE_INVITE_FRIENDS.equals(data.footer.operate)) {
                        inviteFriends(data.footer.title, data.footer.price, data.footer.describe, data.footer.url, data.footer.goodsId, data.footer.orderType);
                    } else if (OPERATE_GO_TO_USE.equals(data.footer.operate)) {
                        startActivityForResult(MyOrderDetailsActivity.newIntent(getActivity(), data.footer.status, data.footer.orderId), 1000);
                    }
                }
            }

            // Builds the PayItem from footer data only: the paid total is used as both the
            // original and the unit price, the activity name is empty, and the order type is sent
            // as its code.
            private PayItem createPayItem(MyOrderAdapter.ViewData data) {
                String imgUrl = data.footer.url;

                int productId = data.footer.goodsId;
                String productImg = imgUrl;
                String productName = data.footer.title;
                String originalPrice = data.footer.totalPrice;
                String unitPrice = data.footer.totalPrice;
                String quantity = data.footer.num;
                String activityName = "";
                int orderTypCode = data.footer.orderType.getCode();
                PayItem item = new PayItem("", productId, productImg, productName, originalPrice, unitPrice, quantity, activityName, orderTypCode);
                return item;
            }
        });
    }

    @Override
    protected void initData() {
        // Registers the event observers first, then starts the initial load through the refresh
        // layout.
        initEvent();

        getRefreshLayout().autoRefresh();
    }

    private void initEvent() {
        // The observers are bound to this fragment's lifecycle, so they stop receiving events once
        // it is destroyed.
        LiveEventBus.get("KEY_EVENT_PAY_RESULT", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean payResult) {
                // Only a true payment result triggers a reload; null or false is ignored.
                if (payResult != null && payResult) {
                    getRefreshLayout().autoRefresh();
                    if (getActivity() == null) return;
                    getActivity().setResult(Activity.RESULT_OK);
                }
            }
        });

        LiveEventBus.get("KEY_EVENT_ORDER_REFRESH", Object.class).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                // Any non-null payload triggers a reload; its value is not inspected.
                if (object == null) return;
                getRefreshLayout().autoRefresh();
                if (getActivity() == null) return;
                getActivity().setResult(Activity.RESULT_OK);
            }
        });

        // A non-null location posted on this channel closes the host activity.
        LiveEventBus.get("TOPoint", LatLng.class).observe(this, new Observer<LatLng>() {
            @Override
            public void onChanged(@Nullable LatLng location) {
                if (location == null) return;
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onRefreshData() {
        // A refresh restarts from page 1, so fillViewData replaces the rows instead of appending.
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // The page is advanced before it is requested, so the first load-more fetches and appends
        // page 2.
        pageNo++;
        request(pageNo, PAGE_SIZE);
    }

    /**
     * 邀请好友
     */
    private void inviteFriends(String title, String price, String describe, String url, final int goodsId, final OrderType orderType) {
        // The share goes through WeChat only when the client is installed; otherwise only a
        // message is shown.
        if (WXHelp.isInstallWX(getActivity())) {
            AppletsUtil.ViewData viewData = AppletsUtil.getViewData(title, price, describe, url);
            // Shares a mini-program page built from the goods id and order type. The loading view
            // is shown on start and closed on completion only when the host is MyOrderActivity,
            // and a failure shows the error text.
            WXHelp.shareToMini(getContext(), viewData.title, viewData.description, viewData.imgUrl, new WXShare.SendCallBack() {
                @Override
                public void onStart() {
                    if (!(getActivity() instanceof MyOrderActivity)) return;

                    ((MyOrderActivity) getActivity()).showLoadingView();
                }

                @Override
                public void onSuccess(File file, byte[] thumbData) {

                }

                @Override
                public void onFail(String error) {
                    showMessage(error);
                }

                @Override
                public void onCompleted() {
                    if (!(getActivity() instanceof MyOrderActivity)) return;

                    ((MyOrderActivity) getActivity()).closeLoadingView();
                }
            }, ValueUtil.getGoodsDetailShareUrl(goodsId, orderType));
        } else {
            showMessage("您还未安装微信客户端!");
        }
    }

    /**
     * 构造填充页面数据
     */
    private void fillViewData(final int pageNo, final List<MyOrderRecord.Item> list) {
        // A null or empty list becomes an empty list, so page 1 with no records clears the adapter
        // and a later empty page appends nothing.
        List<MyOrderRecord.Item> records = list;
        if (records == null || records.isEmpty()) {
            records = new ArrayList<>();
        }
        List<MyOrderAdapter.ViewData> viewDataList = new ArrayList<>();
        // Each order yields three rows in header, center, footer order; for example, 10 orders add
        // 30 rows, so adapter positions are not order indexes.
        for (MyOrderRecord.Item item : records) {
            MyOrderAdapter.ViewData headerViewData = new MyOrderAdapter.ViewData();
            headerViewData.itemType = MyOrderAdapter.ViewType.HEADER.ordinal();
            headerViewData.header = new MyOrderAdapter.ViewData.Header();
            headerViewData.header.orderId = String.valueOf(item.orderId);
            headerViewData.header.no = "订单编号：" + item.orderSn;
            // All three rows of an order carry the same status string and order id, so the
            // row-click handler finds them whichever row is tapped.
            headerViewData.header.status = MyOrderStatus.getStatusEnum(item.status).getStr();
            // Every header uses the same waiting colour, whatever the status.
            headerViewData.header.color = getResources().getColor(R.color.color_order_status_waiting);
            viewDataList.add(headerViewData);

            MyOrderAdapter.ViewData centerViewData = new MyOrderAdapter.ViewData();
            centerViewData.itemType = MyOrderAdapter.ViewType.CENTER.ordinal();
            centerViewData.center = new MyOrderAdapter.ViewData.Center();
            centerViewData.center.orderId = String.valueOf(item.orderId);
            centerViewData.center.status = MyOrderStatus.getStatusEnum(item.status).getStr();

            centerViewData.center.url = ValueUtil.splitImgUrls(item.productImg);
            centerViewData.center.title = ValueUtil.toString(item.productName);
            // The center shows the paid amount as the price and the original price, prefixed with
            // a currency sign, as the money.
            centerViewData.center.price = String.valueOf(item.payAmount);
            centerViewData.center.money = "¥" + item.originalPrice;
            centerViewData.center.num = "x " + item.quantity;
            viewDataList.add(centerViewData);

            MyOrderAdapter.ViewData footerViewData = new MyOrderAdapter.ViewData();
            footerViewData.itemType = MyOrderAdapter.ViewType.FOOTER.ordinal();
            footerViewData.footer = new MyOrderAdapter.ViewData.Footer();
            footerViewData.footer.orderId = String.valueOf(item.orderId);
            footerViewData.footer.orderSn = item.orderSn;
            footerViewData.footer.status = MyOrderStatus.getStatusEnum(item.status).getStr();
            footerViewData.footer.num = String.valueOf(item.quantity);
            footerViewData.footer.count = "共" + item.quantity + "件商品";
            footerViewData.footer.totalPrice = String.valueOf(item.payAmount);
            footerViewData.footer.payTimeLeft = item.payTimeLeft;
            // A group activity id of 0 means there is none, so the shop id is used as the goods
            // id; for example, groupActivityId 0 and shopId 42 give goodsId 42.
            footerViewData.footer.goodsId = item.groupActivityId == 0 ? item.shopId : item.groupActivityId;
            footerViewData.footer.orderType = OrderType.getStatusEnum(item.type);
            footerViewData.footer.url = ValueUtil.splitImgUrls(item.productImg);
            footerViewData.footer.title = ValueUtil.toString(item.productName);
            footerViewData.footer.price = String.valueOf(item.unitPrice);
            footerViewData.footer.money = String.valueOf(item.originalPrice);
            footerViewData.footer.describe = "";
            // Only WAIT_PAY, GROUP_IN and WAIT_USE get an operate label; any other status leaves
            // operate unset, and a button click then matches none of the handler's branches.
            switch (MyOrderStatus.getStatusEnum(item.status)) {
                case WAIT_PAY:
                    footerViewData.footer.operate = OPERATE_TO_PAY;
                    break;
                case GROUP_IN:
                    footerViewData.footer.operate = OPERATE_INVITE_FRIENDS;
                    break;
                case WAIT_USE:
                    footerViewData.footer.operate = OPERATE_GO_TO_USE;
                    break;
            }
            viewDataList.add(footerViewData);
        }
        // Page 1 replaces the adapter data; any later page appends to it.
        if (pageNo == 1) {
            getAdapter().setNewData(viewDataList);
        } else {
            getAdapter().addData(viewDataList);
        }
    }

    /**
     * 我的订单
     */
    private void request(final int pageNo, final int pageSize) {
        // The sign is added last because it is computed from the parameters already put, namely
        // the common ones plus paging and status.
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("status", mStatus.getCode());
        params.put("sign", SignUtil.postSign(params));
        String json = params.toJson();
        // Tagged with the fragment's HTTP tag, so OkGo can cancel it by that tag.
        PostRequest<LzyResponse<MyOrderRecord>> request = OkGo.<LzyResponse<MyOrderRecord>>post(API.MyOrderList).tag(getHttpTag()).upJson(json);
        request.execute(new JsonCallback<LzyResponse<MyOrderRecord>>() {
            @Override
            public void onStart(Request<LzyResponse<MyOrderRecord>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the empty view reflects the adapter once
                // the data has been applied.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0,
                        R.mipmap.comm_no_record, "暂无订单", "快去“商城”逛逛吧~");
            }

            @Override
            public void onSuccess(Response<LzyResponse<MyOrderRecord>> response) {
                // A null data body is treated as an empty page.
                MyOrderRecord data = response.body().data;
                if (data == null) {
                    data = new MyOrderRecord();
                }
                fillViewData(pageNo, data.records);
                // The page number decides which completion the refresh layout receives.
                if (pageNo == 1) {
                    refreshComplete();
                } else {
                    loadComplete();
                }
                // A short page means there is no more data. For example, 7 records with pageSize
                // 10 end load-more, while exactly 10 leave it on, so the next request may return
                // an empty page.
                if (data.records == null || data.records.isEmpty() || data.records.size() < pageSize) {
                    loadFinish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<MyOrderRecord>> response) {
                super.onError(response);
                showMessage(NetErrUtil.parse(response));
                // After the parsed error message is shown, further loading is stopped.
                loadFinish();
            }
        });
    }

}
