/*
 * Loads the paged verification records for one VerifyType and shows them as body rows grouped
 * under date header rows. A refresh or load-more requests a page, fillViewData turns the records
 * into rows, and a follow-up request fetches the verified count for the last header's date. pageNo
 * and the header marks (mHeaderIndex, mDate, mCount) are shared across these calls. Tapping a row
 * opens its detail page, and tapping cancel revokes that verification and reloads page 1.
 */
package com.app.pig.home.me.workbench;

import api.API;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.app.base.fragment.lazy.RcvFragment;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.me.workbench.adapter.VerifyHistoryAdapter;
import com.app.pig.home.me.workbench.bean.VerifyHistory;
import com.app.pig.home.me.workbench.enums.VerifyType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 验证记录列表
 */
public class VerifyHistoryFragment extends RcvFragment {

    /**
     * Argument key under which createFragment stores the VerifyType that initUI reads back.
     */
    public static String KEY_VERIFY_TYPE = "KEY_VERIFY_TYPE";
    public static final String KEY_ORDER_ID = "KEY_ORDER_ID";//订单ID
    public static final String KEY_COUPON_ID = "KEY_COUPON_ID";//优惠券ID
    public static final String KEY_COUPON_CODE = "KEY_COUPON_CODE";//优惠券卷码
    public static final String KEY_IS_SHOW_HEADER = "KEY_IS_SHOW_HEADER";
    /**
     * A page that returns fewer records than this ends load-more.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * One-based page to request; a refresh or a revoke resets it to 1, and load-more increments it
     * before the request.
     */
    private int pageNo = 1;
    /**
     * Index, within the row list being built for the current page, of the header that is still
     * collecting rows.
     */
    private int mHeaderIndex;
    /**
     * Date of that header; resetMark clears it to "" so the first dated item of a page never
     * matches it.
     */
    private String mDate;
    /**
     * Rows counted under that header so far on this page.
     */
    private int mCount;
    private VerifyType mType;

