/*
 * Shows the user's past feedback and official replies as a paged list, with the refresh and
 * load-more behaviour of RefreshRcvTitleActivity. Opening the screen starts an automatic refresh.
 * A refresh resets pageNo to 1, load-more increments it, and both call request. request posts the
 * page number and size, and its callback passes the records to fillViewData. Page 1 replaces the
 * adapter's rows, while later pages are appended. After every response, success or error, the
 * empty view is shown if the adapter holds no rows.
 */
package com.app.pig.home.me.ide;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;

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
import com.app.pig.home.me.ide.adapter.IdeRecordAdapter;
import com.app.pig.home.me.ide.bean.IdeRecordData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IdeRecordActivity extends RefreshRcvTitleActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, IdeRecordActivity.class);
    }

    @BindView(R.id.iv_type)
    AppCompatImageView ivType;

    /**
     * Also marks the end of paging: a page returning fewer than 10 records stops further
     * load-more.
     */
    private final static int PAGE_SIZE = 10;
    /**
     * Pages are numbered from 1. After one refresh and two load-mores the value is 3.
     */
    private int pageNo = 1;

    @Override
    protected String initTitle() {
        return "反馈记录";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new IdeRecordAdapter();
    }


    @Override
    protected void onViewCreated() {
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // Incremented before the request, so it names the page being fetched.
        pageNo++;
        request(pageNo, PAGE_SIZE);
    }

    private void fillViewData(final int pageNo, List<IdeRecordData.Item> list) {
        // A null list is treated as empty, so an empty first page clears every row.
        if (list == null || list.isEmpty()) list = new ArrayList<>();

        List<IdeRecordAdapter.ViewData> dataList = new ArrayList<>();

        IdeRecordAdapter.ViewData viewData;
        for (IdeRecordData.Item item : list) {
            viewData = new IdeRecordAdapter.ViewData();
            // Each row gets its own list, which is empty when the record has no images, so the
            // adapter never receives null.
            viewData.urlList = new ArrayList<>();

            // Missing content or reply text leaves just the label with nothing after it.
            viewData.describe = "反馈描述："
                    + (TextUtils.isEmpty(item.opinionContent) ? "" : item.opinionContent);

            viewData.reply = "官方回复："
                    + (TextUtils.isEmpty(item.replyContent) ? "" : item.replyContent);

            if (!TextUtils.isEmpty(item.imgUrls)) {
                // imgUrls is a comma-joined string, so "a,b" yields [a, b]. String.split drops
                // trailing empty parts, so "a," yields [a].
                String[] tmpArrays = item.imgUrls.split(",");
                viewData.urlList.addAll(Arrays.asList(tmpArrays));
            }

            dataList.add(viewData);
        }

        if (pageNo == 1) {
            getAdapter().setNewData(dataList);
        } else {
            getAdapter().addData(dataList);
        }

    }

    /**
     * The callback captures this pageNo parameter, not the field, so each response is applied to
     * the page it asked for.
     */
    private void request(final int pageNo, final int pageSize) {
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("sign", SignUtil.postSign(params));

        PostRequest<LzyResponse<IdeRecordData>> request = OkGo
                .<LzyResponse<IdeRecordData>>post(API.QueryOpinionList)
                .tag(getHttpTag())
                .upJson(params.toJson())
                ;


        request.execute(new JsonCallback<LzyResponse<IdeRecordData>>() {

            @Override
            public void onSuccess(Response<LzyResponse<IdeRecordData>> response) {
                LzyResponse<IdeRecordData> result = response.body();

                // An empty page clears the rows on refresh and ends loading.
                if (result.data == null
                        || result.data.records == null
                        || result.data.records.isEmpty()) {
                    fillViewData(pageNo, null);
                    loadFinish();
                    return;
                }

                fillViewData(pageNo, result.data.records);

                // Ends whichever indicator is running: the refresh indicator for the first page,
                // the load-more indicator for later ones.
                if (pageNo == 1)
                    refreshComplete();
                else
                    loadComplete();

                // A short page is the last one. With a page size of 10, 7 records end loading
                // here. Exactly 10 records leave load-more open, and the next, empty page ends it
                // through the guard above.
                if (result.data.records == null
                        || result.data.records.isEmpty()
                        || result.data.records.size() < pageSize)
                    loadFinish();
            }

            @Override
            public void onError(Response<LzyResponse<IdeRecordData>> response) {
                // Shows the parsed error and stops further loading for this list.
                super.onError(response);
                showMessage(NetErrUtil.parse(response));
                loadFinish();
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so an empty adapter always ends up showing
                // the no-record image and text.
                ViewUtil.setEmptyView(getEmptyView(),
                        getAdapter().getItemCount() == 0,
                        R.mipmap.comm_no_record, "暂无记录", "");
            }
        });

    }

}
