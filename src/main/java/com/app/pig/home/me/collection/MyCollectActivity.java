/*
 * Shows a paged, pull-to-refresh list of stores, each with up to two of its products, and opens
 * the store or product page when one is tapped. onViewCreated sets the click listeners and then
 * starts an automatic refresh, so the first page loads through onRefreshData. Both onRefreshData
 * and onLoadMoreData set the shared pageNo field and call request, which posts a signed JSON body
 * to API.CollectList. On success, fillViewData turns each returned row into a
 * MyCollectionAdapter.ViewData. It replaces the list on page 1 and appends on later pages, and the
 * callback then tells the refresh layout whether more pages remain.
 */
package com.app.pig.home.me.collection;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.BindView;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.GoodsIdUtil;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.business.BusinessActivity;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.app.pig.home.me.collection.adapter.MyCollectionAdapter;
import com.app.pig.home.me.collection.bean.Collect;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

//我的收藏
public class MyCollectActivity extends RefreshRcvTitleActivity {

    /**
     * Assigned by MyCollectActivity_ViewBinding from R.id.iv_type, so it cannot be private.
     */
    @BindView(R.id.iv_type)
    AppCompatImageView ivType;

    public static Intent newIntent(Context context) {
        return new Intent(context, MyCollectActivity.class);
    }

    @Override
    protected String initTitle() {
        return "我的收藏";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new MyCollectionAdapter();
    }

