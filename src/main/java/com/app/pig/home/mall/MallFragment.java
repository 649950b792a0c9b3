/*
 * Home mall screen: once a location arrives from a sticky event or from the city picker, it loads
 * two banner strips, a category grid and a row of recommendation tabs, then fills a two-column
 * staggered list for whichever tab is selected. A local video tab with id "-1" is placed first and
 * shows a video adapter, and every other tab shows goods through the goods adapter. The selected
 * tab id is kept as the XTabLayout's own tag. The pageNo field is shared by both adapters: it is
 * reset to 1 on a tab switch and incremented on each load-more. The search bar also opens city
 * picking, search, and a camera scan that leads to payment.
 */
package com.app.pig.home.mall;

import api.API;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.app.base.fragment.RefreshFragment;
import com.app.library.glide.GlideUtil;
import com.app.library.http.callback.JsonCallback;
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
import com.app.other.mall_other.mall_adapter.bean.RecommendCategory;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.banner.BannerStorage;
import com.app.pig.common.storage.banner.BannerViewData;
import com.app.pig.common.storage.enums.BannerType;
import com.app.pig.common.storage.enums.SearchType;
import com.app.pig.common.storage.product.ProductStorage;
import com.app.pig.common.storage.product.bean.Product;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.common.storage.recommend.bean.RecommendList;
import com.app.pig.common.storage.video.VideoListStorage;
import com.app.pig.home.mall.activity.CityPickerActivity;
import com.app.pig.home.mall.adapter.MallGoodsAdapter;
import com.app.pig.home.mall.goods.GoodsDetailActivity;
import com.app.pig.home.mall.pay.ScanPayActivity;
import com.app.pig.home.mall.pay.bean.PayMerchant;
import com.app.pig.home.mall.widget.HomeBannerCenterView;
import com.app.pig.home.mall.widget.HomeBannerTopView;
import com.app.pig.home.mall.widget.HomeBannerView;
import com.app.pig.home.mall.widget.HomeClassifyView;
import com.app.pig.home.mall.widget.HomeSearchView;
import com.app.pig.home.search.SearchActivity;
import com.app.pig.home.search.fragment.adapter.VideoListAdapter;
import com.app.pig.home.video.client.VideoListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

