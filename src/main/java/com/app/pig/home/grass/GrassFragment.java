/*
 * Drives a two-column feed of video cards whose filters come from a category bar and a sort/label
 * bar. Loading waits for a location: a sticky location event, or a city picked in
 * CityPickerActivity, sets the shared ProductStorage coordinates and reloads. A reload fetches the
 * banner and the categories but not the feed. The feed is requested only from the sort view's
 * listeners and from load-more, and the current filter fields are read at request time. pageNo
 * decides whether a response replaces the list or is appended to it.
 */
package com.app.pig.home.grass;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.app.base.fragment.RefreshFragment;
import com.app.library.glide.GlideUtil;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.http.utils.NetStatusUtil;
import com.app.library.listener.AppBarStateChangeListener;
import com.app.library.map.MapHelper;
import com.app.library.map.MapLocation;
import com.app.library.permission.PermissionHelper;
import com.app.library.scan.ScanActivity;
import com.app.library.scan.ScanHelp;
import com.app.library.utils.FastJsonUtil;
import com.app.library.utils.StatusBarUtil;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.banner.BannerStorage;
import com.app.pig.common.storage.banner.BannerViewData;
import com.app.pig.common.storage.category.HomeCategoryStorage;
import com.app.pig.common.storage.category.bean.HomeCategory;
import com.app.pig.common.storage.enums.BannerType;
import com.app.pig.common.storage.enums.SearchType;
import com.app.pig.common.storage.product.ProductStorage;
import com.app.pig.common.storage.video.VideoListStorage;
import com.app.pig.common.storage.video.bean.VideoList;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.grass.adapter.GrassAdapter;
import com.app.pig.home.mall.activity.CityPickerActivity;
import com.app.pig.home.mall.pay.ScanPayActivity;
import com.app.pig.home.mall.pay.bean.PayMerchant;
import com.app.pig.home.mall.widget.GrassHomeBannerTopView;
import com.app.pig.home.mall.widget.GrassHomeClassifyView;
import com.app.pig.home.mall.widget.GrassHomeSortView;
import com.app.pig.home.mall.widget.HomeBannerView;
import com.app.pig.home.mall.widget.HomeSearchView;
import com.app.pig.home.search.SearchActivity;
import com.app.pig.home.video.client.VideoListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * 种草
 */

public class GrassFragment extends RefreshFragment {
    /**
     * Request codes for startActivityForResult. onActivityResult switches on these two values, so
     * they must stay distinct.
     */
    public static final int REQUEST_CODE_CITY = 1001;//请求码-切换城市
    public static final int REQUEST_CODE_SCAN = 1002;//请求码-扫一扫

