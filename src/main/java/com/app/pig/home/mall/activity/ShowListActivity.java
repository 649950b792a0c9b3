/*
 * Shows a refreshable list titled by the name extra, holding either system messages or joinable
 * group buys. The whole list is passed in through the intent, so the list itself is never fetched
 * over the network. actionStart packs the name, the data and an optional ProductDetail; bindView
 * unpacks them by name, getBaseAdapter picks the adapter, and onRefreshData feeds the same list
 * back in. Tapping a group row's button creates a team order by POST and opens order confirmation
 * for a result, and a REFRESH result closes this screen.
 */
package com.app.pig.home.mall.activity;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.other.entity.Shop_Index;
import com.app.other.mall_other.mall_adapter.bean.CanGroupBean;
import com.app.other.mall_other.mall_adapter.bean.ProductDetail;
import com.app.other.mall_other.mall_adapter.bean.SysMessageBean;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.mall.adapter.SpellGroupAdapter;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.message.MsgDetailActivity;
import com.app.pig.home.message.adapter.MsgSystemAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowListActivity extends RefreshRcvTitleActivity {

    /**
     * Used as the title and as the key that selects which list and adapter are used.
     */
    private String name = "";
    private List<Shop_Index> datas = new ArrayList<>();
    private List<SysMessageBean.RecordsBean> data_msg=new ArrayList<>();
    private List<CanGroupBean.RecordsBean> data_group=new ArrayList<>();
    private ProductDetail productDetail;
    /**
     * data must be Serializable, or the cast below throws ClassCastException; of the ProductDetail
     * varargs only the first is kept.
     */
    public static void actionStart(Context context, String name, Object data,ProductDetail... productDetail) {
        Intent intent = new Intent(context, ShowListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("data", (Serializable) data);
        // The varargs array may be empty, so the detail extra is only added when one is given.
        if(productDetail.length>0){
            intent.putExtra("ProductDetail", productDetail[0]);
        }
        context.startActivity(intent);
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        name = getIntent().getStringExtra("name");
        if(getIntent().getSerializableExtra("data") != null){
                // Only these two exact names load a list, through unchecked casts; any other name
                // leaves both lists empty.
                switch (name){
                    case "系统消息":
                        data_msg= (List<SysMessageBean.RecordsBean>) getIntent().getSerializableExtra("data");
                        break;
                    case "参与拼团":
                        data_group= (List<CanGroupBean.RecordsBean>) getIntent().getSerializableExtra("data");
                        break;
                }
        }
        if(getIntent().getSerializableExtra("ProductDetail") != null){
            productDetail = (ProductDetail) getIntent().getSerializableExtra("ProductDetail");
        }
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter(){

        // Matches substrings, unlike the exact switch: "参与拼团" contains "拼团" and gets
        // SpellGroupAdapter, while a name with neither word gets MsgSystemAdapter with flag 1.
        if(name.contains("拼团")){
            return new SpellGroupAdapter(this,data_group);
        }else if(name.contains("系统")){
            return new MsgSystemAdapter(this,data_msg,0);
        }else {
            return  new MsgSystemAdapter(this,data_msg,1);
        }

    }

    @Override
    protected String initTitle() {
        return name;
    }

    @Override
    protected void onViewCreated() {
        commonTitleBar.getTitleBarTitle().setText(name);
        // Load-more is turned off because the full list arrives in the intent; onLoadMoreData is
        // empty.
        getAdapter().setEnableLoadMore(false);
        getAdapter().setEmptyView(R.layout.empty_no_order);
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.tv_btn:
                        // Without a login token the login screen opens instead of creating an
                        // order. Creating an order needs the ProductDetail passed to actionStart.
                        if(!TextUtils.isEmpty(Attribute.token)) {
                            // Sends an empty coupon code, the detail's group activity id and the
                            // group id of the tapped row.
                            OrderCreate("",productDetail.getGroupActivityId(),((CanGroupBean.RecordsBean) adapter.getItem(position)).getGroupId());
                        }else{
                            ShowListActivity.this.startActivity(LoginActivity.newIntent(ShowListActivity.this));
                            return;
                        }
                        break;
                    case R.id.iv_phone:
                        showMessage("联系商家");
                        break;
                    case R.id.ll_msg:
                        // Opens the detail screen for the tapped message row.
                        MsgDetailActivity.actionStart(ShowListActivity.this,(SysMessageBean.RecordsBean) adapter.getItem(position));
                        break;
                }
            }
        });
    }

    @Override
    protected void onLoadMoreData() {

    }

    @Override
    protected void onRefreshData() {

        // Refresh resets the adapter to the same in-memory list, and loadFinish ends the refresh
        // state.
        switch (name){
            case "系统消息":
                getAdapter().setNewData(data_msg);
                break;
            case "参与拼团":
                getAdapter().setNewData(data_group);
                break;

        }
        loadFinish();
    }
    /**
     * 订单创建
     */
    public void OrderCreate(String code,final int groupActivityId,final int groupID) {
        // The sign is computed last over all the other params, so any new param must be put before
        // that line.
        PostParams params = CacheInfo.getCommParams(this);
        params.put("couponCode", code);
        params.put("groupActivityId", groupActivityId);
        // groupId is left out when it is 0.
        if(groupID!=0){
            params.put("groupId", groupID);
        }
        // Quantity is always 1 for an order made from this list.
        params.put("quantity", 1);
        params.put("sign", SignUtil.postSign(params));
        // The request is tagged with the screen's HTTP tag, and the signed params are sent as a
        // JSON body.
        OkGo
                .<LzyResponse<String>>post(API.CreateTeamOrder)
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        ShowListActivity.this.showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {

                        // With no order id in the body, nothing opens; onFinish still closes the
                        // loading view.
                        if (response.body().data == null) return;
                        String orderId = response.body().data;
                        // Request code 1001, with the group id passed as a string together with
                        // the new order id.
                        startActivityForResult(OrtherConfirmActivity.newIntent(ShowListActivity.this, productDetail,String.valueOf(groupID),orderId), 1001);
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        // The failure is turned into a readable message by NetErrUtil.
                        ShowListActivity.this.showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the loading view is always closed.
                        ShowListActivity.this.closeLoadingView();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; REFRESH is the value defined by
        // OtherResultActivity.
        if(resultCode == OtherResultActivity.REFRESH){
            finish();
        }
    }
}
