/*
 * Shows a paged list of the user's withdrawal records. Pull-to-refresh resets the page counter to
 * 1 and load-more advances it; both call request, which posts signed common parameters to the
 * withdraw-records endpoint. The returned items go to fillViewData, which maps them to adapter
 * rows and either replaces or appends them. The callback then ends the refresh or load-more state,
 * stops further loading once a page comes back short, and after every request toggles the empty
 * view by the adapter's item count.
 */
package com.app.pig.home.me.wallet;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.BindView;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.me.wallet.adapter.WithdrawalRecordAdapter;
import com.app.pig.home.me.wallet.bean.WithdrawalRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordActivity extends RefreshRcvTitleActivity {
    @BindView(R.id.iv_type)
    AppCompatImageView ivType;

    /**
     * Sent to the server as the page size and also used as the threshold for deciding the last
     * page was reached.
     */
    static final int PAGE_SIZE = 20;
    /**
     * One-based page counter; refresh resets it and load-more increments it before the request is
     * sent.
     */
    int pageNo = 1;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WithdrawalRecordActivity.class);
        return intent;
    }

    @Override
    protected String initTitle() {
        return "提现记录";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new WithdrawalRecordAdapter();
    }

    @Override
    protected void onViewCreated() {
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WithdrawalRecordAdapter.ViewData viewDataBill = (WithdrawalRecordAdapter.ViewData)adapter.getData().get(position);
            }
        });

        // Starts a refresh as soon as the screen is set up instead of waiting for a pull.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        pageNo++;
        request(pageNo, PAGE_SIZE);
    }


    private void fillViewData(int pageNo, List<WithdrawalRecord.Item> list) {
        // A null or empty page still becomes an empty list, so a first page with no records clears
        // the old rows.
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }

        List<WithdrawalRecordAdapter.ViewData> viewDataList = new ArrayList<>();
        for (WithdrawalRecord.Item item : list) {

            WithdrawalRecordAdapter.ViewData viewData = new WithdrawalRecordAdapter.ViewData();
            viewData.withdrawalStatus = WithdrawalRecordAdapter.getStatus(item.status);
            viewData.withdrawalDate = item.applicationTime;
            // Status code 2 maps to FAILURE and gets a "+" prefix; code 3 or any other code gets
            // "-", followed by the formatted amount.
            viewData.withdrawalMoney = (WithdrawalRecordAdapter.Status.FAILURE == viewData.withdrawalStatus?"+":"-") + ValueUtil.toDecimal(item.quota);
            viewData.withdrawalPoundage = "手续费:" + ValueUtil.toDecimal(item.handlingFee);

            viewDataList.add(viewData);
        }

        // Page 1 replaces all rows; later pages append to the existing ones.
        if (pageNo == 1) {
            getAdapter().setNewData(viewDataList);
        } else {
            getAdapter().addData(viewDataList);
        }
    }

    private void request(final int pageNo, final int pageSize) {
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        // The signature is computed after pageNo and pageSize are added, so both are covered by
        // it, and before the sign entry itself is added.
        String sign = SignUtil.postSign(params);
        params.put("sign", sign);

        // The request carries the screen's HTTP tag, which OkGo can use to cancel all requests
        // sharing that tag.
        PostRequest request = OkGo.<LzyResponse<WithdrawalRecord>>post(API.WithdrawRecords)
                .tag(getHttpTag())
                .upJson(params.toJson());

        request.execute(new JsonCallback<LzyResponse<WithdrawalRecord>>() {
            @Override
            public void onStart(Request<LzyResponse<WithdrawalRecord>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and after error, so the empty view reflects the item count
                // once the rows have been updated.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
            }

            @Override
            public void onSuccess(Response<LzyResponse<WithdrawalRecord>> response) {
                WithdrawalRecord dataList = response.body().data;
                // A response with no payload or no record list ends loading without touching the
                // rows.
                if (dataList == null || dataList.records == null) {
                    loadFinish();
                    return;
                }

                // pageNo here is the request parameter, which shadows the field, so the response
                // is applied to the page that was actually requested.
                fillViewData(pageNo, dataList.records);
                if (pageNo == 1) {
                    refreshComplete();
                } else {
                    loadComplete();
                }

                // With pageSize 20, a page of 13 records disables load-more; a full page of 20
                // keeps it on, and the following empty page then disables it.
                if (dataList.records == null || dataList.records.isEmpty() || dataList.records.size() < pageSize) {
                    loadFinish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<WithdrawalRecord>> response) {
                super.onError(response);
                showMessage(NetErrUtil.parse(response));
                // Failures also disable load-more, after the parsed error text is shown.
                loadFinish();
            }
        });
    }
}
