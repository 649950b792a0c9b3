/*
 * Concrete map screen that gives SuperMap its bound MapView and layout, and routes the my-location
 * button to BaseMap's recentering. initUI and initData only delegate, so map setup and the
 * location subscription happen in SuperMap.
 */
package com.app.pig.home.map;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.pig.R;
import com.tencent.tencentmap.mapsdk.map.MapView;

/**
 * 腾讯地图
 * 1.地图导航、绘制
 * 2.UI标记点，绑定事件
 * 3.定位到当前位置
 */
public class MapFragment extends BaseMap {

    @BindView(R.id.mapView)
    MapView mapView;

    @Override
    protected MapView getMapView() {
        return mapView;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Only this one id is bound to the handler; any other id reaching the switch does nothing.
     */
    @OnClick({
            R.id.iv_my_location,
    })
    protected void onTopClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_my_location:
                moveToMyLocation();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_fragment_map;
    }

}
