/*
 * Two-level city picker started for a result: the list first shows provinces, a tap on a province
 * loads its cities, and a tap on a city returns its coordinates and name. mProvince is the level
 * being asked for and mListed the level whose rows are on screen. requestArea captures mProvince,
 * so a reply is applied only while the user is still on that level. Clicks check mListed, not
 * mProvince, so a tap while cities are still loading still acts on the provinces shown. Back from
 * a city level reloads the provinces instead of closing the page.
 */
package com.app.pig.home.mall.activity;

import api.API;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.widget.dialog.Listener.AreaListener;
import com.app.library.widget.dialog.bean.Area;
import com.app.library.widget.dialog.storage.AreaStorage;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 城市选择：先列出省份，点省份列出它的城市，点城市返回 "City"：[纬度, 经度, 城市名]
 */
public class CityPickerActivity extends RefreshRcvTitleActivity {

    /**
     * Result extra key; its value is a String array holding latitude, longitude and city name, in
     * that order.
     */
    public static final String KEY_CITY = "City";

    /**
     * Level numbers sent with the area request: level 1 asks for provinces under parent 0, level 2
     * for the cities under a province id.
     */
    private static final int LEVEL_PROVINCE = 1; // 省
    private static final int LEVEL_CITY = 2; // 市

    /**
     * The province whose cities are asked for; null while the provinces are asked for.
     */
    private Area mProvince;

    /**
     * The province whose cities the list shows; null while it shows the provinces.
     */
    private Area mListed;

    public static Intent newIntent(Context context) {
        return new Intent(context, CityPickerActivity.class);
    }

    @Override
    protected String initTitle() {
        return "选择城市";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new CityAdapter();
    }

    @Override
    protected void onViewCreated() {
        getAdapter().setEnableLoadMore(false);
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position with no item is ignored.
                Area area = (Area) adapter.getItem(position);
                if (area == null) {
                    return;
                }
                // mListed null means provinces are on screen, so the tap chooses a province and
                // loads its cities; otherwise the tap chooses a city and ends the page.
                if (mListed == null) {
                    mProvince = area;
                    requestArea();
                } else {
                    selectCity(area);
                }
            }
        });
        // The first load shows the provinces, because mProvince starts out null.
        requestArea();
    }

    @Override
    protected void onRefreshData() {
        requestArea();
    }

    @Override
    protected void onLoadMoreData() {

    }

    @Override
    protected boolean isAutoFinishActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // From a province's cities, back returns to the provinces.
        if (mProvince != null) {
            // Clearing mProvince first makes a city reply still in flight fail the level check in
            // requestArea and be dropped.
            mProvince = null;
            requestArea();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Lists the provinces, or the cities of the chosen province.
     */
    private void requestArea() {
        // Captured when the request is made; the callback compares it by reference with the
        // mProvince of that moment.
        final Area province = mProvince;
        // The title shows the province name on a city level and the page title on the province
        // level.
        commonTitleBar.getTitleBarTitle().setText(province == null ? initTitle() : province.name);
        // With no province the request is parent 0 and level 1; after tapping a province with id
        // 11 it is parent 11 and level 2.
        int parent = province == null ? 0 : province.id;
        int level = province == null ? LEVEL_PROVINCE : LEVEL_CITY;
        AreaStorage.request(API.GetAreaList, getHttpTag(), parent, level, new AreaListener() {
            @Override
            public void callBack(final boolean success, final List<Area> data, final String error) {
                // The reply is moved to the UI thread before any view or field is touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply for a level no longer shown is dropped.
                        if (province != mProvince) {
                            return;
                        }
                        // The refresh indicator is closed for success and failure alike, but only
                        // for the level still shown.
                        getRefreshLayout().finishRefresh();
                        if (!success) {
                            showMessage(error);
                            return;
                        }
                        getAdapter().setNewData(data);
                        // mListed changes only once the new rows are shown, so a failed city load
                        // keeps the province rows and keeps taps choosing provinces.
                        mListed = province;
                    }
                });
            }
        });
    }

    private void selectCity(Area city) {
        // When a coordinate is null or not a number, its text fails Double.parseDouble below and
        // no result is set; valid text is returned exactly as it is, not reformatted.
        String latitude = String.valueOf(city.latitude);
        String longitude = String.valueOf(city.longitude);
        try {
            Double.parseDouble(latitude);
            Double.parseDouble(longitude);
        } catch (NumberFormatException e) {
            showMessage("该城市暂无定位信息");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_CITY, new String[]{latitude, longitude, city.name});
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Each row shows only the area name.
     */
    static class CityAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {

        CityAdapter() {
            super(R.layout.item_rcv_city);
        }

        @Override
        protected void convert(BaseViewHolder helper, Area item) {
            helper.setText(R.id.tv_name, item.name);
        }
    }
}
