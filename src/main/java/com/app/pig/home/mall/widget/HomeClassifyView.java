/*
 * Shows a paged grid of category entries with a row of dots beneath it. setData copies the list
 * and sets the grid to half height for five or fewer entries, restoring it for more. It then
 * installs a ClassifyAdapter whose item taps open a page through BannerController, and builds a
 * navigator with one dot per group of ten entries. ViewPagerHelper.bind ties the dots to the
 * grid's paging. mNormalHeight is the only state kept between calls.
 */
package com.app.pig.home.mall.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.library.widget.gridview.listener.OnItemClickListener;
import com.app.library.widget.gridview.widget.GridViewPager;
import com.app.pig.R;
import com.app.pig.common.storage.banner.BannerController;
import com.app.pig.common.storage.banner.BannerViewData;
import com.app.pig.home.mall.adapter.ClassifyAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class HomeClassifyView extends FrameLayout {

    /**
     * These field names match their types; in expressions such as GridViewPager.getLayoutParams()
     * Java resolves the name to the field, not the class.
     */
    GridViewPager GridViewPager;
    MagicIndicator MagicIndicator;

    /**
     * Grid height taken from its layout params the first time a list of five or fewer arrives; 0
     * means not yet captured.
     */
    int mNormalHeight;

    public HomeClassifyView(@NonNull Context context) {
        this(context, null);
    }

    public HomeClassifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeClassifyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_home_classify, this);
        GridViewPager = view.findViewById(R.id.GridViewPager);
        MagicIndicator = view.findViewById(R.id.MagicIndicator);
    }

    public void setData(@Nullable List<BannerViewData> data) {

        // data may be reassigned here, so the anonymous classes below cannot capture it and use
        // the copy dataList instead.
        if (data == null || data.isEmpty()) {
            data = new ArrayList<>();
        }

        // No1,根据行数设置GridViewPager的高度
        List<BannerViewData> dataList = new ArrayList<>(data);

        if (dataList.size() <= 5) {
            // The cast requires the grid's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) GridViewPager.getLayoutParams();
            if (mNormalHeight == 0) {
                mNormalHeight = lp.height;
            }
            // E.g. a layout height of 200 px becomes 100 px for four entries, and a later call
            // with twelve entries restores 200 px; if the first call has more than five, nothing
            // is captured and the height stays as laid out.
            lp.height = mNormalHeight / 2;
            GridViewPager.setLayoutParams(lp);
        } else if (mNormalHeight != 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) GridViewPager.getLayoutParams();
            lp.height = mNormalHeight;
            GridViewPager.setLayoutParams(lp);
        }

        // No2，gridviewpager设置
        ClassifyAdapter adapter = new ClassifyAdapter(dataList);
        adapter.setOnItemClickListener(new OnItemClickListener<BannerViewData>() {
            @Override
            public void onItemClick(View view, int position, BannerViewData bannerViewData) {
                // 这些参数需要加入
                BannerViewData data = new BannerViewData();
                // A new BannerViewData is built from the tapped item's event type, event parameter
                // and name, with url also filled from eventParam, and passed to goToPage.
                data.eventType = bannerViewData.eventType;
                data.eventParam = bannerViewData.eventParam;
                data.url = bannerViewData.eventParam;
                data.name = bannerViewData.name;
                BannerController.goToPage(getContext(), data);
            }
        });
        GridViewPager.setGVPAdapter(adapter);

        // No3，MagicIndicator设置
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {

                // Ceiling of size / 10: 23 entries give 2, plus 1 for the remainder, so 3 dots;
                // exactly 10 give 1, which hides the indicator.
                int count = dataList.size() / 10;
                if (dataList.size() % 10 > 0) {
                    count++;
                }

                // Visibility is set here as a side effect each time the navigator asks for the
                // count.
                if (count == 1) {
                    MagicIndicator.setVisibility(View.GONE);
                } else {
                    MagicIndicator.setVisibility(View.VISIBLE);
                }

                return count;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(getContext());
                View view = View.inflate(getContext(), R.layout.layout_banner_indicator, null);
                // Each page is shown as a dot whose image is swapped on select and deselect;
                // onLeave and onEnter are empty, so there is no in-between animation.
                final ImageView ivPoint = view.findViewById(R.id.iv_point);
                simplePagerTitleView.setContentView(view);
                // 设置下面的正常滚动条和选中是下面的滚动条
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        ivPoint.setImageResource(R.drawable.shape_banner_indicator_checked);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        ivPoint.setImageResource(R.drawable.shape_banner_indicator_unchecked);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null leaves no sliding indicator, only the dots.
                return null;
            }
        });
        MagicIndicator.setNavigator(commonNavigator);
        // Links the grid's page changes to the navigator so the selected dot follows scrolling.
        ViewPagerHelper.bind(MagicIndicator, GridViewPager);

    }

}
