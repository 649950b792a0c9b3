/*
 * Shows a paged, two-column staggered list of goods for the current search keyword and opens the
 * goods detail screen when a cell is tapped. A sticky event-bus observer stores each posted
 * keyword and starts a refresh only when the event's search type is SEARCH_TYPE_1. A refresh
 * resets pageNo to 1 and requests that page, while load-more increments pageNo first. Each
 * successful response is parsed into adapter rows: page 1 replaces the list and later pages append
 * to it. Loading stops once a page comes back with fewer rows than ProductStorage.PAGE_SIZE.
 */
package com.app.pig.home.search.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.app.base.fragment.lazy.RcvFragment;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.SearchNotify;
import com.app.pig.common.storage.enums.SearchType;
import com.app.pig.common.storage.product.ProductStorage;
import com.app.pig.common.storage.product.bean.Product;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.mall.adapter.MallGoodsAdapter;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;

import java.util.List;

public class GoodsListFragment extends RcvFragment {

    double mLongitude; // 经度
    double mLatitude; // 纬度
    /**
     * Holds the page last requested. Refresh resets it to 1, and load-more increments it before
     * sending its request.
     */
    int pageNo = 1;
    /**
     * Holds the last keyword taken from the search bus. It is null until the first event arrives,
     * and it is sent with every page request.
     */
    String mKeyWord;

    public static GoodsListFragment createFragment() {
        return new GoodsListFragment();
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new MallGoodsAdapter();
    }

    @Override
    protected void initData() {
        // The observer is registered first because a sticky observer gets the latest posted event
        // as soon as it registers. A keyword posted before this fragment existed therefore reaches
        // mKeyWord.
        initEvent();

        // Sets no top padding; the side and bottom padding come from ValueUtil.
        getRecyclerView().setPadding(
                ValueUtil.getRCVPaddingLeft(getActivity()), 0,
                ValueUtil.getRCVPaddingRight(getActivity()),
                ValueUtil.getRCVPaddingBottom(getActivity())
        );

        mLongitude = CacheInfo.getLocation().longitude;
        mLatitude = CacheInfo.getLocation().latitude;

        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because every row in this adapter comes from
                // ProductStorage.parseGoodsData.
                MallGoodsAdapter.ViewData viewData = (MallGoodsAdapter.ViewData) adapter.getItem(position);
                startActivity(GoodsDetailActivity.newIntent(getContext(), viewData.goodsId, viewData.orderType));
            }
        });

        // Starts an initial refresh, after the observer and the click listener are in place.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        refreshProductList();
    }

    @Override
    protected void onLoadMoreData() {
        // The page number is incremented before the request, so the first load-more after a
        // refresh asks for page 2.
        getProductList(++pageNo);
    }

    private void initEvent() {
        // 搜索关键词
        LiveEventBus.get("KEY_EVENT_SEARCH_KEY_WORD", SearchNotify.Search.class).observeSticky(this, new Observer<SearchNotify.Search>() {
            @Override
            public void onChanged(@Nullable SearchNotify.Search data) {
                // A null event is ignored and leaves the previous keyword in place.
                if (data == null)
                    return;

                // The keyword is saved before the type check, so events meant for other search
                // types still update it. This list's next refresh then uses that keyword.
                mKeyWord = data.keyWord;
                // 非当前搜索类型则不刷新列表
                if (SearchType.SEARCH_TYPE_1 != data.searchType)
                    return;

                getRefreshLayout().autoRefresh();
            }
        });
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // 瀑布流布局
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    private void refreshProductList() {
        // Resetting to 1 makes fillViewData replace the list instead of appending to it.
        pageNo = 1;
        getProductList(pageNo);
    }

    /**
     * The pageNo parameter shadows the field. The page number carried with the request decides
     * between replace and append, not the current field value.
     */
    private void fillViewData(int pageNo, Product product) {
        List<MallGoodsAdapter.ViewData> dataList = ProductStorage.parseGoodsData(product);

        if (pageNo == 1) {
            getAdapter().setNewData(dataList);
        } else {
            getAdapter().addData(dataList);
        }
    }

    public void getProductList(final int pageNo) {
        // The page size is not passed here; the check against ProductStorage.PAGE_SIZE in onSuccess
        // relies on request sending that size.
        ProductStorage.request(getContext(), getHttpTag(), null, "2", mKeyWord, pageNo, new HttpCallBack<Product>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<Product>> response) {
                Product data = response.body().data;
                // If data or records is missing, further loading stops before any rows are filled
                // or the refresh or load state is completed. onFinish still updates the empty
                // view.
                if (data == null || data.records == null) {
                    loadFinish();
                    return;
                }
                fillViewData(pageNo, data);

                // Page 1 ends the pull-to-refresh state; any later page ends the load-more state.
                if (pageNo == 1) {
                    refreshComplete();
                } else {
                    loadComplete();
                }

                // Treats a page with fewer rows than ProductStorage.PAGE_SIZE as the last page and
                // disables load-more. A full page leaves load-more enabled.
                if (data.records == null || data.records.isEmpty() || data.records.size() < ProductStorage.PAGE_SIZE) {
                    loadFinish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<Product>> response) {
                // Shows the parsed error message and stops further loading, whether the failed
                // request was a refresh or a load-more.
                showMessage(NetErrUtil.parse(response));
                loadFinish();
            }

            @Override
            public void onFinish() {
                // Runs when the request ends. The empty placeholder appears only when the adapter
                // holds zero items, so rows already shown stay visible after a failed load-more.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "附近没有搜索结果", "换个关键词试试吧~");
            }
        });
    }
}
