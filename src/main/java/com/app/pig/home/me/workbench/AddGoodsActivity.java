/*
 * Shows a paged list of the merchant's products and hands the one the user adds back to the
 * calling screen. On creation it starts a refresh; a refresh resets the shared pageNo field to 1,
 * and load-more increments it, before calling request, which asks MerchantStorage for that page.
 * fillViewData maps the returned rows into Publish.GoodsInfo items, replacing the list on page 1
 * and appending on later pages. Tapping a row opens its detail screen as a group order, while
 * tapping its add button finishes with RESULT_OK and the item under KEY_DATA.
 */
package com.app.pig.home.me.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.storage.merchant.MerchantStorage;
import com.app.pig.common.storage.merchant.bean.ProductList;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.app.pig.home.me.workbench.adapter.AddGoodsAdapter;
import com.app.pig.home.me.workbench.bean.Publish;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加商品
 */
public class AddGoodsActivity extends RefreshRcvTitleActivity {

    // 获取返回的值
    public static final String KEY_DATA = "KEY_DATA";

    public static Intent newIntent(Context context) {
        return new Intent(context, AddGoodsActivity.class);
    }

    @Override
    protected String initTitle() {
        return "添加商品";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new AddGoodsAdapter();
    }

    @Override
    protected void onViewCreated() {
        getRecyclerView().setPadding(0, 0, 0, ValueUtil.getRCVPaddingBottom(getContext()));

        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Publish.GoodsInfo goodsInfo = (Publish.GoodsInfo) adapter.getData().get(position);

                // fillViewData stored the id as text, so it is parsed back to int here; text that
                // is not a whole number makes parseInt throw NumberFormatException.
                int goodsId = Integer.parseInt(goodsInfo.goodsId);
                startActivity(GoodsDetailActivity.newIntent(getContext(), goodsId, OrderType.GROUP));
            }
        });

        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the add button reacts; any other child click is ignored.
                if (view.getId() == R.id.tv_add) {
                    Publish.GoodsInfo goodsInfo = (Publish.GoodsInfo) adapter.getData().get(position);
                    Intent intent = new Intent();
                    // The caller reads the chosen item back from this result intent under
                    // KEY_DATA.
                    intent.putExtra(KEY_DATA, goodsInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        // The first load goes through the refresh layout rather than a direct call to request.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // Pre-increment, so after page 1 the next call asks for page 2, then 3, and so on.
        request(++pageNo, PAGE_SIZE);
    }

    /**
     * 赋值
     */
    private void fillViewData(int pageNo, List<ProductList.Row> rows) {
        // Null or empty rows become an empty list, so the loop adds nothing, and on page 1 the
        // adapter is cleared.
        if (rows == null || rows.isEmpty()) {
            rows = new ArrayList<>();
        }

        List<Publish.GoodsInfo> datas = new ArrayList<>();
        for (ProductList.Row data : rows) {
            Publish.GoodsInfo goodsInfo = new Publish.GoodsInfo();
            goodsInfo.goodsId = ValueUtil.toString(data.id);
            goodsInfo.goodsUrl = ValueUtil.toString(data.productImg);
            goodsInfo.goodsName = ValueUtil.toString(data.productName);
            // The converted price gets the ¥ sign and a space in front of it.
            goodsInfo.goodsPrice = "¥ " + ValueUtil.toString(data.price);
            datas.add(goodsInfo);
        }

        // Page 1 replaces whatever the adapter held; any later page is appended after it.
        if (pageNo == 1) {
            getAdapter().setNewData(datas);
        } else {
            getAdapter().addData(datas);
        }
    }

    /**
     * 接口请求
     */
    int pageNo = 1;

    /**
     * The pageNo and pageSize parameters shadow the field, so each callback handles its response
     * against the page it actually requested.
     */
    private void request(int pageNo, int pageSize) {
        MerchantStorage.requestMerchantProductList(getContext(), getHttpTag(), pageNo, pageSize, new HttpCallBack<ProductList>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Runs after both success and error; the empty view shows only when the adapter
                // holds no items at all.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
            }

            @Override
            public void onSuccess(Response<LzyResponse<ProductList>> response) {
                ProductList data = response.body().data;
                // With no data or no records, loading is marked finished without completing the
                // refresh or load-more state.
                if (data == null || data.records == null) {
                    loadFinish();
                    return;
                }
                fillViewData(pageNo, data.records);

                // Page 1 ends the pull-to-refresh; any other page ends the load-more.
                if (pageNo == 1) {
                    refreshComplete();
                } else {
                    loadComplete();
                }

                // A short page means no more pages remain: for example, asking for 20 rows and
                // getting 13 stops further load-more.
                if (data.records == null || data.records.isEmpty() || data.records.size() < pageSize) {
                    loadFinish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<ProductList>> response) {
                showMessage(NetErrUtil.parse(response));
                // Errors also end loading, so no further pages are requested after a failure.
                loadFinish();
            }
        });
    }

    /**
     * Rows per request, also the threshold for detecting the last page.
     */
    static final int PAGE_SIZE = 20;
}
