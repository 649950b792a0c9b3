/*
 * Shows the coupons one merchant offers and lets the user claim one or open its details. request
 * loads the whole list for the merchant id from the fragment arguments. request(int) claims a
 * single coupon and, when the server answers with code "000", calls request again so the list
 * reflects the claim. Tapping a row always opens the details screen, while the operate button
 * either claims or opens details depending on availableNum.
 */
package com.app.pig.home.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.base.fragment.lazy.TabFragment;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.EmptyView;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.coupons.CouponsStorage;
import com.app.pig.common.storage.coupons.bean.Coupons;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.business.adapter.CouponListAdapter;
import com.app.pig.home.me.coupons.CouponsDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class CouponFragment extends TabFragment {
    private static String KEY_MERCHANT_ID = "KEY_MERCHANT_ID";

    /**
     * Only fragments built here carry the merchant id that getMerchantId and request rely on.
     */
    public static Fragment createFragment(int merchantId){
        Bundle bundle=new Bundle();
        bundle.putInt(KEY_MERCHANT_ID,merchantId);
        CouponFragment fragment=new CouponFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Nothing to append, because request already asks for page 1 with Integer.MAX_VALUE as the
     * page size.
     */
    @Override
    protected void onLoadMoreData() {

    }

    protected int getMerchantId(){
        return getArguments().getInt(KEY_MERCHANT_ID);
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new CouponListAdapter(getContext());
    }

    @Override
    protected void initData() {
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row taps ignore availableNum and always open details.
                Coupons.Item item= (Coupons.Item) adapter.getItem(position);
                goToCouponsDetailsActivity(item);
            }
        });

        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id=view.getId();
                Coupons.Item item= (Coupons.Item) adapter.getItem(position);
                // Other child views of the row are ignored.
                if(id== R.id.tv_operate){
                    // none held yet: claim the coupon, otherwise open its details
                    if(item.availableNum==0){
                        request(Integer.valueOf(item.couponId));
                    }else {
                        goToCouponsDetailsActivity(item);
                    }
                }
            }
        });
        request();
    }

    private void goToCouponsDetailsActivity(Coupons.Item item){
        // Details are keyed by both couponId and couponCode taken from the row.
        startActivity(CouponsDetailsActivity.newIntent(getContext(),item.couponId,item.couponCode));
    }


    private void fillViewData(Coupons data){
        // A null body or null records become an empty list, leaving the empty view in onFinish to
        // cover the gap.
        if(data==null){
            data=new Coupons();
        }
        if(data.records==null){
            data.records=new ArrayList<>();
        }
        getAdapter().setNewData(data.records);
    }

    public void request(){
        CouponsStorage.request(getContext(), getHttpTag(), 1, Integer.MAX_VALUE, getMerchantId(), new HttpCallBack<Coupons>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                loadFinish();
                // An EmptyView is attached only when the adapter ends the load with no rows.
                if(getAdapter().getItemCount()==0){
                    EmptyView emptyView=new EmptyView(getContext());
                    ViewUtil.setEmptyView(emptyView,getAdapter().getItemCount()==0, R.mipmap.ic_empty,"暂无优惠卷信息","");
                    getAdapter().setEmptyView(emptyView);
                }
            }

            @Override
            public void onSuccess(Response<LzyResponse<Coupons>> response) {
                fillViewData(response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<Coupons>> response) {
                showMessage(NetErrUtil.parse(response));
            }

        });
    }

    public void request(int couponId){
        // This overload claims the coupon. Its onFinish does nothing, so no loading state changes
        // for the claim itself.
        CouponsStorage.request(getContext(), getHttpTag(), couponId, new HttpCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // Only body code "000" counts as a claim, and then the full list is fetched again
                // so availableNum on the button is refreshed. Any other code shows a fixed failure
                // message and keeps the list as it is.
                if(response.body().code.equals("000")){
                    request();
                }else {
                    showMessage("领取失败！");
                }
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                showMessage(NetErrUtil.parse(response));
            }

        });
    }
}
