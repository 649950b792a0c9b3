/*
 * Shows the merchants the user has blocked as one unpaged list, each with a button to toggle the
 * block. Refresh calls request, which loads the whole list in one response. Success replaces the
 * adapter data and puts the count in the title. Each finished request updates the empty view and
 * stops further loading. A tap on a row's button sends that row's current markShield. On success
 * the flag flips and the row is redrawn, so the row stays in the list and shows its new state.
 */
package com.app.pig.home.me.blacklist;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.blacklist.BlacklistStorage;
import com.app.pig.common.storage.blacklist.bean.Blacklist;
import com.app.pig.common.storage.report.ReportStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.me.blacklist.adapter.BlacklistAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽管理界面
 */
public class BlacklistActivity extends RefreshRcvTitleActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, BlacklistActivity.class);
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new BlacklistAdapter(getContext());
    }

    @Override
    protected void onViewCreated() {
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // The row object is captured so the success handler can flip its flag in place.
                final BlacklistAdapter.ViewData data = (BlacklistAdapter.ViewData) adapter.getData().get(position);
                // The current block flag is sent, and the flag flips only after success, so the
                // row matches what the server accepted.
                ReportStorage.requestShield(getContext(), getHttpTag(), data.uid, data.markShield,
                        new HttpCallBack<Object>() {
                            @Override
                            public void onStart() {
                                showLoadingView();
                            }

                            @Override
                            public void onFinish() {
                                closeLoadingView();
                            }

                            @Override
                            public void onSuccess(Response<LzyResponse<Object>> response) {
                                data.markShield = !data.markShield;
                                adapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onError(Response<LzyResponse<Object>> response) {
                                showMessage(NetErrUtil.parse(response));
                            }
                        });
            }
        });
        // Starts the first load through the refresh path.
        getRefreshLayout().autoRefresh();
    }

    /**
     * Left empty because the whole list arrives at once; onFinish calls loadFinish so no further
     * load is offered.
     */
    @Override
    protected void onLoadMoreData() {

    }

    @Override
    protected void onRefreshData() {
        request();
    }

    //填充界面
    private void fillViewData(List<Blacklist> data) {
        // A null or empty result becomes an empty list, so the adapter is cleared.
        List<Blacklist> dataList = (data == null || data.isEmpty()) ? new ArrayList<Blacklist>() : data;
        List<BlacklistAdapter.ViewData> viewData = new ArrayList<>();
        for (Blacklist bean : dataList) {
            BlacklistAdapter.ViewData viewInfo = new BlacklistAdapter.ViewData();
            viewInfo.uid = ValueUtil.toString(bean.uid);
            viewInfo.url = ValueUtil.toString(bean.facadeImg);
            viewInfo.title = ValueUtil.toString(bean.merchantName);
            viewInfo.description = ValueUtil.toString(bean.merchantDescription);
            // Every row starts as blocked, since the list holds only blocked merchants.
            viewInfo.markShield = true;
            viewData.add(viewInfo);
        }
        getAdapter().setNewData(viewData);
        // The title carries the count only when rows exist; for example, 3 rows give 屏蔽管理(3),
        // while an empty result leaves the title as it was.
        if (!viewData.isEmpty()) {
            String title = "屏蔽管理(" + viewData.size() + ")";
            commonTitleBar.getTitleBarTitle().setText(title);
        }
    }

    private void request() {
        // No paging arguments are passed; the full list comes back in one call.
        BlacklistStorage.request(getHttpTag(), new HttpCallBack<List<Blacklist>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Runs after success or error, so the empty view is set from the adapter's final
                // item count.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录~", "");
                // Loading is finished on every completion, so the refresh indicator always stops.
                loadFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<Blacklist>>> response) {
                // The data may be null; fillViewData turns that into an empty list.
                List<Blacklist> data = response.body().data;
                fillViewData(data);
            }

            @Override
            public void onError(Response<LzyResponse<List<Blacklist>>> response) {
                showMessage(NetErrUtil.parse(response));
                loadFinish();
            }
        });
    }

    @Override
    protected String initTitle() {
        // The starting title, replaced with a counted one once rows arrive.
        return "屏蔽管理";
    }

}
