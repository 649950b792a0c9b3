/*
 * Lists one merchant's products in a two-column grid and opens the product detail screen on tap.
 * request loads page 1 of the merchant's products, and fillViewData maps each Product.Item through
 * parseData into the adapter's ViewData. The click handler reads goodsId and type back from that
 * ViewData. Whether a product is a group deal is derived from its groupActivityId.
 */
package com.app.pig.home.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.fragment.lazy.TabFragment;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.EmptyView;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.storage.product.ProductStorage;
import com.app.pig.common.storage.product.bean.Product;
import com.app.pig.common.utils.GoodsIdUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.business.adapter.GroupGoodsAdapter;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class GroupGoodsFragment extends TabFragment {
    private static String KEY_MERCHANT_ID = "KEY_MERCHANT_ID";

    public static Fragment createFragment(int merchantId){
        Bundle bundle=new Bundle();
        bundle.putInt(KEY_MERCHANT_ID,merchantId);
        GroupGoodsFragment fragment=new GroupGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Paging is not used, because request fetches the whole list in one call with
     * Integer.MAX_VALUE as the size.
     */
    @Override
    protected void onLoadMoreData() {

    }

    /**
     * Returns 0 if the key is missing from the arguments.
     */
    protected int getMerchantId(){
        return getArguments().getInt(KEY_MERCHANT_ID);
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new GroupGoodsAdapter();
    }

    @Override
    protected void initData() {
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are ViewData built by parseData, so the id and order type passed on are the
                // derived ones, not the raw productId.
                GroupGoodsAdapter.ViewData data= (GroupGoodsAdapter.ViewData) adapter.getData().get(position);
                startActivity(GoodsDetailActivity.newIntent(getContext(),data.goodsId,data.type));
            }
        });
        request();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(),2);
    }

    private void fillViewData(Product data){
        if(data==null){
            data=new Product();
        }
        // Null records become an empty list, so the loop below runs zero times and setNewData
        // receives an empty list.
        if(data.records==null){
            data.records=new ArrayList<>();
        }
        List<GroupGoodsAdapter.ViewData> list=new ArrayList<>();
        for (Product.Item item:data.records){
            list.add(parseData(item));
        }
        getAdapter().setNewData(list);
    }

    private GroupGoodsAdapter.ViewData parseData(Product.Item item){
        GroupGoodsAdapter.ViewData data=new GroupGoodsAdapter.ViewData();
        // The id combines groupActivityId and productId via GoodsIdUtil, and the order type below
        // comes from groupActivityId alone.
        data.goodsId= GoodsIdUtil.getGoodsId(item.groupActivityId,item.productId);
        data.goodsUrl= ValueUtil.splitImgUrls(item.imgUrl);
        data.goodsName= ValueUtil.toString(item.productName);
        // The selling price is shown raw, while the market price goes through ValueUtil.toDecimal
        // and gets a currency sign in front.
        data.goodsSellingPrice=String.valueOf(item.sellingPrice);
        data.goodsMarketPrice="¥"+ValueUtil.toDecimal(String.valueOf(item.marketPrice));
        data.type= GoodsIdUtil.getOrderType(item.groupActivityId);
        // Only GROUP items get a label: groupPeople 3 and difference 5 yield "3" followed by the
        // fixed text and "5". Other types get an empty string.
        if(OrderType.GROUP ==data.type){
            data.groupDescribe=item.groupPeople+"人团减"+item.difference;
        }else {
            data.groupDescribe="";
        }
        return data;
    }

    public void request(){
        ProductStorage.request(getContext(), getHttpTag(), 1, Integer.MAX_VALUE, getMerchantId(), new HttpCallBack<Product>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                loadFinish();
                // The empty view is attached only when the load leaves the adapter with no rows.
                if(getAdapter().getItemCount()==0){
                    EmptyView emptyView=new EmptyView(getContext());
                    ViewUtil.setEmptyView(emptyView,getAdapter().getItemCount()==0, R.mipmap.ic_empty,"暂无商品信息","");
                    getAdapter().setEmptyView(emptyView);
                }
            }

            @Override
            public void onSuccess(Response<LzyResponse<Product>> response) {
                fillViewData(response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<Product>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