    public static VerifyHistoryFragment createFragment(VerifyType type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_VERIFY_TYPE, type);
        VerifyHistoryFragment fragment = new VerifyHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new VerifyHistoryAdapter();
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        if (getArguments() != null) {
            // Without arguments mType stays null.
            mType = (VerifyType) getArguments().getSerializable(KEY_VERIFY_TYPE);
        }

        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every adapter row is a ViewData, either a date header (body null) or a record
                // body.
                VerifyHistoryAdapter.ViewData viewData = (VerifyHistoryAdapter.ViewData) adapter.getData().get(position);
                //日期头部没有订单数据
                if (viewData.body == null) {
                    return;
                }
                // A status of 0 tells the detail page to show its menu.
                boolean isShowMenu = viewData.body.status == 0;
                if (mType == VerifyType.GROUP) {
                    //拼团
                    String id = String.valueOf(viewData.body.id);
                    startActivity(VerifyDetailActivity.newIntent(getContext(), mType, id, isShowMenu));
                } else if (mType == VerifyType.COUPON) {
                    //优惠券
                    String id = String.valueOf(viewData.body.id);
                    // Strips the prefix that fillViewData put in front of the coupon code, so the
                    // detail page receives only the code itself.
                    String code = viewData.body.code.replace("优惠券券码:", "");
                    startActivity(VerifyDetailActivity.newIntent(getContext(), mType, id, code, isShowMenu));
                }
            }
        });

        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VerifyHistoryAdapter.ViewData viewData = (VerifyHistoryAdapter.ViewData) adapter.getData().get(position);
                // Only the cancel view is handled; it revokes the row's verification by verifyId.
                if (view.getId() == R.id.tv_cancel) {
                    cancel(viewData.body.verifyId);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Starts a refresh when data is first initialised, so the first page loads through
        // onRefreshData.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        requestOrderList(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // Incremented before the request, so the value always names the page being asked for.
        pageNo++;
        requestOrderList(pageNo, PAGE_SIZE);
    }

    /**
     * Colors characters from start up to end (end excluded) with color_price. For example, "面值:¥5"
     * with start 2 leaves the label plain and colors "¥5".
     */
    private SpannableString setTextColor(String str, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_price)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Run at the start of each page, because mHeaderIndex points into the new page's row list, not
     * into the adapter.
     */
    private void resetMark() {
        mHeaderIndex = 0;
        mDate = "";
        mCount = 0;
    }

    /**
     * Keeps only the date part of a time string shaped like "yyyy-MM-dd HH:mm:ss". It returns null
     * unless a single space splits the string into exactly two parts and the first part splits on
     * "-" into exactly three.
     */
    private String getShortTime(String str) {
        //日期+时间
        String[] arr1 = str.split(" ");
        if (arr1.length != 2) {
            return null;
        }
        //日期
        String[] arr2 = arr1[0].split("-");
        if (arr2.length != 3) {
            return null;
        }
        return arr2[0] + "-" + arr2[1] + "-" + arr2[2];
    }

    /**
     * Walks the adapter rows from the end and returns the first header date it finds. It returns
     * null when there are no rows or no header. addHead calls it before a later page is appended,
     * and requestOrderNum calls it after.
     */
    private String getLastHeaderTime() {
        List<VerifyHistoryAdapter.ViewData> list = getAdapter().getData();
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            VerifyHistoryAdapter.ViewData data = list.get(i);
            if (data.itemType == VerifyHistoryAdapter.ViewType.HEADER.ordinal()) {
                return data.header.date;
            }
        }
        return null;
    }

    /**
     * Only the last header gets the count from requestOrderNum, matching the date sent with that
     * request.
     */
    private void setLastHeaderTime(String count) {
        List<VerifyHistoryAdapter.ViewData> list = getAdapter().getData();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            VerifyHistoryAdapter.ViewData data = list.get(i);
            if (data.itemType == VerifyHistoryAdapter.ViewType.HEADER.ordinal()) {
                // Overwrites the count that addHead worked out locally, then redraws only that
                // row.
                data.header.count = "验证" + count + "单";
                getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Adds a header row to list when the item's date starts a new group, or bumps the current
     * header's count when it does not. An item whose time cannot be parsed gets no header and is
     * not counted, but the caller still adds its body row.
     */
    private void addHead(VerifyHistory.Item item, List<VerifyHistoryAdapter.ViewData> list, int pageNum) {
        String time = getShortTime(item.createTime);
        if (TextUtils.isEmpty(time)) {
            return;
        }
        //日期没有变化时，计数
        if (time.equals(mDate)) {
            // Pre-increment: the second item on the same date makes the text "验证2单".
            list.get(mHeaderIndex).header.count = "验证" + (++mCount) + "单";
            return;
        }
        //日期有变化时，添加头部
        // A later page: the date continues the last header of an earlier page, so no second header
        // is added; mDate stays unchanged, so each further item on that date repeats this check.
        // Page 1 replaces the list, so it is not compared with the old one.
        String last = pageNum == 1 ? null : getLastHeaderTime();
        if (last != null && last.equals(time)) {
            return;
        }
        // Starts at 1 because the item that opens the header is itself counted.
        mCount = 1;
        VerifyHistoryAdapter.ViewData data = new VerifyHistoryAdapter.ViewData();
        data.itemType = VerifyHistoryAdapter.ViewType.HEADER.ordinal();
        data.header = new VerifyHistoryAdapter.ViewData.Header();
        // Sets the header's date and mDate together, so later items on this date take the counting
        // path above.
        data.header.date = mDate = time;
        data.header.count = "验证" + mCount + "单";
        list.add(data);
        // The header just added is the last row in list.
        mHeaderIndex = list.size() - 1;
    }

    /**
     * Builds one page of rows and places them in the adapter. For example, page 1 with kept items
     * dated A, A, B produces: header A "验证2单", body, body, header B "验证1单", body. Items with
     * status 1 are left out entirely.
     */
    private void fillViewData(int pageNum, List<VerifyHistory.Item> list) {
        if (list == null || list.isEmpty()) {
            // A null or empty page becomes an empty list, so the loops do nothing; on page 1 the
            // adapter is still replaced and ends up empty.
            list = new ArrayList<>();
        }
        resetMark();
        List<VerifyHistoryAdapter.ViewData> list1 = new ArrayList<>();
        if (mType == VerifyType.GROUP) {
            //拼团订单
            for (VerifyHistory.Item item : list) {
                // Records with status 1 get neither a header, a body nor a count.
                if (item.status == 1) {
                    continue;
                }
                //头部
                addHead(item, list1, pageNum);
                //身体
                VerifyHistoryAdapter.ViewData data = new VerifyHistoryAdapter.ViewData();
                data.itemType = VerifyHistoryAdapter.ViewType.BODY.ordinal();
                data.body = new VerifyHistoryAdapter.ViewData.Body();
                data.body.id = item.orderId;
                data.body.verifyId = item.verifyId;
                // The coupon branch uses a different prefix, and the item click handler strips
                // that one.
                data.body.code = "订单券码:" + item.orderCode;
                data.body.date = item.createTime;
                data.body.url = item.productImg;
                data.body.title = item.groupName;
                data.body.money = "拼团价:¥" + item.unitPrice;
                String text = "实付价:¥" + item.payAmount;
                // Colors the whole text, label included; the coupon branch starts at 2 so its
                // label "面值" stays plain.
                data.body.price = setTextColor(text, 0, text.length());
                data.body.status = item.status;
                list1.add(data);
            }
        } else if (mType == VerifyType.COUPON) {
            //优惠券
            for (VerifyHistory.Item item : list) {
                if (item.status == 1) {
                    continue;
                }
                //头部
                addHead(item, list1, pageNum);
                //身体
                VerifyHistoryAdapter.ViewData data = new VerifyHistoryAdapter.ViewData();
                data.itemType = VerifyHistoryAdapter.ViewType.BODY.ordinal();
                data.body = new VerifyHistoryAdapter.ViewData.Body();
                data.body.id = item.couponId;
                data.body.verifyId = item.verifyId;
                data.body.code = "优惠券券码:" + item.couponCode;
                data.body.date = item.createTime;
                data.body.url = item.imgUrl;
                data.body.title = item.couponName;
                String text = "面值:¥" + item.offerAmount;
                data.body.price = setTextColor(text, 2, text.length());
                data.body.status = item.status;
                list1.add(data);
            }
        }
        // Page 1 replaces every row, while later pages are appended after the earlier ones.
        if (pageNum == 1) {
            getAdapter().setNewData(list1);
        } else {
            getAdapter().addData(list1);
        }
        // Asks for the verified count of the last header's date, after the rows are in the adapter.
        requestOrderNum();
    }

    /**
     * 验证历史
     */
    private void requestOrderList(final int pageNum, final int pageSize) {
        // GROUP uses the order list; any other value, including COUPON, uses the coupon list.
        String url = "";
        if (mType == VerifyType.GROUP) {
            url = API.VerifyOrderList;
        } else {
            url = API.VerifyCouponList;
        }
        PostParams postParams = CacheInfo.getCommParams(getContext());
        postParams.put("pageNo", pageNum);
        postParams.put("pageSize", pageSize);
        // Added last so the signature covers the common parameters as well as pageNo and pageSize.
        postParams.put("sign", SignUtil.postSign(postParams));
        OkGo.<LzyResponse<VerifyHistory>>post(url)
                .tag(getHttpTag())
                .upJson(postParams.toJson())
                .execute(new JsonCallback<LzyResponse<VerifyHistory>>() {
                    @Override
                    public void onStart(Request<LzyResponse<VerifyHistory>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<VerifyHistory>> response) {
                        VerifyHistory verifyRecord = response.body().data;
                        // A missing data object is treated as a page with no records.
                        if (verifyRecord == null) {
                            verifyRecord = new VerifyHistory();
                        }
                        fillViewData(pageNum, verifyRecord.records);
                        if (pageNum == 1) {
                            refreshComplete();
                        } else {
                            loadComplete();
                        }
                        // The check uses the raw record count, before status-1 records are
                        // dropped. For example, 20 records with 3 at status 1 add 17 body rows and
                        // still allow another page.
                        if (verifyRecord.records == null
                                || verifyRecord.records.isEmpty()
                                || verifyRecord.records.size() < pageSize) {
                            loadFinish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<VerifyHistory>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                        // A failed request also ends load-more.
                        loadFinish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure alike, showing the empty view only when
                        // the adapter holds no rows.
                        ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无订单", "");
                    }
                });
    }

    /**
     * 多少单
     */
    private void requestOrderNum() {
        GetParams getParams = new GetParams();
        getParams.put("operationType", mType.getCode());
        // The date of the last header is read only after fillViewData has placed the page in the
        // adapter; with no header it is null.
        getParams.put("date", getLastHeaderTime());
        OkGo.<LzyResponse<String>>get(API.VerifyOrderNum)
                .tag(getHttpTag())
                .params(getParams)
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // With no data, the header keeps the count that was worked out locally.
                        if (response.body().data == null) {
                            return;
                        }
                        String count = response.body().data;
                        setLastHeaderTime(count);
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 撤销
     */
    private synchronized void cancel(final int verifyId) {
        PostParams postParams = CacheInfo.getCommParams(getContext());
        postParams.put("verifyId", verifyId);
        postParams.put("operationType", mType.getCode());
        postParams.put("sign", SignUtil.postSign(postParams));
        OkGo.<LzyResponse<Object>>post(API.RevokeVerify)
                .tag(getHttpTag())
                .upJson(postParams.toJson())
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view is shown only when the host is VerifyHistoryActivity;
                        // any other host gets no loading view.
                        if (getActivity() instanceof VerifyHistoryActivity) {
                            ((VerifyHistoryActivity) getActivity()).showLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        //重新加载列表
                        requestOrderList(pageNo = 1, PAGE_SIZE);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closing here covers both the success path and the error path.
                        if (getActivity() instanceof VerifyHistoryActivity) {
                            ((VerifyHistoryActivity) getActivity()).closeLoadingView();
                        }
                    }
                });
    }
}
