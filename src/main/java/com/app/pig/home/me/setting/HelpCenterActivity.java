/*
 * Lists help topics in a refreshable list and opens one in a web page on tap. Each refresh
 * replaces the list with the whole HelpList reply; paging only ends the load, and the empty view
 * is set after every request. A tap hands the item's title and id to WebStorage, and the loading
 * view shows while WebStorage works.
 */
package com.app.pig.home.me.setting;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.listener.ResultListener;
import com.app.pig.common.storage.web.WebStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 帮助中心：HelpList 列出问题标题，点击一条按其 id 取 HelpDetail 并在网页中打开
 */
public class HelpCenterActivity extends RefreshRcvTitleActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, HelpCenterActivity.class);
    }

    @Override
    protected String initTitle() {
        return "帮助中心";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new HelpAdapter();
    }

    @Override
    protected void onViewCreated() {
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds only Help items, so this cast matches its data.
                Help help = (Help) adapter.getData().get(position);
                // A null title is passed through ValueUtil.toString, and the id selects the
                // detail.
                WebStorage.goToWebViewActivity(getContext(), getHttpTag(), ValueUtil.toString(help.title), help.id, new ResultListener() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
            }
        });
        // The first load starts only once the click listener is in place.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        request();
    }

    @Override
    protected void onLoadMoreData() {
        // The whole list comes in one reply.
        loadFinish();
    }

    private void request() {
        OkGo.<LzyResponse<List<Help>>>get(API.HelpList).tag(getHttpTag()).execute(new JsonCallback<LzyResponse<List<Help>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<List<Help>>> response) {
                // Each reply replaces the whole list rather than appending to it.
                getAdapter().setNewData(response.body().data);
                loadFinish();
            }

            @Override
            public void onError(Response<LzyResponse<List<Help>>> response) {
                super.onError(response);
                showMessage(NetErrUtil.parse(response));
                // loadFinish is called on both outcomes, so the list's load state ends either way.
                loadFinish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so both an empty reply and a failed first load
                // show the no-record view.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
            }
        });
    }

    /**
     * 一条帮助，字段名与接口返回的 JSON 一致
     */
    public static class Help {
        /**
         * Passed to WebStorage as the key of the topic to open.
         */
        public int id;
        public String title;
    }

    static class HelpAdapter extends BaseQuickAdapter<Help, BaseViewHolder> {
        HelpAdapter() {
            super(R.layout.item_rcv_me_help);
        }

        @Override
        protected void convert(BaseViewHolder helper, Help item) {
            helper.setText(R.id.tv_title, ValueUtil.toString(item.title));
        }
    }
}