    @BindView(R.id.lay_empty)
    FrameLayout layEmpty;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.homeSearchView)
    HomeSearchView homeSearchView;
    @BindView(R.id.tv_search_address)
    AppCompatTextView tvSearchAddress;
    @BindView(R.id.iv_down)
    AppCompatImageView ivDown;
    @BindView(R.id.lay_search_content)
    LinearLayout laySearchContent;
    @BindView(R.id.iv_scan)
    AppCompatImageView ivScan;
    @BindView(R.id.grassHomeBannerTopView)
    GrassHomeBannerTopView mHomeBanner;
    @BindView(R.id.grassHomeClassifyView)
    GrassHomeClassifyView grassHomeClassifyView;
    @BindView(R.id.grassHomeSortView)
    GrassHomeSortView grassHomeSortView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    GrassAdapter mGrassAdapter;
    /**
     * Page index starting at 1. Every filter change resets it to 1, and only load-more increments
     * it.
     */
    int pageNo = 1;
    /**
     * Holds the id of the last clicked category. refresh() clears it, and it is sent with each
     * feed request.
     */
    String mCategoryParent; // 分类父节点
    /**
     * Set to null by refresh() and to a new empty list when a category is clicked. The
     * check-change handler creates it if it is still null before adding to it.
     */
    List<String> mCategoryChild; // 分类子节点
    /**
     * Null after refresh() until the sort view reports a sort through either of its listeners. The
     * check handler skips while it is null.
     */
    GrassHomeSortView.SortType mSortType;
    GrassHomeSortView.SortDirection mSortDirection;
    /**
     * Becomes true on the first successful banner response and is never reset. Once true, a later
     * offline refresh keeps the loaded content visible instead of showing the empty view.
     */
    boolean isLoaded;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_fragment_grass;
    }

    /**
     * Wires the header, category bar, sort bar and list so that each filter change clears the feed
     * back to page 1 before requesting it again.
     */
    @Override
    protected void initUI(View view) {
        // The listener reacts to the app bar's state but has no effect yet, since every branch is
        // empty.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    // 展开状态
                } else if (state == State.COLLAPSED) {
                    // 折叠状态
                } else {
                    // 中间状态
                }
            }
        });

        homeSearchView.setSearchText("搜索你感兴趣的榜单");
        homeSearchView.setLayoutListener(new HomeSearchView.LayoutListener() {
            @Override
            public void onClickSearchAddress() {
                startActivityForResult(CityPickerActivity.newIntent(getActivity()), REQUEST_CODE_CITY);
            }

            @Override
            public void onClickSearchContent() {
                startActivity(SearchActivity.newIntent(getActivity(),SearchType.SEARCH_TYPE_0,null));
            }

            @Override
            public void onClickScan() {
                // Stops early when the fragment is detached or the host activity reports a
                // timeout. The scanner opens only if the device supports taking pictures and
                // camera permission is granted.
                if (isTimeOut()) {
                    return;
                }
                if (getContext() == null)
                    return;
                if (ScanHelp.isSupportTakingPictures(getContext())) {
                    PermissionHelper.getInstance().requestPermission(getContext(), new PermissionHelper.ICallBack() {
                        @Override
                        public void onGranted() {
                            startActivityForResult(ScanActivity.newIntent(getContext()), REQUEST_CODE_SCAN);
                        }

                        @Override
                        public void onDenied() {
                            showMessage("未能获取照相机使用权限，无法使用照相机功能");
                        }
                    }, Permission.Group.CAMERA);
                }
            }
        });

        grassHomeClassifyView.setOnItemClickListener(new GrassHomeClassifyView.OnItemClickListener() {
            @Override
            public void onDefault(HomeCategory data) {
                // A new parent category drops any ticked child labels. It then asks for that
                // category's children, which fill the sort view's labels.
                mCategoryChild = new ArrayList<>();
                mCategoryParent = data.id;
                getGetCategory(data);
            }

            @Override
            public void onClick(HomeCategory data) {
                mCategoryChild = new ArrayList<>();
                mCategoryParent = data.id;
                getGetCategory(data);
            }
        });
        grassHomeSortView.setItemClickChangeListener(new GrassHomeSortView.OnItemClickChangeListener() {
            @Override
            public void onDefault(GrassHomeSortView.SortType sortType, GrassHomeSortView.SortDirection sortDirection) {
                mSortType = sortType;
                mSortDirection = sortDirection;
            }

            @Override
            public void onChange(GrassHomeSortView.SortType sortType, GrassHomeSortView.SortDirection sortDirection) {
                mSortType = sortType;
                mSortDirection = sortDirection;
                // Changing the sort restarts from page 1, so the response replaces the list
                // instead of being appended to it.
                pageNo = 1;
                getVideoList(pageNo);
            }
        });
        grassHomeSortView.setItemCheckChangeListener(new GrassHomeSortView.OnItemCheckChangeListener() {
            @Override
            public void onDefault(List<GrassHomeSortView.ViewData> checkedData) {
                pageNo = 1;
                getVideoList(pageNo);
            }

            @Override
            public void onChange(GrassHomeSortView.ViewData data) {
                // A tick while a refresh has cleared the sort is dropped; the reloaded labels
                // replace the ticked one.
                if (mSortType == null) {
                    return;
                }
                if (mCategoryChild == null) {
                    mCategoryChild = new ArrayList<>();
                }
                // Ticking adds the label id and unticking removes one occurrence of it. The page 1
                // request then carries the updated child list.
                if (data.isChecked) {
                    mCategoryChild.add(data.id);
                } else {
                    mCategoryChild.remove(data.id);
                }
                pageNo = 1;
                getVideoList(pageNo);
            }
        });

        mGrassAdapter = new GrassAdapter();
        //设置上拉加载监听
        mGrassAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is advanced before the request. fillVideoData sees a value other than 1
                // and appends the new page.
                pageNo++;
                getVideoList(pageNo);
            }
        }, recyclerView);

        mGrassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the adapter's full data so the player can start at the tapped card.
                goToVideoActivity(position, adapter.getData());
            }
        });
        // Two vertical columns whose cards can differ in height.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mGrassAdapter);
    }


    @Override
    protected void initData() {
        // The loading view stays up until the first location event arrives in initEvent.
        showLoadingView(true);
        initEvent();
    }

    @Override
    protected void onRefreshData() {
        // The search bar is disabled while offline. Offline, the refresh indicator is stopped at
        // once, and the empty view is shown only if nothing has loaded yet.
        homeSearchView.setEnabled(NetStatusUtil.isConnected(getActivity()));
        if (NetStatusUtil.isConnected(getActivity())) {
            if (layEmpty.getVisibility() == View.VISIBLE) {
                layEmpty.setVisibility(View.GONE);
            }

            initHomeSearchViewStyle();
            refresh();
        } else {
            refreshComplete();
            showMessage("未连接到网络");
            if (layEmpty.getVisibility() == View.GONE && !isLoaded) {
                layEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true when detached, so callers can bail out. Otherwise it casts the host to
     * MainActivity and uses its timeout flag.
     */
    private boolean isTimeOut() {
        if (getActivity() == null) {
            return true;
        }
        return ((MainActivity) getActivity()).isTimeOut();
    }

    private void initEvent() {
        // The observer is sticky, so the last posted location is delivered as soon as it
        // subscribes. It is tied to this fragment's lifecycle. Each location updates
        // ProductStorage and the address label, hides the loading view and starts a refresh.
        LiveEventBus.get(MapHelper.getEventKey(), MapLocation.class).observeSticky(this, new Observer<MapLocation>() {
            @Override
            public void onChanged(@Nullable MapLocation mapLocation) {
                if (mapLocation == null)
                    return;

                ProductStorage.latitude = String.valueOf(mapLocation.latitude);
                ProductStorage.longitude = String.valueOf(mapLocation.longitude);
                ProductStorage.cityName = mapLocation.cityName;
                tvSearchAddress.setText(ProductStorage.cityName);
                showLoadingView(false);
                getRefreshLayout().autoRefresh();
            }
        });
    }

    private void showLoadingView(final boolean isShow) {
        // Does nothing unless the host is MainActivity. The toggle is posted to the UI thread so
        // callers on other threads can use it.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShow) {
                        ((MainActivity) getActivity()).showLoadingView();
                    } else {
                        ((MainActivity) getActivity()).closeLoadingView();
                    }
                }
            });
        }
    }

    //刷新界面
    private void refresh() {
        // Clears all filters so that the views' default callbacks rebuild them. Only the banner
        // and the top categories are requested here.
        pageNo = 1;
        mCategoryParent = null;
        mCategoryChild = null;
        mSortType = null;
        mSortDirection = null;
        requestBanner(BannerType.Type_1, mHomeBanner);
        getGetCategory();
    }

    /**
     * Rotates the ids so the tapped card comes first and the ones before it wrap to the end. For
     * example, ids [a,b,c,d,e] tapped at 2 give [c,d,e,a,b].
     */
    private void goToVideoActivity(int clickPosition, List<GrassAdapter.ViewData> mDatas) {
        ArrayList<String> mVideoIds = new ArrayList<>();
        int mDatasSize = mDatas.size();
        for (int i = clickPosition; i < mDatasSize; i++) {
            mVideoIds.add(mDatas.get(i).id);
        }

        for (int i = 0; i < clickPosition; i++) {
            mVideoIds.add(mDatas.get(i).id);
        }
        startActivity(VideoListActivity.newIntent(getContext(), mVideoIds));
    }

    /**
     * Applies the light header style with white background, black text and icons, gray search box
     * and dark status bar icons. The status bar call casts the context to MainActivity.
     */
    private void initHomeSearchViewStyle() {
        homeSearchView.setBackgroundColor(Color.WHITE);
        tvSearchAddress.setTextColor(getResources().getColor(R.color.color_text_black));
        GlideUtil.getInstance().showImage(getContext(), ivDown, R.mipmap.home_down_black_icon);
        laySearchContent.setBackgroundResource(R.drawable.shape_search_gray_bg);
        GlideUtil.getInstance().showImage(getContext(), ivScan, R.mipmap.home_scan_black_icon);
        StatusBarUtil.darkMode((MainActivity) getContext(), true);
    }

    /**
     * A null response or null records becomes an empty page. On page 1 that clears the list. On
     * later pages nothing is appended, but loadMoreComplete is still called.
     */
    private void fillVideoData(VideoList data) {
        if (data == null) {
            data = new VideoList();
        }
        if (data.records == null) {
            data.records = new ArrayList<>();
        }
        List<GrassAdapter.ViewData> dataList = new ArrayList<>();
        for (VideoList.Item item : data.records) {
            GrassAdapter.ViewData viewData = new GrassAdapter.ViewData();
            viewData.id = String.valueOf(item.videoId);
            viewData.url = ValueUtil.toString(item.picUrl);
            viewData.rank = ValueUtil.toString(item.diyTag);
            viewData.describe = ValueUtil.toString(item.description);
            viewData.icon = ValueUtil.toString(item.portrait);
            viewData.name = ValueUtil.toString(item.merchantName);
            viewData.like = ValueUtil.formatNum(item.likeCount, 2);
            viewData.discuss = "";
            dataList.add(viewData);
        }
        if (pageNo == 1) {
            mGrassAdapter.setNewData(dataList);
            mGrassAdapter.setEnableLoadMore(true);
        } else {
            mGrassAdapter.addData(dataList);
            mGrassAdapter.loadMoreComplete();
        }
        // A page shorter than PAGE_SIZE is taken as the last one and disables load-more. For
        // example, an empty page of 0 items disables it whenever PAGE_SIZE is positive.
        if (dataList.size() < VideoListStorage.PAGE_SIZE) {
            mGrassAdapter.setEnableLoadMore(false);
        }
    }

    private void requestBanner(BannerType bannerType, final HomeBannerView homeBannerView) {
        BannerStorage.request(getHttpTag(), bannerType, new HttpCallBack<List<BannerViewData>>() {
            @Override
            public void onFinish() {
                // Ends the refresh indicator after the banner request finishes. The category
                // requests do not touch it.
                refreshComplete();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<BannerViewData>>> response) {
                // isLoaded is set before the body is read, so it becomes true even if the banner
                // data is empty.
                isLoaded = true;
                List<BannerViewData> baseAppDataList = response.body().data;
                homeBannerView.fillBannerData(baseAppDataList);
                homeBannerView.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onError(Response<LzyResponse<List<BannerViewData>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }


    public void getGetCategory() {
        // Loads the top-level categories into the category bar, passing the fixed id string "0".
        HomeCategoryStorage.request(getTag(), "0", new HttpCallBack<List<HomeCategory>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<HomeCategory>>> response) {
                List<HomeCategory> baseAppDataList = response.body().data;
                grassHomeClassifyView.setData(baseAppDataList);
                grassHomeClassifyView.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onError(Response<LzyResponse<List<HomeCategory>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    public void getGetCategory(HomeCategory category) {
        // Loads the children of the given category as labels for the sort view. Each label keeps
        // its id, parent id and name, and a null list gives no labels.
        HomeCategoryStorage.request(getTag(), category.id, new HttpCallBack<List<HomeCategory>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<List<HomeCategory>>> response) {
                List<HomeCategory> baseAppDataList = response.body().data;
                if (baseAppDataList == null) {
                    baseAppDataList = new ArrayList<>();
                }
                List<GrassHomeSortView.ViewData> data = new ArrayList<>();
                for (HomeCategory homeCategory : baseAppDataList) {
                    data.add(new GrassHomeSortView.ViewData(homeCategory.id, homeCategory.pid, homeCategory.name));
                }
                grassHomeSortView.setLabelData(getActivity(), data);
                grassHomeSortView.setVisibility(View.VISIBLE);
                grassHomeSortView.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onError(Response<LzyResponse<List<HomeCategory>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    private void getVideoList(int pageInt) {
        VideoListStorage.request(getActivity(), getTag(), pageInt, VideoListStorage.PAGE_SIZE, mCategoryParent, mSortType, mSortDirection, mCategoryChild, new HttpCallBack<VideoList>() {
            // Holds the body stored in onSuccess. The list is filled in onFinish, so it gets that
            // body, or null if onSuccess never set it.
            VideoList videoList;

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                fillVideoData(videoList);
            }

            @Override
            public void onSuccess(Response<LzyResponse<VideoList>> response) {
                videoList = response.body().data;
            }

            @Override
            public void onError(Response<LzyResponse<VideoList>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without an Intent is ignored, whatever the result code.
        if (data == null)
            return;
        switch (requestCode) {
            case REQUEST_CODE_CITY:
                // The array is read by position as latitude, longitude and city name. The cached
                // MapLocation takes the parsed longitude first and latitude second.
                String[] cityInfo = data.getStringArrayExtra("City");
                if (cityInfo != null) {
                    ProductStorage.latitude = cityInfo[0];
                    ProductStorage.longitude = cityInfo[1];
                    ProductStorage.cityName = cityInfo[2];
                    tvSearchAddress.setText(ProductStorage.cityName);
                    // 缓存信息
                    CacheInfo.setLocation(new MapLocation(Double.parseDouble(ProductStorage.longitude), Double.parseDouble(ProductStorage.latitude), ProductStorage.cityName));
                    // A new city resets every filter and reloads the banner and categories.
                    refresh();
                }
                break;
            case REQUEST_CODE_SCAN:
                String resultString = data.getStringExtra(ScanHelp.KEY_RESULT);
                if (!TextUtils.isEmpty(resultString)) {
                    try {
                        // The scan result is trimmed and parsed as PayMerchant JSON. A null result
                        // opens nothing, and any exception shows a prompt to scan a relevant code.
                        PayMerchant scanMerchantInfo = FastJsonUtil.fromJson(resultString.trim(), PayMerchant.class);
                        if (scanMerchantInfo != null) {
                            startActivity(ScanPayActivity.newIntent(getActivity(), scanMerchantInfo));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("请扫描相关二维码！");
                    }
                }
                break;
        }
    }
}
