/*
 * Lists merchants for one category, with an ad banner, a category dropdown, a sort dropdown and a
 * nearby button that takes a fresh location fix. The filters live in mCategoryId, mSortType,
 * mLatitude and mLongitude. Each change to them goes through refreshProductList, which restarts
 * paging at page 1, while load more pre-increments pageNo. On refresh, onRefreshData fires the
 * banner, category and merchant requests independently. Each merchant page is turned by
 * fillViewData into adapter rows, which replace the list on page 1 and are appended on later
 * pages. The fetched category list is kept as the tag of layCategory so the category dropdown can
 * reuse it.
 */
package com.app.pig.home.mall.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.RefreshTitleActivity;
import com.app.library.adapter.listview.BaseAdapterHelper;
import com.app.library.adapter.listview.QuickAdapter;
import com.app.library.glide.GlideUtil;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.listener.AppBarStateChangeListener;
import com.app.library.map.MapHelper;
import com.app.library.map.MapListener;
import com.app.library.map.MapLocation;
import com.app.library.map.enums.MapType;
import com.app.library.utils.ScreenUtil;
import com.app.library.widget.EmptyView;
import com.app.library.widget.banner.BannerUtil;
import com.app.library.widget.popwindow.CustomPopWindow;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.banner.BannerController;
import com.app.pig.common.storage.banner.BannerStorage;
import com.app.pig.common.storage.banner.BannerViewData;
import com.app.pig.common.storage.category.MerchantCategoryStorage;
import com.app.pig.common.storage.category.bean.MerchantCategory;
import com.app.pig.common.storage.enums.BannerType;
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
import com.app.pig.home.search.SearchActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页面
 */
public class CategoryActivity extends RefreshTitleActivity {

    /**
     * 进入参数
     */
    private static final String KEY_TITLE_NAME = "KEY_TITLE_NAME";
    /**
     * Extra keys written by newIntent and read back by getTitleName and getCategoryId; both must
     * stay in sync with those readers.
     */
    private static final String KEY_CATEGORY_ID = "KEY_CATEGORY_ID";

