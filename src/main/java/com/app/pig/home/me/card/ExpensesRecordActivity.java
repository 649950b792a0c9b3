/*
 * Shows the user's consumption records as a paged, pull-to-refresh list under a titled screen.
 * Refresh resets to page 1 and load-more moves to the next page; both post a signed request of
 * page number and size. The reply is mapped to row data, which replaces the list on page 1 and is
 * appended otherwise. Paging ends when a page comes back short or the request fails, and the empty
 * view is updated after each request finishes.
 */
package com.app.pig.home.me.card;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;

import butterknife.BindView;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.me.card.adapter.ExpensesRecordAdapter;
import com.app.pig.home.me.card.bean.ExpensesRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class ExpensesRecordActivity extends RefreshRcvTitleActivity {
    /**
     * Page last asked for; it starts at 1 and is reset by each refresh.
     */
    private int pageNo = 1;
    private final static int PAGE_SIZE = 10;
    @BindView(R.id.iv_type)
    AppCompatImageView ivType;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ExpensesRecordActivity.class);
        return intent;
    }

    @Override
    protected String initTitle() {
        return "消费记录";
    }


    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new ExpensesRecordAdapter();
    }

    @Override
    protected void onViewCreated() {
        // Starts the first load by triggering the refresh path, which requests page 1.
        getRefreshLayout().autoRefresh();

    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        request(1,PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        pageNo++;
        request(pageNo,PAGE_SIZE);
    }


    /**
     * The pageNo parameter shadows the field and decides between replacing and appending rows.
     */
    private void fillViewData(int pageNo, List<ExpensesRecord.Item> records) {

        // A null or empty page becomes an empty list, so page 1 still clears old rows.
        if (records == null || records.isEmpty()) {
            records = new ArrayList<>();
        }
        List<ExpensesRecordAdapter.ViewData> listViewData = new ArrayList<>();
        for (ExpensesRecord.Item data : records) {
            ExpensesRecordAdapter.ViewData viewData = new ExpensesRecordAdapter.ViewData();


            // 0:购买 其他：兑换
            viewData.title = data.openType ==0?"购买":"兑换";
            viewData.content = data.vipCardName;
            viewData.date = data.createTime;
            listViewData.add(viewData);
        }
        // Example: a page-1 reply with 3 records shows exactly those 3, while a page-2 reply adds
        // its rows after the ones already shown.
        if (pageNo == 1) {
            getAdapter().setNewData(listViewData);

        } else {
            getAdapter().addData(listViewData);

        }

    }


    private void request(final int pageNo, final int pageSize) {
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("pageNo", pageNo);
        params.put("pageSize",pageSize);
        // The sign is computed from the other params, so it must be added after pageNo and
        // pageSize.
        params.put("sign", SignUtil.postSign(params));
        PostRequest<LzyResponse<ExpensesRecord>> postRequest = OkGo.<LzyResponse<ExpensesRecord>>post(API.ConsumeRecords);

        postRequest.tag(getHttpTag())//
                .upJson(params.toJson())//
                .execute(new JsonCallback<LzyResponse<ExpensesRecord>>() {

                    @Override
                    public void onStart(Request<LzyResponse<ExpensesRecord>, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the "暂无记录" empty view shows only
                        // when the adapter holds no rows.
                        ViewUtil.setEmptyView(getEmptyView(),getAdapter().getItemCount()==0,R.mipmap.comm_no_record,"暂无记录","");
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<ExpensesRecord>> response) {
                        ExpensesRecord data = response.body().data;
                        // A missing data object is replaced so that a reply without data is
                        // handled as an empty page.
                        if (data == null) {
                            data = new ExpensesRecord();
                        }

                        fillViewData(pageNo, data.records);

                        // Stops whichever indicator matches the request: the refresh spinner for
                        // page 1, the load-more footer for later pages.
                        if (pageNo == 1) {
                            refreshComplete();
                        } else {
                            loadComplete();
                        }
                        // With pageSize 10, a reply of 7 records means there is no further page,
                        // so load-more is turned off.
                        if (data.records == null || data.records.isEmpty() || data.records.size() < pageSize) {
                            loadFinish();

                        }


                    }

                    @Override
                    public void onError(Response<LzyResponse<ExpensesRecord>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                        // A failed request also turns off load-more, after the error message is
                        // shown.
                        loadFinish();
                    }

                });

    }


}