//首页
public class MallFragment extends RefreshFragment{

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_search_address)
    AppCompatTextView tvSearchAddress;
    @BindView(R.id.iv_down)
    AppCompatImageView ivDown;
    @BindView(R.id.lay_search_content)
    LinearLayout laySearchContent;
    @BindView(R.id.iv_scan)
    AppCompatImageView ivScan;
    @BindView(R.id.homeSearchView)
    HomeSearchView homeSearchView;
    @BindView(R.id.homeBannerTopView)
    HomeBannerTopView homeBannerTopView;
    @BindView(R.id.homeClassifyView)
    HomeClassifyView homeClassifyView;
    @BindView(R.id.homeBannerCenterView)
    HomeBannerCenterView homeBannerCenterView;
    @BindView(R.id.xTabLayout)
    XTabLayout xTabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.lay_empty)
    FrameLayout layEmpty;

    /**
     * Goods adapter for every tab id other than "-1". Item clicks open goods detail with the
     * item's goodsId and orderType.
     */
    MallGoodsAdapter mallGoodsAdapter;
    /**
     * Video adapter used only for the "-1" tab. Item clicks open the video list starting at the
     * clicked video.
     */
    VideoListAdapter mVideoListAdapter;
    /**
     * Page counter shared by both adapters: requestTabData resets it to 1, each load-more
     * pre-increments it before requesting, and fillVideoData reads it to choose between replacing
     * and appending.
     */
    int pageNo = 1;
    /**
     * Set by the first successful banner response and never cleared here. Once true, it keeps the
     * offline empty layout hidden because some content has already been shown.
     */
    boolean isLoaded;

    //城市列表选择请求码
    public static final int REQUEST_CODE_CITY = 1001;
    //扫一扫请求码
    public static final int REQUEST_CODE_SCAN = 1002;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_fragment_mall;
    }

    /**
     * Only wires listeners and creates both adapters; nothing is requested here.
     */
    @Override
    protected void initUI(View view) {
        // Switches the search bar's look by app-bar state. Expanded gives a transparent bar, white
        // text and icons, and status-bar dark mode off. Every other state gives a white bar, black
        // icons and dark mode on. The cast assumes the host is MainActivity.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (State.EXPANDED == state) {
                    //展开状态
                    homeSearchView.setBackgroundColor(0);
                    tvSearchAddress.setTextColor(getResources().getColor(R.color.color_text_white));
                    GlideUtil.getInstance().showImage(getContext(),ivDown,R.mipmap.home_down_white_icon);
                    laySearchContent.setBackgroundResource(R.drawable.shape_search_light_bg);
                    GlideUtil.getInstance().showImage(getContext(),ivScan,R.mipmap.home_scan_white_icon);
                    StatusBarUtil.darkMode((MainActivity)getContext(),false);
                } else {
                    //折叠状态
                    homeSearchView.setBackgroundColor(Color.WHITE);
                    tvSearchAddress.setTextColor(getResources().getColor(R.color.color_text_black));
                    GlideUtil.getInstance().showImage(getContext(),ivDown,R.mipmap.home_down_black_icon);
                    laySearchContent.setBackgroundResource(R.drawable.shape_search_gray_bg);
                    GlideUtil.getInstance().showImage(getContext(),ivScan,R.mipmap.home_scan_black_icon);
                    StatusBarUtil.darkMode((MainActivity)getContext(),true);
                }
            }
        });

        homeSearchView.setLayoutListener(new HomeSearchView.LayoutListener() {
            @Override
            public void onClickSearchAddress() {
                //选择地址
                startActivityForResult(CityPickerActivity.newIntent(getActivity()), REQUEST_CODE_CITY);
            }

            @Override
            public void onClickSearchContent() {
                //跳转搜索
                startActivity(SearchActivity.newIntent(getActivity(), SearchType.SEARCH_TYPE_0,null));
            }

            // The scan starts only when the host reports no timeout, the fragment has a context
            // and the device can take pictures. The camera permission group is requested first,
            // and the scan result comes back through onActivityResult with REQUEST_CODE_SCAN.
            @Override
            public void onClickScan() {
                //扫一扫
                if (isTimeOut())return;
                if(getContext()==null)return;
                if(ScanHelp.isSupportTakingPictures(getContext())){
                    PermissionHelper.getInstance().requestPermission(getContext(),new PermissionHelper.ICallBack() {
                        @Override
                        public void onGranted() {
                            //允许权限，有两个回调，一个是允许权限，一个是禁止权限
                            startActivityForResult(ScanActivity.newIntent(getContext()),REQUEST_CODE_SCAN);
                        }
                        @Override
                        public void onDenied() {
                            //拒绝权限
                            showMessage("未能获取照相机使用权限，无法使用照相机功能");
                        }
                    }, Permission.Group.CAMERA);
                }
            }
        });

        xTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The chosen tab's id is compared with the id stored as the layout's tag, so
                // selecting a tab with the same id makes no request. A null tag, as left by
                // setTabLayoutData, lets the first selection load.
                String tabId = (String) tab.getTag();
                if(xTabLayout.getTag()!=null){
                    if(!((String) xTabLayout.getTag()).equals(tabId)){
                        xTabLayout.setTag(tabId);
                        //记录当前选中tab的id,
                        requestTabData(tabId);
                    }
                }else{
                    //记录当前选中tab的id,
                    xTabLayout.setTag(tabId);
                    requestTabData(tabId);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        mVideoListAdapter = new VideoListAdapter();
        // Load-more increments the shared pageNo before asking for the next video page, e.g. from
        // 1 to 2.
        mVideoListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getVideoList(++pageNo);
            }
        }, recyclerView);
        mVideoListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goToVideoActivity(position,adapter.getData());
            }
        });

        mallGoodsAdapter = new MallGoodsAdapter();
        mallGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()   {
            @Override
            public void onLoadMoreRequested() {
                // The next goods page uses the id stored on the layout tag, so it follows the
                // currently selected tab.
                String tabId = (String) xTabLayout.getTag();
                getProductList(tabId,++pageNo);
            }
        }, recyclerView);
        mallGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击条目
                MallGoodsAdapter.ViewData data = (MallGoodsAdapter.ViewData) adapter.getItem(position);
                startActivity(GoodsDetailActivity.newIntent(getContext(),data.goodsId,data.orderType));
            }
        });
    }

    /**
     * Shows the host's loading view and waits for a location before any data is requested. The
     * first location event closes that view.
     */
    @Override
    protected void initData() {
        showLoadingView(true);
        initEvent();
    }

    @Override
    protected void onRefreshData() {
        // The search bar is enabled only while connected. Online, a visible empty layout is hidden
        // before refresh(). Offline, the refresh ends at once and the empty layout appears only if
        // no banner has ever loaded.
        homeSearchView.setEnabled(NetStatusUtil.isConnected(getActivity()));
        if (NetStatusUtil.isConnected(getActivity())){
            if (layEmpty.getVisibility() == View.VISIBLE){
                layEmpty.setVisibility(View.GONE);
            }
            refresh();
        }else {
            refreshComplete();
            showMessage("未连接到网络");
            if (layEmpty.getVisibility() == View.GONE && !isLoaded){
                layEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A detached fragment counts as timed out, so callers such as the scan button simply return.
     */
    private boolean isTimeOut(){
        if(getActivity()==null)return true;
        return ((MainActivity)getActivity()).isTimeOut();
    }

    /**
     * 事件
     */
    private void initEvent() {
        //获取定位
        LiveEventBus
                .get(MapHelper.getEventKey(), MapLocation.class)
                .observeSticky(this, new Observer<MapLocation>() {
                    // Sticky observation also delivers the last posted location right after
                    // subscribing. Each location updates the shared ProductStorage coordinates and
                    // city name, shows the city, closes the loading view and triggers a
                    // pull-to-refresh.
                    @Override
                    public void onChanged(@Nullable MapLocation mapLocation) {
                        if(mapLocation==null)return;
                        ProductStorage.latitude = String.valueOf(mapLocation.latitude);
                        ProductStorage.longitude = String.valueOf(mapLocation.longitude);
                        ProductStorage.cityName = mapLocation.cityName;
                        tvSearchAddress.setText(ProductStorage.cityName);
                        showLoadingView(false);
                        getRefreshLayout().autoRefresh();
                    }
                });
    }

    private void showLoadingView(boolean isShow){
        if(getActivity()!=null&&(getActivity() instanceof MainActivity)){
            // Posted to the UI thread so that it can be called from any thread. It does nothing
            // when the host is not a MainActivity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isShow){
                        ((MainActivity)getActivity()).showLoadingView();
                    }else{
                        ((MainActivity)getActivity()).closeLoadingView();
                    }
                }
            });
        }
    }

    /**
     * Issues four independent requests whose responses may arrive in any order. Only the two
     * banner requests call refreshComplete, and the tab request resets the tabs and the goods
     * list.
     */
    private void refresh(){
        requestBanner(BannerType.Type_1, homeBannerTopView);
        getGetCategory();
        requestBanner(BannerType.Type_2, homeBannerCenterView);
        getRecommendCategory();
    }

    /**
     * 轮播图
     */
    private void requestBanner(BannerType type, HomeBannerView homeBannerView) {
        // Each banner type fills its own view. onFinish ends the pull-to-refresh after success or
        // error, and a success also sets isLoaded.
        BannerStorage.request(getHttpTag(), type, new HttpCallBack<List<BannerViewData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<BannerViewData>>> response) {
                isLoaded = true;
                List<BannerViewData> data = response.body().data;
                homeBannerView.fillBannerData(data);
            }

            @Override
            public void onError(Response<LzyResponse<List<BannerViewData>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * 商城首页分类
     */
    public void getGetCategory() {
        //请求网络
        OkGo.<LzyResponse<List<BannerViewData>>>get(API.GetCategory)//
                .tag(getHttpTag())//
                .execute(new JsonCallback<LzyResponse<List<BannerViewData>>>() {
                    // The category grid is replaced only when the response has at least one entry.
                    // A null or empty list leaves the previous grid on screen.
                    @Override
                    public void onStart(Request<LzyResponse<List<BannerViewData>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<BannerViewData>>> response) {
                        LzyResponse<List<BannerViewData>> responseBody = response.body();
                        List<BannerViewData> categories = responseBody.data;
                        if(categories==null||categories.isEmpty())return;
                        homeClassifyView.setData(categories);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<BannerViewData>>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 商城首页TAB
     */
    public void getRecommendCategory() {
        //请求网络
        OkGo.<LzyResponse<List<RecommendCategory>>>get(API.GetRecommendCategory)//
                .tag(getHttpTag())//
                .execute(new JsonCallback<LzyResponse<List<RecommendCategory>>>() {
                    @Override
                    public void onStart(Request<LzyResponse<List<RecommendCategory>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<RecommendCategory>>> response) {
                        LzyResponse<List<RecommendCategory>> responseBody = response.body();
                        // The list goes to setTabLayoutData even when null, which then just clears
                        // the tabs and the goods list.
                        setTabLayoutData(responseBody.data);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<RecommendCategory>>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Installs a new two-column vertical staggered layout manager and the adapter for the tab,
     * then loads page 1. Id "-1" picks the video adapter; any other id picks the goods adapter and
     * is passed to the goods request.
     */
    private void requestTabData(String tabId){
        //切换数据
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter("-1".equals(tabId)?mVideoListAdapter:mallGoodsAdapter);
        if("-1".equals(tabId)){
            pageNo = 1;
            getVideoList(pageNo);
        }else{
            pageNo = 1;
            getProductList(tabId,pageNo);
        }
    }

    /**
     * Builds the local video tab entry. Its id "-1" is the value requestTabData uses to choose the
     * video adapter and video requests.
     */
    private RecommendCategory getVideoTypeData(){
        RecommendCategory recommendCategory = new RecommendCategory();
        recommendCategory.id = "-1";
        recommendCategory.name = "短视频";
        recommendCategory.type = "-1";
        recommendCategory.subTitle = "猜你喜欢";
        return recommendCategory;
    }

    /**
     * 首页视频列表
     */
    private void getVideoList(int pageNo){
        // Both success and error end in onFinish, where fillVideoData decides between replace and
        // append from the pageNo field rather than from this parameter. An error leaves
        // mRecommendList null, which fillVideoData turns into an empty page.
        VideoListStorage.request(getContext(), getHttpTag(), pageNo, VideoListStorage.PAGE_SIZE,//
                "", new HttpCallBack<RecommendList>() {
                    RecommendList mRecommendList;
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                        fillVideoData(mRecommendList);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<RecommendList>> response) {
                        mRecommendList = response.body().data;
                    }

                    @Override
                    public void onError(Response<LzyResponse<RecommendList>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }

    private void getProductList(String tabId,int pageNo){
        // Passes the tab id, the literal "1", null and the page number. The response is held until
        // onFinish so that success and error take the same path.
        ProductStorage.request(getActivity(),//
                getHttpTag(),//
                tabId, "1", null,pageNo,//
                new HttpCallBack<Product>(){
                    private Product mProduct;

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                        // Uses the page number captured when the request was made, not the field.
                        // A late response is therefore handled as the page it asked for.
                        // A response for a tab that is no longer selected is dropped.
                        if (!TextUtils.equals(tabId, (String) xTabLayout.getTag())) return;
                        parseGoodsData(pageNo, mProduct);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Product>> response) {
                        mProduct = response.body().data;
                    }

                    @Override
                    public void onError(Response<LzyResponse<Product>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }

    /**
     * Clears the tabs, the stored selected-tab tag and the goods list first, so a refresh starts
     * with no selection. A null or empty list leaves the bar empty.
     */
    private void setTabLayoutData(List<RecommendCategory> categories){
        xTabLayout.removeAllTabs();
        xTabLayout.setTag(null);
        mallGoodsAdapter.setNewData(null);
        if (categories == null){
            return;
        }
        if (categories.isEmpty()){
            return;
        }
        //添加视频栏目
        RecommendCategory videoTypeData = getVideoTypeData();
        // The video tab is inserted at index 0 of the response list itself, so it always comes
        // first.
        categories.add(0,videoTypeData);
        for (int i = 0, size = categories.size();i < size;i++){
            // Each tab gets a custom view with the category name as title and subTitle below it.
            // The category id is stored as the tab's tag for the selection listener to read.
            XTabLayout.Tab tab = xTabLayout.newTab();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_title,null);
            AppCompatTextView tv_tile = view.findViewById(R.id.tv_tile);
            AppCompatTextView tv_content = view.findViewById(R.id.tv_content);
            tv_tile.setText(categories.get(i).name);
            tv_content.setText(categories.get(i).subTitle);
            tab.setTag(categories.get(i).id);
            tab.setCustomView(view);
            xTabLayout.addTab(tab);
        }
    }

    /**
     * Null responses or null records become an empty list. Page 1 replaces the data and re-enables
     * load-more, while later pages append and end the loading footer. Any page shorter than
     * VideoListStorage.PAGE_SIZE disables load-more, so the empty page after an error stops
     * further requests.
     */
    private void fillVideoData(RecommendList recommendList) {
        if(recommendList==null){
            recommendList = new RecommendList();
        }
        if(recommendList.records ==null){
            recommendList.records = new ArrayList<>();
        }
        if(pageNo==1){
            mVideoListAdapter.setNewData(recommendList.records);
            mVideoListAdapter.setEnableLoadMore(true);
        }else{
            mVideoListAdapter.addData(recommendList.records);
            mVideoListAdapter.loadMoreComplete();
        }
        if(recommendList.records.size()<VideoListStorage.PAGE_SIZE){
            mVideoListAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * Converts the raw product response through ProductStorage.parseGoodsData, then fills the list
     * using the page number the request used.
     */
    private void parseGoodsData(int pageNo, Product product) {
        List<MallGoodsAdapter.ViewData> viewData = ProductStorage.parseGoodsData(product);
        fillGoodsViewData(pageNo,viewData);
    }

    /**
     * Same paging rule as fillVideoData, but keyed on the given page. Page 1 replaces the data and
     * re-enables load-more, and later pages append. A null, empty or short page (fewer than
     * ProductStorage.PAGE_SIZE items) turns load-more off.
     */
    private void fillGoodsViewData(int pageNo,List<MallGoodsAdapter.ViewData> viewData) {
        if(viewData==null||viewData.isEmpty()){
            viewData = new ArrayList<>();
        }
        if(pageNo==1){
            mallGoodsAdapter.setNewData(viewData);
            mallGoodsAdapter.setEnableLoadMore(true);
        }else{
            mallGoodsAdapter.addData(viewData);
            mallGoodsAdapter.loadMoreComplete();
        }
        if(viewData.size()<ProductStorage.PAGE_SIZE){
            mallGoodsAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * Builds the id list rotated so that the clicked video comes first and earlier videos wrap to
     * the end, e.g. ids [a,b,c,d] with position 2 give [c,d,a,b].
     */
    private void goToVideoActivity(int position,List<Recommend> recommendList){
        ArrayList<String> recommendIdList  = new ArrayList<>();
        for (int i = position, size = recommendList.size(); i < size; i++) {
            recommendIdList.add(recommendList.get(i).id);
        }
        for(int i=0; i<position; i++){
            recommendIdList.add(recommendList.get(i).id);
        }
        startActivity(VideoListActivity.newIntent(getContext(), recommendIdList));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a data intent is ignored for both request codes.
        if(data==null) return;
        switch (requestCode) {
            case REQUEST_CODE_CITY:
            {
                // The city extra is read as [latitude, longitude, name]. Its values replace the
                // shared ProductStorage location and the shown city.
                String[] strings = data.getStringArrayExtra("City");
                if (strings != null) {
                    ProductStorage.latitude = strings[0];
                    ProductStorage.longitude = strings[1];
                    ProductStorage.cityName = strings[2];
                    tvSearchAddress.setText(ProductStorage.cityName);

                    // The MapLocation is built with longitude first, then latitude, then city
                    // name. Double.parseDouble throws if either coordinate string is not a number.
                    CacheInfo.setLocation(new MapLocation(
                            Double.parseDouble(ProductStorage.longitude),
                            Double.parseDouble(ProductStorage.latitude),
                            ProductStorage.cityName));

                    // Reloads directly, without the connectivity check in onRefreshData.
                    refresh();
                }
            }
            break;
            case REQUEST_CODE_SCAN:
            {
                //进入支付界面
                String result = data.getStringExtra(ScanHelp.KEY_RESULT);
                // The trimmed scan text must parse as JSON into a PayMerchant to open the payment
                // screen. Any exception shows a prompt to scan the right code, and a null parse
                // result is ignored silently.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        //去除字符串前后空格
                        result = result.trim();
                        PayMerchant payMerchant = FastJsonUtil.fromJson(result, PayMerchant.class);
                        if (payMerchant == null){
                            return;
                        }
                        startActivity(ScanPayActivity.newIntent(getActivity(),payMerchant));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("请扫描相关二维码！");
                    }
                }
            }
            break;

            default:
                break;
        }
    }

}