    /**
     * 弹出菜单标识
     */
    private static final int FLAG_LAY_CATEGORY = 1;
    /**
     * Identifies which dropdown is open; the same flag is passed to setBoxShowStyle,
     * setBoxCloseStyle, the row highlighting in showDropDownBox and onDropDownBoxListener, so each
     * of those switches must handle every flag used.
     */
    private static final int FLAG_LAY_SORT = 3;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.lay_tab)
    LinearLayout layTab;

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.cardView)
    CardView cardView;

    @BindView(R.id.lay_category)
    RelativeLayout layCategory;
    @BindView(R.id.tv_category_name)
    AppCompatTextView tvCategoryName;
    @BindView(R.id.iv_category)
    AppCompatImageView ivCategory;
    @BindView(R.id.tv_sort_name)
    AppCompatTextView tvSortName;
    @BindView(R.id.iv_sort)
    AppCompatImageView ivSort;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.EmptyView)
    EmptyView emptyView;
    /**
     * Holds rows of MyCollectionAdapter.ViewData, one store per row with up to two of its
     * products.
     */
    MyCollectionAdapter mAdapter;

    /**
     * Coordinates sent with every merchant request; seeded from the cached location in initData
     * and replaced by getLocation.
     */
    double mLatitude;
    double mLongitude;
    /**
     * Starts as the intent's category id (0 if the extra is missing); choosing the "全部" entry sets
     * it to -1.
     */
    int mCategoryId;
    /**
     * Holds a SortType code, either the default TYPE_0 or whatever the sort dropdown last
     * selected.
     */
    int mSortType;

    /**
     * Also the end-of-list threshold: a page returning fewer rows than this disables load more.
     */
    final int PAGE_SIZE = 20;
    /**
     * One-based page counter; refreshProductList resets it to 1 and onLoadMoreData pre-increments
     * it, so after page 1 the next load more requests page 2.
     */
    int pageNo = 1;

    /* =============================================
     * 基本结构 << START >>
     * =============================================*/

    public static Intent newIntent(Context context, String titleName, int categoryId) {
        // Callers must use this to start the screen so the title and category id extras are
        // present.
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(KEY_TITLE_NAME, titleName);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected String initTitle() {
        // The title bar shows the same name that initData also puts on the category label.
        return getTitleName();
    }

    /* =============================================
     * 基本结构 << END >>
     * =============================================*/

    @Override
    protected void initUI() {

        /**
         * 搜索图标
         */
        commonTitleBar.getTitleBarRightBtn().setVisibility(View.VISIBLE);
        // Shows the right-hand title button as a search icon; tapping it opens SearchActivity with
        // SearchType.SEARCH_TYPE_0 and no extra argument.
        commonTitleBar.getTitleBarRightBtn().setCompoundDrawablesWithIntrinsicBounds(R.drawable.vector_action_bar_black_search, 0, 0, 0);
        commonTitleBar.getTitleBarRightBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                /**
                 * 跳转搜索
                 */
                startActivity(SearchActivity.newIntent(getContext(), SearchType.SEARCH_TYPE_0, null));
            }
        });

        /**
         * 滑动标签切换
         */
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                // Only the fully expanded state keeps the tab strip transparent over the banner;
                // collapsed or any other state gives it a solid white background. fillBannerData
                // also sets this color when the banner data arrives.
                if (State.EXPANDED == state) {

                    /**
                     * 展开
                     */
                    layTab.setBackgroundColor(Color.TRANSPARENT);

                } else {

                    /**
                     * 折叠
                     */
                    layTab.setBackgroundColor(Color.WHITE);
                }
            }
        });

        // 1、创建布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 2、设置默认动画效果
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 3、创建适配器
        mAdapter = new MyCollectionAdapter();
        // 4、设置上拉加载监听器
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Fetches the next page with the current filters; the adapter calls this when the
                // list is scrolled to its end while load more is enabled.
                onLoadMoreData();
            }
        }, recyclerView);
        // 5、设置点击事件监听器
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Positions map directly onto the ViewData list built by fillViewData, so the cast
                // holds as long as only that method feeds the adapter.
                MyCollectionAdapter.ViewData viewData = (MyCollectionAdapter.ViewData) adapter.getData().get(position);
                switch (view.getId()) {
                    // Goods ids are stored as strings in fillViewData and parsed back to int here;
                    // the left and right containers open the first and second product of the row.
                    case R.id.lay_left_container:

                        /**
                         * 跳转商品详情
                         */
                        startActivity(GoodsDetailActivity.newIntent(getContext(), Integer.parseInt(viewData.leftGoodsId), viewData.leftOrderType));
                        break;

                    case R.id.lay_right_container:

                        /**
                         * 跳转商品详情
                         */
                        startActivity(GoodsDetailActivity.newIntent(getContext(), Integer.parseInt(viewData.rightGoodsId), viewData.rightOrderType));
                        break;

                    // The store id is the merchantId stored as a string; ValueUtil.toInteger
                    // converts it back for the merchant page.
                    case R.id.lay_top_container:

                        /**
                         * 跳转商家主页
                         */
                        startActivity(BusinessActivity.newIntent(getContext(), ValueUtil.toInteger(viewData.storeId)));
                        break;
                }
            }
        });
        // 6、绑定适配器
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

        /**
         * 分类
         */
        mCategoryId = getCategoryId();
        // The category label starts with the title name and is replaced only after a dropdown
        // selection.
        tvCategoryName.setText(getTitleName());
        // Default sort is SortType.TYPE_0, matching the first entry of getSortData so that row is
        // highlighted on first open.
        mSortType = SortType.TYPE_0.getCode();
        tvSortName.setText(SortType.TYPE_0.getStr());

        /**
         * 当前定位
         */
        mLongitude = CacheInfo.getLocation().longitude;
        // Starts from the cached location; the nearby button replaces both coordinates with a
        // fresh fix.
        mLatitude = CacheInfo.getLocation().latitude;

        /**
         * 自动刷新
         */
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {

        /**
         * 广告
         */
        requestBanner(cardView, banner, BannerType.Type_3);

        /**
         * 列表
         */
        requestCategoryData();
        // The three requests run independently; the banner's onFinish and a page-1 success both
        // call refreshComplete, and the category callback reveals the tab strip.
        refreshProductList();
    }

    /**
     * 刷新商品列表
     */
    private void refreshProductList() {

        /**
         * 第一页
         */
        pageNo = 1;
        // Resetting to 1 first makes fillViewData replace the list instead of appending to it.
        requestMerchantList(pageNo);
    }

    /**
     * 加载更多数据
     */
    private void onLoadMoreData() {

        /**
         * 自增长
         */
        requestMerchantList(++pageNo);
    }

    @OnClick({R.id.lay_category, R.id.lay_sort, R.id.lay_nearby})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // Before the categories arrive, the dropdown offers only the "全部" entry; after that it
            // shows the cached list from layCategory's tag.
            case R.id.lay_category:

                /**
                 * 商品分类
                 */
                showDropDownBox(getCategoryData(), FLAG_LAY_CATEGORY);
                break;

            case R.id.lay_sort:

                /**
                 * 综合排序
                 */
                showDropDownBox(getSortData(), FLAG_LAY_SORT);
                break;

            // The list is not refreshed here; it reloads only after the location callback delivers
            // new coordinates.
            case R.id.lay_nearby:

                /**
                 * 附近
                 */
                getLocation();
                break;
        }
    }

    /* =============================================
     * 常量 << START >>
     * =============================================*/

    private String getTitleName() {
        return ValueUtil.toString(getIntent().getStringExtra(KEY_TITLE_NAME));
    }

    private int getCategoryId() {
        // Returns 0 when the activity was started without the category extra.
        return getIntent().getIntExtra(KEY_CATEGORY_ID, 0);
    }

    /* =============================================
     * 常量 << END >>
     * =============================================*/

    /* =============================================
     * 复用分类 << START >>
     * =============================================*/

    @SuppressWarnings("unchecked")
    private void setCategoryData(List<MerchantCategory> dataList) {

        // A null server list still produces a one-entry list with "全部", so the dropdown is never
        // empty.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        /**
         * 全部
         */
        List<MerchantCategory> categoryList = new ArrayList<>();
        // Id -1 stands for all categories; selecting it writes -1 into mCategoryId.
        categoryList.add(0, new MerchantCategory(-1, "全部"));
        categoryList.addAll(dataList);
        // Stored as the view tag rather than a field; each successful category request replaces
        // the previous list.
        layCategory.setTag(categoryList);
    }

    /**
     * Returns a fresh list each call, so the dropdown's adapter never shares the cached list
     * object.
     */
    private List<MerchantCategory> getCategoryData() {
        List<MerchantCategory> dataList = new ArrayList<>();

        /**
         * 全部
         */
        dataList.add(0, new MerchantCategory(-1, "全部"));
        // Until setCategoryData has run the tag is null and only the default "全部" entry is
        // returned.
        if (null != layCategory.getTag()) {
            dataList.clear();
            dataList.addAll((List<MerchantCategory>) layCategory.getTag());
        }
        return dataList;
    }

    /* =============================================
     * 复用分类 << END >>
     * =============================================*/

    /* =============================================
     * 复用逻辑 << START >>
     * =============================================*/

    /**
     * 定位
     */
    private synchronized void getLocation() {
        MapHelper.setEventSwitch(false);
        // Requests one location with MapType.TC_TYPE; the callback overwrites both coordinates and
        // reloads from page 1 with the new position.
        MapHelper.requestLocation(getContext(), MapType.TC_TYPE, new MapListener() {
            @Override
            public void onResult(MapLocation location) {

                /**
                 * 更新当前位置
                 */
                mLongitude = location.longitude;
                mLatitude = location.latitude;
                refreshProductList();
            }
        });
    }

    /**
     * 综合排序
     */
    private List<MerchantCategory> getSortData() {
        // Sort options reuse MerchantCategory: id carries the SortType code and name its label,
        // which onDropDownBoxListener copies into mSortType and tvSortName.
        List<MerchantCategory> dataList = new ArrayList<>();
        dataList.add(new MerchantCategory(SortType.TYPE_0.getCode(), SortType.TYPE_0.getStr()));
        dataList.add(new MerchantCategory(SortType.TYPE_1.getCode(), SortType.TYPE_1.getStr()));
        dataList.add(new MerchantCategory(SortType.TYPE_2.getCode(), SortType.TYPE_2.getStr()));
        dataList.add(new MerchantCategory(SortType.TYPE_3.getCode(), SortType.TYPE_3.getStr()));
        return dataList;
    }

    /**
     * 显示下拉框样式
     */
    private void setBoxShowStyle(int flag) {
        // Highlights the opened dropdown's label and swaps its arrow to the up icon;
        // setBoxCloseStyle undoes both when the popup is dismissed.
        switch (flag) {
            case FLAG_LAY_CATEGORY:
                tvCategoryName.setTextColor(getResources().getColor(R.color.color_main));
                GlideUtil.getInstance().showImage(getContext(), ivCategory, R.mipmap.home_sort_up_icon);
                break;

            case FLAG_LAY_SORT:
                tvSortName.setTextColor(getResources().getColor(R.color.color_main));
                GlideUtil.getInstance().showImage(getContext(), ivSort, R.mipmap.home_sort_up_icon);
                break;
        }
    }

    /**
     * 关闭下拉框样式
     */
    private void setBoxCloseStyle(int flag) {
        // Restores the normal text color and down arrow; called from the popup's dismiss listener,
        // so it runs however the popup closes.
        switch (flag) {
            case FLAG_LAY_CATEGORY:
                tvCategoryName.setTextColor(getResources().getColor(R.color.color_text));
                GlideUtil.getInstance().showImage(getContext(), ivCategory, R.mipmap.home_sort_down_icon);
                break;

            case FLAG_LAY_SORT:
                tvSortName.setTextColor(getResources().getColor(R.color.color_text));
                GlideUtil.getInstance().showImage(getContext(), ivSort, R.mipmap.home_sort_down_icon);
                break;
        }
    }

    /**
     * 下拉框回调
     */
    private void onDropDownBoxListener(MerchantCategory category, int flag) {

        /**
         * 回调
         */
        int categoryId = category.id;
        String categoryName = category.name;
        switch (flag) {

            case FLAG_LAY_CATEGORY:
                mCategoryId = categoryId;
                tvCategoryName.setText(categoryName);
                break;

            case FLAG_LAY_SORT:
                mSortType = categoryId;
                tvSortName.setText(categoryName);
                break;
        }
        // Any selection, even re-choosing the current one, reloads from page 1 with both filters
        // as they now stand.
        refreshProductList();
    }

    /* =============================================
     * 复用逻辑 << END >>
     * =============================================*/

    /* =============================================
     * 自定义 << START >>
     * =============================================*/

    /**
     * 显示title横幅
     */
    private void showTabLayout() {

        /**
         * 显示title横幅
         */
        layTab.setVisibility(View.VISIBLE);
    }

    /**
     * 显示下拉框
     */
    private synchronized void showDropDownBox(final List<MerchantCategory> dataList, final int flag) {

        /**
         * 下拉框样式处理
         */
        setBoxShowStyle(flag);

        /**
         * 定义弹窗布局
         */
        View popLayView = LayoutInflater.from(this).inflate(R.layout.layout_pop_menu, null);

        /**
         * 弹窗构造
         */
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                .setView(popLayView)
                .enableBackgroundDark(false)
                .setBgDarkAlpha(0.5f)
                .setWidth(ScreenUtil.getScreenWidth(getContext()))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // Fires on outside touches and on item selection alike, so the dropdown label
                    // always returns to its closed style.
                    @Override
                    public void onDismiss() {

                        /**
                         * 下拉框样式
                         */
                        setBoxCloseStyle(flag);
                    }
                })
                .create().showAsDropDown(line, 0, 0);
        // The popup is already shown before its list is filled; the adapter and click listener are
        // attached afterward.
        ListView listView = popLayView.findViewById(R.id.lv);

        /**
         * 适配器
         */
        listView.setAdapter(new QuickAdapter<MerchantCategory>(getContext(), R.layout.item_lv_text, dataList) {

            @Override
            protected void convert(BaseAdapterHelper helper, MerchantCategory item) {
                // Each row first gets the normal color because list views recycle row views and a
                // previous highlight could remain.
                helper.setText(R.id.tv_name, item.name);
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.color_text));

                switch (flag) {

                    case FLAG_LAY_CATEGORY:
                        // The selected row is found by comparing names with the label text, e.g.
                        // after choosing "全部" that row is highlighted; initially the category
                        // label shows the intent title, so a row is highlighted only if a category
                        // has that exact name.
                        if (item.name.equals(tvCategoryName.getText().toString())) {
                            helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.color_main));
                        }
                        break;

                    case FLAG_LAY_SORT:
                        if (item.name.equals(tvSortName.getText().toString())) {
                            helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.color_main));
                        }
                        break;
                }
            }
        });

        /**
         * 选择回调
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                /**
                 * 回调
                 */
                popWindow.dismiss();
                // Dismissing first triggers setBoxCloseStyle, then the selection updates the
                // filter and label and reloads the list.
                onDropDownBoxListener(dataList.get(position), flag);
            }
        });
    }

    /**
     * A null or empty banner list hides the card and makes the tab strip white; otherwise the card
     * shows and the strip is transparent.
     */
    private void fillBannerData(CardView cardView, final Banner banner, List<BannerViewData> dataList) {

        /**
         * 无广告则抹除section
         */
        layTab.setBackgroundColor(null != dataList && !dataList.isEmpty() ? Color.TRANSPARENT : Color.WHITE);
        cardView.setVisibility(null != dataList && !dataList.isEmpty() ? View.VISIBLE : View.GONE);
        if (null == dataList || dataList.isEmpty()) {
            dataList = new ArrayList<>();
        }

        /**
         * 填充
         */
        List<Object> viewData = new ArrayList<>();
        for (BannerViewData vd : dataList) {
            viewData.add(vd.imgUrl);
        }
        // The banner list is kept as the banner's tag so a click position can be mapped back to
        // its BannerViewData entry.
        banner.setTag(dataList);
        BannerUtil.config(banner, viewData, new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards against a click arriving before any data was tagged onto the banner.
                if (null == banner.getTag()) {
                    return;
                }

                /**
                 * 跳转
                 */
                List<BannerViewData> viewData = (List<BannerViewData>) banner.getTag();
                // Banner positions follow the order of the image urls built above, so position
                // indexes the same list.
                BannerController.goToPage(getContext(), viewData.get(position));
            }
        });
        // Playback is started on every fill, including when the list is empty and the card is
        // hidden.
        BannerUtil.startPlay(banner);
    }

    /**
     * Converts one page of merchant rows into adapter rows; null or empty input yields no rows,
     * which clears the list on page 1.
     */
    private void fillViewData(int pageNo, List<Collect.Row> dataList) {
        if (null == dataList || dataList.isEmpty()) {
            dataList = new ArrayList<>();
        }

        /**
         * 核心数据
         */
        List<MyCollectionAdapter.ViewData> viewDataList = new ArrayList<>();
        for (Collect.Row row : dataList) {
            MyCollectionAdapter.ViewData viewData = new MyCollectionAdapter.ViewData();
            // The id is stored as a string and converted back with ValueUtil.toInteger when the
            // store header is clicked.
            viewData.storeId = String.valueOf(row.merchantId);
            viewData.storeUrl = ValueUtil.splitImgUrls(row.facadeImg);
            viewData.storeName = row.name;
            viewData.shopRebate = ValueUtil.getVipRatioDescribe(row.vipRatio);
            viewData.storeAddress = row.addressDetail;
            // Joins hotPosition and distance, e.g. hotPosition "A" and distance 1.2 give "A |
            // 1.2km".
            viewData.storeDistance = row.hotPosition + " | " + row.distance + "km";

            /**
             * 商品
             */
            if (null != row.productVos) {
                if (!row.productVos.isEmpty()) {
                    Collect.Row.Item item = row.productVos.get(0);
                    // GoodsIdUtil derives both the id and the order type from groupActivityId and
                    // productId; the click handler parses this string back to int.
                    viewData.leftGoodsId = String.valueOf(GoodsIdUtil.getGoodsId(item.groupActivityId, item.productId));
                    viewData.leftGoodsUrl = ValueUtil.splitImgUrls(item.imgUrl);
                    viewData.leftGoodsName = item.productName;
                    viewData.leftGoodsDiscountPrice = "" + item.sellingPrice;
                    viewData.leftGoodsOriginalPrice = "¥" + item.marketPrice;
                    // A groupPeople of 0 leaves the group text empty; otherwise, e.g., groupPeople
                    // 3 and difference 5 give "3人团减5".
                    viewData.leftGroupDescribe = 0 == item.groupPeople ? "" : item.groupPeople + "人团减" + item.difference;
                    viewData.leftOrderType = GoodsIdUtil.getOrderType(item.groupActivityId);
                    viewData.hasLeftGoodsData = true;
                }
                // The right slot is filled only when the store has at least two products; extra
                // products beyond the second are not shown.
                if (!row.productVos.isEmpty() && row.productVos.size() > 1) {
                    Collect.Row.Item item = row.productVos.get(1);
                    viewData.rightGoodsId = String.valueOf(GoodsIdUtil.getGoodsId(item.groupActivityId, item.productId));
                    viewData.rightGoodsUrl = ValueUtil.splitImgUrls(item.imgUrl);
                    viewData.rightGoodsName = item.productName;
                    viewData.rightGoodsDiscountPrice = "" + item.sellingPrice;
                    viewData.rightGoodsOriginalPrice = "¥" + item.marketPrice;
                    viewData.rightGroupDescribe = 0 == item.groupPeople ? "" : item.groupPeople + "人团减" + item.difference;
                    viewData.rightOrderType = GoodsIdUtil.getOrderType(item.groupActivityId);
                    viewData.hasRightGoodsData = true;
                }
            }
            viewDataList.add(viewData);
        }
        // Page 1 replaces the adapter data and later pages append; the pageNo passed in is the one
        // captured by the request.
        if (1 == pageNo) {
            mAdapter.setNewData(viewDataList);
        } else {
            mAdapter.addData(viewDataList);
        }
    }

    /* =============================================
     * 自定义 << END >>
     * =============================================*/

    /* =============================================
     * 网络请求 << START >>
     * =============================================*/

    /**
     * 广告
     */
    private void requestBanner(final CardView cardView, final Banner banner, BannerType bannerType) {
        // Requests banners of BannerType.Type_3 tagged with this screen's http tag.
        BannerStorage.request(getHttpTag(), bannerType, new HttpCallBack<List<BannerViewData>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh animation once the banner request finishes, whether it
                // succeeded or failed.
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<BannerViewData>>> response) {
                fillBannerData(cardView, banner, response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<List<BannerViewData>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * 分类
     */
    private void requestCategoryData() {
        // Requests the merchant categories that feed the category dropdown's cache.
        MerchantCategoryStorage.request(getHttpTag(), new HttpCallBack<List<MerchantCategory>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

                /**
                 * 标签显示
                 */
                showTabLayout();
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<MerchantCategory>>> response) {
                // A null data list is handled in setCategoryData, which still adds the "全部" entry.
                setCategoryData(response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<List<MerchantCategory>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * 商品列表
     */
    public void requestMerchantList(final int pageNo) {
        // Filters are read when the request is built, so a change made while it is in flight
        // affects only the next request; the pageNo parameter shadows the field and is what the
        // callbacks use.
        MerchantStorage.requestMerchantList(getContext(), getHttpTag(), mLatitude, mLongitude, mCategoryId, mSortType, null, pageNo, PAGE_SIZE, new
                HttpCallBack<Collect>() {
                    // While the refresh layout reports a loading state its own indicator is shown,
                    // so the full-screen loading view is used only otherwise.
                    @Override
                    public void onStart() {

                        /**
                         * 非加载状态时显示主界面加载动画
                         */
                        if ((!getRefreshLayout().isLoading())) {
                            showLoadingView();
                        }
                    }

                    // After any outcome the loading view is closed under the same condition, and
                    // the empty view shows when the adapter has no items.
                    @Override
                    public void onFinish() {

                        /**
                         * 非加载状态动画控制
                         */
                        if (!getRefreshLayout().isLoading()) {
                            closeLoadingView();
                        }

                        /**
                         * 空布局控制
                         */
                        ViewUtil.setEmptyView(emptyView, mAdapter.getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Collect>> response) {
                        // A null body becomes an empty Collect so the code below can read records
                        // without a null check on data.
                        Collect data = response.body().data;
                        if (null == data) {
                            data = new Collect();
                        }

                        /**
                         * 填充数据
                         */
                        fillViewData(pageNo, data.records);

                        /**
                         * 刷新
                         */
                        if (1 == pageNo) {
                            // Page 1 ends the refresh animation; later pages only finish the
                            // adapter's load-more state.
                            refreshComplete();

                        } else {

                            /**
                             * 加载更多完毕
                             */
                            loadComplete();
                        }

                        /**
                         * 禁用加载更多
                         */
                        if (null == data.records || data.records.isEmpty() || data.records.size() < PAGE_SIZE) {
                            // With PAGE_SIZE 20, a page of 12 rows disables load more, while a
                            // full page of 20 lets another page be requested.
                            loadFinish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Collect>> response) {
                        // Any failed page shows the parsed error, ends refreshing and disables
                        // load more.
                        showMessage(NetErrUtil.parse(response));

                        /**
                         * 加载完毕：结束刷新并禁用加载更多
                         */
                        loadFinish();
                    }
                });
    }

    /**
     * 加载更多完毕
     */
    public void loadComplete() {
        // Clears the adapter's load-more indicator while leaving load more enabled for the next
        // page.
        mAdapter.loadMoreComplete();
    }

    /**
     * 加载完毕：结束刷新并禁用加载更多
     */
    public void loadFinish() {

        /**
         * 结束刷新
         */
        getRefreshLayout().finishRefresh();

        /**
         * 禁用加载更多
         */
        mAdapter.setEnableLoadMore(false);
    }

    /* =============================================
     * 网络请求 << END >>
     * =============================================*/
}