    @Override
    protected void onViewCreated() {
        // A tap anywhere on a row opens the store page, the same as the top container. storeId was
        // written with String.valueOf in fillViewData and is turned back into an integer here.
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyCollectionAdapter.ViewData viewData = (MyCollectionAdapter.ViewData) adapter.getData().get(position);
                startActivity(BusinessActivity.newIntent(getContext(), ValueUtil.toInteger(viewData.storeId)));
            }
        });
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyCollectionAdapter.ViewData viewData = (MyCollectionAdapter.ViewData) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.lay_left_container: {
                        // The goods ids are strings built with String.valueOf from
                        // GoodsIdUtil.getGoodsId, so parseInt gets the number back. The order type
                        // travels with the id because the detail page needs both.
                        startActivity(GoodsDetailActivity.newIntent(getContext(), Integer.parseInt(viewData.leftGoodsId), viewData.leftOrderType));
                        break;
                    }
                    case R.id.lay_right_container: {
                        startActivity(GoodsDetailActivity.newIntent(getContext(), Integer.parseInt(viewData.rightGoodsId), viewData.rightOrderType));
                        break;
                    }
                    case R.id.lay_top_container: {
                        startActivity(BusinessActivity.newIntent(getContext(), ValueUtil.toInteger(viewData.storeId)));
                        break;
                    }
                }
            }
        });
        // Runs after the listeners are set. The refresh it starts reaches onRefreshData, which
        // loads page 1.
        getRefreshLayout().autoRefresh();
    }

    private static final int PAGE_SIZE = 10;
    /**
     * Shared by refresh and load-more. request receives a copy as a parameter, so its callback
     * uses the page number of its own request.
     */
    private int pageNo = 1;

    @Override
    protected void onRefreshData() {
        // Resetting to 1 makes fillViewData replace the adapter's data instead of appending to it.
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // Moves to the next page before requesting it. For example, after page 1 has loaded this
        // becomes 2, and those rows are appended.
        pageNo += 1;
        request(pageNo, PAGE_SIZE);
    }

    private void fillViewData(int pageNo, List<Collect.Row> rows) {
        // A null or empty result still goes through to the adapter. On page 1 this clears the old
        // rows, so the empty view can appear.
        if (rows == null || rows.isEmpty()) {
            rows = new ArrayList<>();
        }
        List<MyCollectionAdapter.ViewData> dataList = new ArrayList<>();
        for (Collect.Row row : rows) {
            MyCollectionAdapter.ViewData viewData = new MyCollectionAdapter.ViewData();
            viewData.storeId = String.valueOf(row.merchantId);
            viewData.storeUrl = ValueUtil.splitImgUrls(row.facadeImg);
            viewData.storeName = row.name;
            viewData.shopRebate = ValueUtil.getVipRatioDescribe(row.vipRatio);
            viewData.storeAddress = row.addressDetail;
            // For example, hotPosition "A" and distance 1.2 give "A | 1.2km".
            viewData.storeDistance = row.hotPosition + " | " + row.distance + "km";
            // Only the first two products are used: index 0 fills the left cell and index 1 the
            // right one. The has flags tell the adapter which cells to show.
            if (row.productVos != null) {
                if (!row.productVos.isEmpty()) {
                    Collect.Row.Item item = row.productVos.get(0);
                    viewData.leftGoodsId = String.valueOf(GoodsIdUtil.getGoodsId(item.groupActivityId, item.productId));
                    viewData.leftGoodsUrl = ValueUtil.splitImgUrls(item.imgUrl);
                    viewData.leftGoodsName = item.productName;
                    viewData.leftGoodsDiscountPrice = item.sellingPrice + "";
                    viewData.leftGoodsOriginalPrice = "¥" + item.marketPrice;
                    // A groupPeople of 0 yields an empty string, and the adapter then hides the
                    // label. For example, 3 and 5 give "3人团减5".
                    viewData.leftGroupDescribe = item.groupPeople == 0 ? "" : item.groupPeople + "人团减" + item.difference;
                    viewData.leftOrderType = GoodsIdUtil.getOrderType(item.groupActivityId);
                    viewData.hasLeftGoodsData = true;
                }
                // With exactly one product, the right side keeps hasRightGoodsData false and its
                // container stays hidden.
                if (!row.productVos.isEmpty() && row.productVos.size() > 1) {
                    Collect.Row.Item item = row.productVos.get(1);
                    viewData.rightGoodsId = String.valueOf(GoodsIdUtil.getGoodsId(item.groupActivityId, item.productId));
                    viewData.rightGoodsUrl = ValueUtil.splitImgUrls(item.imgUrl);
                    viewData.rightGoodsName = item.productName;
                    viewData.rightGoodsDiscountPrice = item.sellingPrice + "";
                    viewData.rightGoodsOriginalPrice = "¥" + item.marketPrice;
                    viewData.rightGroupDescribe = item.groupPeople == 0 ? "" : item.groupPeople + "人团减" + item.difference;
                    viewData.rightOrderType = GoodsIdUtil.getOrderType(item.groupActivityId);
                    viewData.hasRightGoodsData = true;
                }
            }
            dataList.add(viewData);
        }
        // Page 1 replaces the list and any later page appends to it.
        if (pageNo == 1) {
            getAdapter().setNewData(dataList);
        } else {
            getAdapter().addData(dataList);
        }
    }

    /**
     * Builds the common params, adds paging, sort type and current location, and adds sign last so
     * postSign sees every other field already in place.
     */
    private void request(int pageNo, int pageSize) {
        PostParams postParams = CacheInfo.getCommParams(getContext());
        postParams.put("pageNo", pageNo);
        postParams.put("pageSize", pageSize);
        postParams.put("sortType", 0);
        postParams.put("longitude", CacheInfo.getLocation().longitude);
        postParams.put("latitude", CacheInfo.getLocation().latitude);
        postParams.put("sign", SignUtil.postSign(postParams));
        OkGo.<LzyResponse<Collect>>post(API.CollectList).tag(getHttpTag()).upJson(postParams.toJson()).execute(new JsonCallback<LzyResponse<Collect>>() {

            @Override
            public void onStart(Request<LzyResponse<Collect>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and error. It shows the "no record" placeholder
                // whenever the adapter holds no items.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
            }

            @Override
            public void onSuccess(Response<LzyResponse<Collect>> response) {
                // Null data is replaced by an empty Collect, so fillViewData still runs and page 1
                // gets cleared.
                Collect record = response.body().data;
                if (record == null) {
                    record = new Collect();
                }
                fillViewData(pageNo, record.records);
                // This pageNo is the request's own parameter, not the field, so a later change to
                // the field does not affect it.
                if (pageNo == 1) {
                    refreshComplete();
                } else {
                    loadComplete();
                }
                // A short page marks the end. For example, with pageSize 10, getting 7 rows calls
                // loadFinish and stops further load-more.
                if (record.records == null || record.records.isEmpty() || record.records.size() < pageSize) {
                    loadFinish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<Collect>> response) {
                super.onError(response);
                showMessage(NetErrUtil.parse(response));
                // A failed request also ends loading after the error message is shown.
                loadFinish();
            }
        });
    }
}
