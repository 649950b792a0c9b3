/*
 * One status tab of the coupon list: it reads its CouponsStatus from the arguments, loads coupons
 * in pages of PAGE_SIZE and turns each record into a CouponsAdapter.ViewData row. A refresh resets
 * pageNo to 1 and replaces the rows; load-more increments pageNo and appends. Both go through
 * request, which closes the matching indicator, stops load-more after a short page and sets the
 * empty view from the row count. Tapping a row or its use button opens the detail page with that
 * coupon's id and code.
 */
package com.app.pig.home.me.coupons;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.BindView;

import com.app.base.fragment.lazy.RcvFragment;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.coupons.CouponsStorage;
import com.app.pig.common.storage.coupons.bean.Coupons;
import com.app.pig.common.storage.enums.CouponsStatus;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.me.coupons.adapter.CouponsAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券列表（按状态），ReceiveList 分页加载；点击一行或“去使用”打开优惠券详情
 */
public class CouponsFragment extends RcvFragment {

    /**
     * Argument key for the status, stored by createFragment as a Serializable enum.
     */
    public static final String KEY_STATUS = "KEY_STATUS";
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.iv_type)
    AppCompatImageView ivType;

    /**
     * UNUSED is used when the fragment has no status argument.
     */
    private CouponsStatus mStatus = CouponsStatus.UNUSED;
    /**
     * Last page asked for; each reply works with the page number captured for its own request, not
     * with this field.
     */
    private int pageNo = 1;

    public static CouponsFragment createFragment(CouponsStatus status) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_STATUS, status);
        CouponsFragment fragment = new CouponsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new CouponsAdapter();
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        if (getArguments() != null && getArguments().getSerializable(KEY_STATUS) != null) {
            mStatus = (CouponsStatus) getArguments().getSerializable(KEY_STATUS);
        }
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row and its use button lead to the same detail page; other child views do
                // nothing here.
                CouponsAdapter.ViewData data = (CouponsAdapter.ViewData) adapter.getData().get(position);
                int id = view.getId();
                if (id == R.id.lay_item || id == R.id.tv_use) {
                    startActivity(CouponsDetailsActivity.newIntent(getContext(), data.id, data.code));
                }
            }
        });
    }

    @Override
    protected void initData() {
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        // Resetting to 1 makes fillViewData replace the rows instead of appending.
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // pageNo is advanced before the request is sent; the next refresh sets it back to 1.
        pageNo++;
        request(pageNo, PAGE_SIZE);
    }

    /**
     * Page 1 replaces the list, later pages append.
     */
    private void fillViewData(int pageNo, List<Coupons.Item> list) {
        // A null page counts as empty, so a first page with no records clears the list.
        if (list == null) list = new ArrayList<>();
        List<CouponsAdapter.ViewData> dataList = new ArrayList<>();
        for (Coupons.Item item : list) {
            CouponsAdapter.ViewData viewData = new CouponsAdapter.ViewData();
            viewData.id = item.couponId;
            viewData.code = item.couponCode;
            viewData.url = ValueUtil.splitImgUrls(item.imgUrl);
            viewData.title = ValueUtil.toString(item.name);
            // With start A and end B this reads "有效日期：A至B"; ValueUtil.toString is applied to each
            // part.
            viewData.date = "有效日期：" + ValueUtil.toString(item.startDate) + "至" + ValueUtil.toString(item.endDate);
            // A minimum spend of 0 means no threshold and leaves the text empty, which hides it.
            viewData.available = item.minPoint == 0 ? "" : "满" + item.minPoint + "可用";
            // offerAmount is turned into text and given to ValueUtil.toDecimal for the price
            // shown.
            viewData.price = ValueUtil.toDecimal(String.valueOf(item.offerAmount));
            // Every row gets this tab's status rather than a status of its own.
            viewData.status = mStatus;
            dataList.add(viewData);
        }
        if (pageNo == 1) {
            getAdapter().setNewData(dataList);
        } else {
            getAdapter().addData(dataList);
        }
    }

    private void request(final int pageNo, final int pageSize) {
        // Each tab asks with its own status and with the captured page number and size.
        CouponsStorage.request(getContext(), getHttpTag(), mStatus, pageNo, pageSize, new HttpCallBack<Coupons>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // The empty view depends only on whether the adapter has any rows left after this
                // reply.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0,
                        R.mipmap.comm_no_record, "暂无优惠券", "");
            }

            @Override
            public void onSuccess(Response<LzyResponse<Coupons>> response) {
                Coupons data = response.body().data;
                // A missing data body is handled like an empty page.
                List<Coupons.Item> records = data == null ? null : data.records;
                fillViewData(pageNo, records);
                // The captured page number picks the indicator to close: page 1 came from a
                // refresh, any later page from load-more.
                if (pageNo == 1) {
                    refreshComplete();
                } else {
                    loadComplete();
                }
                // A page shorter than pageSize is the last one.
                if (records == null || records.size() < pageSize) {
                    loadFinish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<Coupons>> response) {
                showMessage(NetErrUtil.parse(response));
                // An error stops further loading, whether it came from a refresh or from a
                // load-more.
                loadFinish();
            }
        });
    }
}
