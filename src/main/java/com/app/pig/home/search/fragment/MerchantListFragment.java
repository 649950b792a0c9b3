/*
 * Lists merchants that match the search keyword, each row showing store details and up to two of
 * the store's products. Taps on the store area, the left product or the right product open the
 * matching screen. The keyword arrives through a sticky event-bus observer, which starts a refresh
 * only when the search type is SEARCH_TYPE_2. Each request sends the cached location, a fixed sort
 * code, the keyword, the page number and PAGE_SIZE. fillViewData turns each Collect.Row into one
 * adapter row, replacing the list on page 1 and appending to it on later pages.
 */
package com.app.pig.home.search.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

import com.app.base.fragment.lazy.RcvFragment;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.SearchNotify;
import com.app.pig.common.storage.enums.OrderType;
import com.app.pig.common.storage.enums.SearchType;
import com.app.pig.common.storage.enums.SortType;
import com.app.pig.common.storage.merchant.MerchantStorage;
import com.app.pig.common.utils.GoodsIdUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.business.BusinessActivity;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.app.pig.home.me.collection.adapter.MyCollectionAdapter;
import com.app.pig.home.me.collection.bean.Collect;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class MerchantListFragment extends RcvFragment {

    /**
     * The page size is sent with every request and is also the threshold for a short page, which
     * ends load-more.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Refresh resets this to 1, and load-more increments it before sending its request.
     */
    int pageNo = 1;
    String mKeyWord;

    public static MerchantListFragment createFragment() {
        return new MerchantListFragment();
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new MyCollectionAdapter();
    }

    @Override
    protected void initData() {
        initEvent();

        getRecyclerView().setPadding(
                ValueUtil.getRCVPaddingLeft(getActivity()), 0,
                ValueUtil.getRCVPaddingRight(getActivity()),
                ValueUtil.getRCVPaddingBottom(getActivity())
        );

        // Uses a child-click listener because one row holds three separate tap targets. A view id
        // outside the three cases falls through the switch and does nothing.
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyCollectionAdapter.ViewData viewData = (MyCollectionAdapter.ViewData) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.lay_left_container: { // 左边商品
                        // fillViewData stores the goods id as a String, so it is parsed back to an
                        // int here. The order type travels with it so the detail screen gets both
                        // values.
                        startActivity(GoodsDetailActivity.newIntent(getContext(), Integer.parseInt(viewData.leftGoodsId), viewData.leftOrderType));
                        break;
                    }

                    case R.id.lay_right_container: { // 右边商品
                        startActivity(GoodsDetailActivity.newIntent(getContext(), Integer.parseInt(viewData.rightGoodsId), viewData.rightOrderType));
                        break;
                    }

                    case R.id.lay_top_container: { // 商家信息
                        // The store id was stored as a String of merchantId, and
                        // ValueUtil.toInteger converts it back.
                        startActivity(BusinessActivity.newIntent(getContext(), ValueUtil.toInteger(viewData.storeId)));
                        break;
                    }
                }
            }
        });

        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        // Restarting at page 1 makes the results replace the current list.
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // Increments first, so with pageNo at 1 the request asks for page 2.
        request(++pageNo, PAGE_SIZE);
    }

    private void initEvent() {
        // 搜索关键词
        LiveEventBus.get("KEY_EVENT_SEARCH_KEY_WORD", SearchNotify.Search.class).observeSticky(this, new Observer<SearchNotify.Search>() {
            @Override
            public void onChanged(@Nullable SearchNotify.Search data) {
                // A null event is ignored and keeps the previous keyword.
                if (data == null)
                    return;

                // The keyword is stored even when the event targets another search type, so the
                // next refresh of this list uses it.
                mKeyWord = data.keyWord;
                // 非当前搜索类型则不刷新列表
                if (SearchType.SEARCH_TYPE_2 != data.searchType)
                    return;

                getRefreshLayout().autoRefresh();
            }
        });
    }

    private void fillViewData(int pageNo, List<Collect.Row> rowList) {
        // A null or empty list becomes a new empty list. On page 1 this still reaches setNewData,
        // which clears any earlier results.
        if (rowList == null || rowList.isEmpty()) {
            rowList = new ArrayList<>();
        }
        List<MyCollectionAdapter.ViewData> dataList = new ArrayList<>();

        for (Collect.Row row : rowList) {
            MyCollectionAdapter.ViewData data = new MyCollectionAdapter.ViewData();
            data.storeId = String.valueOf(row.merchantId);
            data.storeUrl = ValueUtil.splitImgUrls(row.facadeImg);
            data.storeName = row.name;
            data.shopRebate = ValueUtil.getVipRatioDescribe(row.vipRatio);
            data.storeAddress = row.addressDetail;
            // Builds the distance line from the hot position and the distance. For example,
            // "Downtown" and 1.2 give "Downtown | 1.2km".
            data.storeDistance = row.hotPosition + " | " + row.distance + "km";

            // The first product fills the left slot and the second fills the right slot; any
            // further products are not shown. The hasLeftGoodsData and hasRightGoodsData flags
            // record which slots received data.
            if (row.productVos != null) {
                if (!row.productVos.isEmpty()) {
                    Collect.Row.Item item1 = row.productVos.get(0);
                    // Both the goods id and the order type come from GoodsIdUtil. The id uses
                    // groupActivityId and productId, and the order type uses groupActivityId only.
                    data.leftGoodsId = String.valueOf(GoodsIdUtil.getGoodsId(item1.groupActivityId, item1.productId));
                    data.leftGoodsUrl = ValueUtil.splitImgUrls(item1.imgUrl);
                    data.leftGoodsName = item1.productName;
                    data.leftGoodsDiscountPrice = item1.sellingPrice + "";
                    data.leftGoodsOriginalPrice = "¥" + item1.marketPrice;
                    data.leftOrderType = GoodsIdUtil.getOrderType(item1.groupActivityId);
                    // Only a group order gets the group-buy text. For example, groupPeople 3 and
                    // difference 5 give "3人团减5"; any other order type gets an empty string.
                    if (OrderType.GROUP == data.leftOrderType) {
                        data.leftGroupDescribe = item1.groupPeople + "人团减" + item1.difference;
                    } else {
                        data.leftGroupDescribe = "";
                    }

                    data.hasLeftGoodsData = true;
                }

                // Requires a second product; when there is only one, the right slot stays unset
                // and hasRightGoodsData stays false.
                if (!row.productVos.isEmpty() && row.productVos.size() > 1) {
                    Collect.Row.Item item2 = row.productVos.get(1);
                    data.rightGoodsId = String.valueOf(GoodsIdUtil.getGoodsId(item2.groupActivityId, item2.productId));
                    data.rightGoodsUrl = ValueUtil.splitImgUrls(item2.imgUrl);
                    data.rightGoodsName = item2.productName;
                    data.rightGoodsDiscountPrice = item2.sellingPrice + "";
                    data.rightGoodsOriginalPrice = "¥" + item2.marketPrice;
                    data.rightGroupDescribe = item2.groupPeople == 0 ? "" : item2.groupPeople + "人团减" + item2.difference;
                    data.rightOrderType = GoodsIdUtil.getOrderType(item2.groupActivityId);
                    // The order-type check sets the final right-side description, by the same rule
                    // the left slot uses.
                    if (OrderType.GROUP == data.rightOrderType) {
                        data.rightGroupDescribe = item2.groupPeople + "人团减" + item2.difference;
                    } else {
                        data.rightGroupDescribe = "";
                    }

                    data.hasRightGoodsData = true;
                }
            }

            dataList.add(data);
        }

        // Page 1 replaces the adapter data, and any later page appends its rows.
        if (pageNo == 1) {
            getAdapter().setNewData(dataList);
        } else {
            getAdapter().addData(dataList);
        }
    }

    private void request(final int pageNo, final int pageSize) {
        // Reads the location from the cache on every request, so a changed location applies to the
        // next page. Latitude is passed before longitude in this call.
        MerchantStorage.requestMerchantList(getContext(), getHttpTag(), CacheInfo.getLocation().latitude, CacheInfo.getLocation().longitude,
                -1, SortType.TYPE_0.getCode(), mKeyWord, pageNo, pageSize, new HttpCallBack<Collect>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<Collect>> response) {
                Collect data = response.body().data;
                // A null payload is replaced with a new Collect, so the same fill-and-complete
                // path runs instead of failing on null.
                if (data == null) data = new Collect();

                fillViewData(pageNo, data.records);

                if (pageNo == 1) {
                    refreshComplete();
                } else {
                    loadComplete();
                }

                // With PAGE_SIZE 10, a page of 7 rows ends loading. A page of exactly 10 keeps
                // load-more on, and the next page, if it comes back empty, ends it.
                if (data.records == null || data.records.isEmpty() || data.records.size() < pageSize) {
                    loadFinish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<Collect>> response) {
                // Shows the parsed error message and stops further loading, on refresh and on
                // load-more alike.
                showMessage(NetErrUtil.parse(response));
                loadFinish();
            }

            @Override
            public void onFinish() {
                // Runs when the request ends. The placeholder shows only when the adapter has no
                // items, so a failed later page keeps the rows already loaded.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
            }
        });
    }
}
