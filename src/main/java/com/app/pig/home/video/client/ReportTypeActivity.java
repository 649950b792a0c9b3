/*
 * First step of reporting a video: a refreshable list of report reasons fetched with
 * ReportStorage.request. Each fetched Report becomes a ReportTypeAdapter.ViewData holding its id
 * and type name. Tapping a row copies that id and name into the SubmitData received through the
 * Intent and opens ReportActivity with it. Loading starts on its own when the view is created;
 * load-more does nothing, so there is no paging.
 */
package com.app.pig.home.video.client;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.report.ReportStorage;
import com.app.pig.common.storage.report.bean.Report;
import com.app.pig.home.video.adapter.ReportTypeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ReportTypeActivity extends RefreshRcvTitleActivity {
    static final String KEY_DATA = "KEY_DATA";
    /**
     * Payload passed in by the caller; the same object is updated on each row tap before it is
     * handed on.
     */
    ReportStorage.SubmitData mSubmitData;


    public static Intent newIntent(Context context, ReportStorage.SubmitData data) {
        Intent intent = new Intent(context, ReportTypeActivity.class);
        intent.putExtra(KEY_DATA, data);
        return intent;
    }

    @Override
    protected String initTitle() {
        return "视频举报";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new ReportTypeAdapter();
    }

    @Override
    protected void onViewCreated() {
        mSubmitData = (ReportStorage.SubmitData) getIntent().getSerializableExtra(KEY_DATA);
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which fillViewData fills only with
                // ViewData, so the cast holds.
                ReportTypeAdapter.ViewData data = (ReportTypeAdapter.ViewData) adapter.getData().get(position);
                mSubmitData.toReportId = data.reportId;
                mSubmitData.toReportName = data.reportName;

                startActivity(ReportActivity.newIntent(getContext(), mSubmitData));
            }
        });
        // Starts a refresh from code, so the list loads on entry without the user pulling.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        request();
    }

    @Override
    protected void onLoadMoreData() {
    }

    private void fillViewData(List<Report> datas) {
        List<ReportTypeAdapter.ViewData> viewDatas = new ArrayList<>();
        // A null list is treated as empty, so the adapter is cleared rather than left unchanged.
        List<Report> reportList = datas == null ? new ArrayList<Report>() : datas;
        for (Report report : reportList) {
            ReportTypeAdapter.ViewData data = new ReportTypeAdapter.ViewData();
            data.reportId = report.id;
            data.reportName = report.typeName;
            viewDatas.add(data);
        }

        // setNewData replaces the whole list each time instead of appending to it.
        getAdapter().setNewData(viewDatas);
    }

    private void request() {
        ReportStorage.request(getHttpTag(), new HttpCallBack<List<Report>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // loadFinish runs after success and failure alike.
                loadFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<Report>>> response) {
                // A null data list returns early, so the rows already shown stay in place.
                if (response.body().data == null) return;
                fillViewData(response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<List<Report>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
