/*
 * Lists the teams a user can join for one group-buy activity, with pull-to-refresh and load-more
 * in pages of 20, and returns the chosen team's order to the caller. newIntent stores the activity
 * id in the extras, and every request and order reads it back from there. Refresh resets pageNo to
 * 1 and load-more advances it; request hands each page to fillViewData, which replaces or appends
 * rows, then updates the refresh or load-more state. The join button calls createOrder, which on
 * success returns the group id and order number with RESULT_OK and closes the screen.
 */
package com.app.pig.home.mall.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.goods.GroupStorage;
import com.app.pig.common.storage.goods.bean.GroupList;
import com.app.pig.common.storage.order.OrderStorage;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.mall.team.adapter.JoinTeamListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与拼团列表
 */
public class JoinTeamListActivity extends RefreshRcvTitleActivity {

    /**
     * Extra key that newIntent writes and getGroupActivityId reads.
     */
    public static final String KEY_GROUP_ACTIVITY_ID = "KEY_GROUP_ACTIVITY_ID";

    private static final int PAGE_SIZE = 20;
    /**
     * Shared by refresh and load-more; refresh resets it to 1 and load-more increments it before
     * requesting.
     */
    private int pageNo = 1;

    public static Intent newIntent(Context context, int groupActivityId) {
        Intent intent = new Intent(context, JoinTeamListActivity.class);
        intent.putExtra(KEY_GROUP_ACTIVITY_ID, groupActivityId);
        return intent;
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new JoinTeamListAdapter();
    }

    @Override
    protected void onViewCreated() {
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_go_group) {
                    // The cast holds because getBaseAdapter supplies a JoinTeamListAdapter, whose
                    // rows are GroupList.Item.
                    GroupList.Item item = (GroupList.Item) adapter.getData().get(position);
                    createOrder(getGroupActivityId(), item.groupId);
                }
            }
        });
        // Begins the first load through the refresh layout once the click listener is in place.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // Pre-increment means the first load-more after a refresh asks for page 2.
        request(++pageNo, PAGE_SIZE);
    }

    private int getGroupActivityId() {
        // Yields -1 when the extra is missing, and that value is sent to the server unchanged.
        return getIntent().getIntExtra(KEY_GROUP_ACTIVITY_ID, -1);
    }

    /**
     * The pageNo parameter hides the field, so rows are placed by the page the request asked for.
     * A null list becomes empty, so page 1 clears the rows and later pages add nothing.
     */
    private void fillViewData(final int pageNo, List<GroupList.Item> list) {
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }
        if (pageNo == 1) {
            getAdapter().setNewData(list);
        } else {
            getAdapter().addData(list);
        }
    }

    /**
     * pageNo is captured as final so the callbacks see the page that was requested.
     */
    private void request(final int pageNo, final int pageSize) {
        GroupStorage.request(getContext(), getHttpTag(), pageNo, pageSize, getGroupActivityId(),
                new HttpCallBack<GroupList>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error, so the empty view appears whenever no rows
                        // remain.
                        ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0,
                                R.mipmap.comm_no_record, "暂无参与拼团记录", "");
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<GroupList>> response) {
                        GroupList data = response.body().data;
                        // An empty or missing page clears the rows on refresh and ends loading.
                        if (data == null || data.records == null || data.records.isEmpty()) {
                            fillViewData(pageNo, null);
                            loadFinish();
                            return;
                        }
                        fillViewData(pageNo, data.records);

                        // The first page ends the refresh indicator, and any other page ends the
                        // load-more indicator.
                        if (pageNo == 1) {
                            refreshComplete();
                        } else {
                            loadComplete();
                        }

                        // A short page marks the end: with 13 records against a page size of 20,
                        // loadFinish stops further load-more.
                        if (data.records == null || data.records.isEmpty()
                                || data.records.size() < pageSize) {
                            loadFinish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<GroupList>> response) {
                        // A failed page shows the parsed error and stops load-more; the rows
                        // already shown stay.
                        showMessage(NetErrUtil.parse(response));
                        loadFinish();
                    }
                });
    }

    /**
     * 立刻参团
     *
     * @param groupActivityId
     * @param groupId
     */
    private void createOrder(int groupActivityId, final int groupId) {
        // Sends the activity id, a fixed 1 and the tapped team's groupId; the loading view covers
        // the call from onStart to onFinish.
        OrderStorage.requestGroupBuyOrder(getContext(), getHttpTag(), groupActivityId, 1, new HttpCallBack<String>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                String orderNo = response.body().data;

                Intent intent = new Intent();
                // These keys differ from KEY_GROUP_ACTIVITY_ID and must match what the calling
                // screen reads from the result.
                intent.putExtra("KEY_TEAM_GROUP_ID", groupId);
                intent.putExtra("KEY_TEAM_ORDER_NO", orderNo);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                // On failure the screen stays open, so the user can tap another team.
                showMessage(NetErrUtil.parse(response));
            }
        }, groupId);
    }

    @Override
    protected String initTitle() {
        return "参与拼团";
    }
}
