/*
 * Shows a paged list of merchants near the cached location, 20 per page. initData styles the
 * header and list, opens BusinessActivity with the merchant id on item click, and starts an auto
 * refresh. Refresh resets pageNo to 1 and load more increments it. Both paths call
 * requestMerchantList, whose callback turns records into rows through fillViewData and then ends
 * the refresh or load state. Page 1 replaces the adapter's data, while later pages are appended.
 */
package com.app.pig.home.video;

import android.view.View;

import com.app.base.fragment.lazy.RcvFragment;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.merchant.MerchantStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.business.BusinessActivity;
import com.app.pig.home.me.collection.bean.Collect;
import com.app.pig.home.video.adapter.StoreAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends RcvFragment {

  /**
   * Also the threshold for paging: a page that returns fewer rows than this ends load more.
   */
  public final int PAGE_SIZE = 20;
  /**
   * One-based page counter shared by refresh, which resets it, and load more, which increments it.
   */
  private int pageNo = 1;

  public static StoreFragment createFragment() {
    return new StoreFragment();
  }

  @Override
  protected BaseQuickAdapter getBaseAdapter() {
    return new StoreAdapter();
  }

  @Override
  protected void initData() {
    getRefreshHeader().setBackgroundColor(getResources().getColor(R.color.color_lay_bg));
    getRefreshHeader().setPadding(0, ValueUtil.dpToPx(getActivity(), 85), 0, 0);
    getRecyclerView().setPadding(0, 0, 0, ValueUtil.getRCVPaddingBottomBar(getContext()));
    getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because getBaseAdapter supplies a StoreAdapter.
        StoreAdapter.ViewData vData = (StoreAdapter.ViewData) adapter.getItem(position);
        startActivity(BusinessActivity.newIntent(getContext(), vData.id));
      }
    });
    getRefreshLayout().autoRefresh();
  }

  @Override
  protected void onRefreshData() {
    pageNo = 1;
    requestMerchantList(pageNo);
  }

  @Override
  protected void onLoadMoreData() {
    pageNo++;
    requestMerchantList(pageNo);
  }

  private void fillViewData(int pageNo, Collect entity) {
    // A null response or record list is treated as an empty page, so an empty page 1 clears the
    // list.
    if (entity == null) entity = new Collect();
    if (entity.records == null) entity.records = new ArrayList<>();
    List<StoreAdapter.ViewData> vList = new ArrayList<>();
    StoreAdapter.ViewData vData;
    for (Collect.Row row : entity.records) {
      vData = new StoreAdapter.ViewData();
      vData.id = row.merchantId;
      vData.url = ValueUtil.splitImgUrls(row.facadeImg);
      vData.name = ValueUtil.toString(row.name);
      vData.rebate = ValueUtil.getVipRatioDescribe(row.vipRatio);
      vData.address = ValueUtil.toString(row.addressDetail);
      // With a distance of 1.5 the label reads 距离您1.5km.
      vData.distance = "距离您" + row.distance + "km";
      vList.add(vData);
    }
    // Uses the page passed in, not the field, so each response is placed by the page it requested.
    if (pageNo == 1) {
      getAdapter().setNewData(vList);
    } else {
      getAdapter().addData(vList);
    }
  }

  /**
   * pageNo is final so the callback sees the page this request was made for.
   */
  public void requestMerchantList(final int pageNo) {
    MerchantStorage.requestMerchantList(getActivity(), getHttpTag(), CacheInfo.getLocation().latitude,
        CacheInfo.getLocation().longitude, pageNo, PAGE_SIZE, new HttpCallBack<Collect>() {
          @Override
          public void onSuccess(Response<LzyResponse<Collect>> response) {
            Collect entity = response.body().data;
            fillViewData(pageNo, entity);
            // With no records, loading is closed without calling refreshComplete or loadComplete.
            if (entity == null || entity.records == null) {
              loadFinish();
              return;
            }
            if (pageNo == 1) refreshComplete();
            else loadComplete();
            // a short page means there is nothing more to load
            if (entity.records != null && !entity.records.isEmpty() && entity.records.size() >= PAGE_SIZE)
              return;
            // Reached for a short page, e.g. 12 rows when 20 were asked for, so no further load
            // more is offered.
            loadFinish();
          }

          @Override
          public void onError(Response<LzyResponse<Collect>> response) {
            showMessage(NetErrUtil.parse(response));
            // Closing the load state after an error stops the list from waiting on a request that
            // failed.
            loadFinish();
          }

          @Override
          public void onStart() {

          }

          @Override
          public void onFinish() {
            // onFinish runs after both success and error, so the empty view tracks whether the
            // adapter ended up with any items.
            ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
          }
        });
  }
}
