/*
 * Shows a paged list of system messages, fetched ten at a time with signed POST requests and fed
 * into the adapter that RcvFragment supplies. A refresh resets pageNo to 1 and replaces the list;
 * a load-more call increments pageNo and appends the new page. The response callback ends the
 * matching refresh or load state, and stops paging once a short page arrives. Three header tiles
 * open list screens or dial a number. Tapping a row opens MsgDetailActivity with that record.
 */
package com.app.pig.home.message;

import api.API;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.fragment.lazy.RcvFragment;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.PhoneUtil;
import com.app.other.mall_other.mall_adapter.bean.SysMessageBean;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.mall.activity.ShowListActivity;
import com.app.pig.home.message.adapter.MessageAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

/**消息列表
 *
 */
public class MessageFragment extends RcvFragment {
    @BindView(R.id.rl_system)
    RelativeLayout rl_system;
    @BindView(R.id.rl_events)
    RelativeLayout rl_events;
    @BindView(R.id.rl_service)
    RelativeLayout rl_service;
    /**
     * Current page, shared by refresh and load-more; refresh sets it back to 1, and each load-more
     * call raises it by one before requesting.
     */
    private int pageNo = 1;
    /**
     * Holds only the most recently received page, not everything the adapter has accumulated; it
     * starts as an empty bean so a tap before the first response still has an object.
     */
    private SysMessageBean sysMessageBean = new SysMessageBean();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_fragment_message;
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new MessageAdapter(getActivity(), new ArrayList<SysMessageBean.RecordsBean>());
    }

    @Override
    protected void onLoadMoreData() {
        // Pre-increment: after page 1 has loaded, the first load-more requests page 2.
        getSysMessageList(++pageNo);
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        getSysMessageList(pageNo);
    }

    @OnClick({R.id.rl_system, R.id.rl_events, R.id.rl_service})
    protected void onTopClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_system:
                // Passes only the last fetched page's records, while the events tile below passes
                // every row currently in the adapter.
                ShowListActivity.actionStart(getActivity(),"系统消息", sysMessageBean.getRecords());
                break;
            case R.id.rl_events:
                ShowListActivity.actionStart(getActivity(),"活动消息",getAdapter().getData());
                break;
            case R.id.rl_service:
                PhoneUtil.dial(getContext(), "0000-00000000");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Automatic load-more is turned off here, so the load-more path depends on whatever else
        // RcvFragment wires up.
        getAdapter().setEnableLoadMore(false);//设置不开启自动加载更多
        getAdapter().setEmptyView(R.layout.empty_no_order);  //设置空布局
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MsgDetailActivity.actionStart(getActivity(), (SysMessageBean.RecordsBean) adapter.getItem(position));
            }
        });

        // When the host reports a timeout, the initial auto-refresh is skipped and the list stays
        // empty until refreshed by hand.
        if (isTimeOut()) {
            return;
        }
        getRefreshLayout().autoRefresh();
    }

    private boolean isTimeOut() {
        // The cast assumes the host activity is MainActivity; any other host would throw
        // ClassCastException.
        return getActivity() == null || ((MainActivity) getActivity()).isTimeOut();
    }

    /**
     * 获取系统通知列表
     *
     * @param pageNo
     */
    public void getSysMessageList(final int pageNo) {
        PostParams params = CacheInfo.getCommParams(getActivity());
        params.put("pageNo", pageNo);
        params.put("pageSize", 10);
        // The sign is computed after pageNo and pageSize are added, so those fields are covered by
        // it; putting them in after signing would change the signed content.
        params.put("sign", SignUtil.postSign(params));
        PostRequest<LzyResponse<SysMessageBean>> request = OkGo.<LzyResponse<SysMessageBean>>post(API.SysMessageList)
                .tag(getHttpTag())
                .upJson(params.toJson());
        request.execute(new JsonCallback<LzyResponse<SysMessageBean>>() {
            @Override
            public void onSuccess(Response<LzyResponse<SysMessageBean>> response) {
                SysMessageBean data = response.body().data;
                if (data != null) {
                    sysMessageBean = data;
                    // Uses the captured pageNo parameter, not the field, so each response is
                    // handled as the page it asked for.
                    if (pageNo == 1)
                        getAdapter().setNewData(sysMessageBean.getRecords());
                    else
                        getAdapter().addData(sysMessageBean.getRecords());
                    if (pageNo > 1)
                        loadComplete();
                    else
                        refreshComplete();

                    // A page shorter than the page size of 10 means there is nothing more to load;
                    // for example, 7 records returned for page 3 ends paging.
                    if (sysMessageBean.getRecords().size() < 10)
                        loadFinish();//加载完所有数据
                }
            }

            @Override
            public void onError(Response<LzyResponse<SysMessageBean>> response) {
                // Any failure stops further loading and then shows the parsed error text.
                loadFinish();
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
