/*
 * Base fragment that sets up a Tencent MapView, follows location updates and draws a driving
 * route. initUI configures the map and its listeners and sets MAP_DEF_ZOOM. initData then
 * subscribes to sticky location events if location service is on, or else shows a dialog with
 * request code 1001. Each location event clears the overlays, centers on and marks the user, and
 * starts a route search to a fixed point. The search replies asynchronously, and its callback
 * draws the polyline and an end marker. Subclasses supply the MapView, and the lifecycle calls are
 * forwarded to it.
 */
package com.app.pig.home.map;

import android.arch.lifecycle.Observer;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.app.base.fragment.lazy.BaseFragment;
import com.app.library.map.MapHelper;
import com.app.library.map.MapLocation;
import com.app.library.utils.FastJsonUtil;
import com.app.pig.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.LinkedList;
import java.util.List;

/**
 * 基础地图
 * ----------------------------------------------------------------
 * 依赖：MapHelper
 */
public abstract class SuperMap extends BaseFragment {

    /**
     * This field is static, so all instances share it. initMap sets it to the integer midpoint of
     * the min and max zoom levels: min 4 and max 19 give 23 / 2 = 11. It stays 0 until initMap
     * runs.
     */
    protected static int MAP_DEF_ZOOM;

    /**
     * Last tapped and last long-pressed points, written by the map listeners in initMap; both are
     * null until the first press.
     */
    protected LatLng mShortClickPoint;  //短按
    protected LatLng mLongClickPoint;   //长按

    /**
     * Latest user location. It is null until the first location event, and
     * BaseMap.moveToMyLocation returns early while it is null.
     */
    protected LatLng mCenterPoint;

    /**
     * initMap calls getMapView() at once, so the subclass's map view must already be non-null
     * here.
     */
    @Override
    protected void initUI(View view) {
        initMap();
    }

    /**
     * When location service is off, no subscription is made on this call, so mCenterPoint stays
     * null and no route is drawn.
     */
    @Override
    protected void initData() {
        //检测定位服务
        if (MapHelper.checkLocationService(getActivity())) {
            initEvent();
        } else {
            //定位服务处理
            MapHelper.showLocationDialog(getActivity(), 1001);
        }
    }

    /**
     * 1.监听事件
     */
    private void initEvent() {
        // observeSticky delivers the last posted location straight away and then each new one, for
        // as long as this fragment's lifecycle allows.
        LiveEventBus
                .get(MapHelper.getEventKey(), MapLocation.class)
                .observeSticky(this, new Observer<MapLocation>() {
                    @Override
                    public void onChanged(@Nullable MapLocation mapLocation) {
                        // A null event changes nothing: the previous center and overlays stay.
                        if (null == mapLocation) {
                            return;
                        }

                        //中心点
                        mCenterPoint = new LatLng(mapLocation.latitude, mapLocation.longitude);

                        //标记值
                        BitmapDescriptor descriptor = getDefBitmapDescriptor();

                        // Every location update clears earlier overlays before adding a marker and a route line.
                        clearAllOverlays();
                        // Tag 0 marks the user's marker; the route's end marker uses tag 2.
                        MarkerOptions markerOptions = createMarkerOptions(0, descriptor, mCenterPoint.getLatitude(), mCenterPoint.getLongitude(), false);

                        //默认中心点
                        setCenterPoint(mCenterPoint);

                        //移动到当前位置
                        moveToPosition(mCenterPoint);

                        //添加标记
                        addMarker(markerOptions);

                        //设置缩放比例
                        setZoom(MAP_DEF_ZOOM);

                        //到固定目标点的路线
                        LatLng targetLatLng = new LatLng(23.05, 113.75);
                        // The destination is fixed and the mode is driving. The line appears only
                        // if the search succeeds with at least one route.
                        drawLine(RouteType.DRIVING, mCenterPoint, targetLatLng);
                    }
                });
    }

    /**
     * 1.地图初始化
     */
    private void initMap() {
        // If getMapView() returns null here, this throws a NullPointerException.
        TencentMap mapObject = getMapView().getMap();

        //地图相关初始化操作
        mapObject.isAppKeyAvailable();

        mapObject.getMapCenter();
        mapObject.getZoomLevel();

        //地图缩放默认值
        MAP_DEF_ZOOM = (mapObject.getMinZoomLevel() + mapObject.getMaxZoomLevel()) / 2;

        //错误信息监听器
        TencentMap.setErrorListener(new TencentMap.OnErrorListener() {
            // setErrorListener is static on TencentMap, so this handler is not tied to this map
            // instance; errors are shown prefixed with "Err:".
            @Override
            public void collectErrorInfo(String err) {
                showMessage("Err:" + err);
            }
        });

        //地图加载完成回调
        mapObject.setOnMapLoadedListener(new TencentMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                //地图加载完成回调
                showMessage("地图加载完毕");
            }
        });

        //地图短按
        mapObject.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mShortClickPoint = latLng;
            }
        });

        //地图长按
        mapObject.setOnMapLongClickListener(new TencentMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                mLongClickPoint = latLng;
            }
        });

        //标记点击事件
        mapObject.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Shows the marker's id, not its tag. Returning false does not mark the click as
                // consumed.
                String title = marker.getId();
                showMessage(title);
                return false;
            }
        });

        //标记拖拽
        mapObject.setOnMarkerDraggedListener(new TencentMap.OnMarkerDraggedListener() {
            // The markers created in this class pass draggable false.
            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {

            }

            @Override
            public void onMarkerDragStart(Marker marker) {

            }
        });

    }

    /**
     * 腾讯地图标记点(默认)
     *
     * @return
     */
    private BitmapDescriptor getDefBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker();
    }

    /**
     * 腾讯地图标记点(View)
     *
     * @param view
     * @return
     */
    private BitmapDescriptor createBitmapDescriptor(View view) {
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 腾讯地图标记点(图片资源)
     *
     * @param drawableId
     * @return
     */
    private BitmapDescriptor createBitmapDescriptor(@DrawableRes int drawableId) {
        return BitmapDescriptorFactory.fromResource(drawableId);
    }

    /**
     * 腾讯地图标记Option(默认)
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param draggable 拖拽
     * @return
     */
    private MarkerOptions createMarkerOptions(Object tag, BitmapDescriptor descriptor, double latitude, double longitude, boolean draggable) {
        // anchor(0.5f, 0.5f) places the icon's center on the position.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.tag(tag);
        markerOptions.icon(descriptor);
        markerOptions.draggable(draggable);
        markerOptions.position(new LatLng(latitude, longitude));
        markerOptions.anchor(0.5f, 0.5f);
        return markerOptions;
    }

    /**
     * 添加标记
     *
     * @param options
     */
    private void addMarker(MarkerOptions options) {
        getMapView().getMap().addMarker(options);
    }

    /**
     * 设置中心点
     *
     * @param point
     */
    private void setCenterPoint(LatLng point) {
        getMapView().getMap().setCenter(point);
    }

    /**
     * 移动到指定位置
     * 动画效果
     *
     * @param point LatLng对象
     */
    protected void moveToPosition(LatLng point) {
        getMapView().getMap().animateTo(point);
    }

    /**
     * 设置缩放级别
     *
     * @param zoom 缩放级别
     */
    protected void setZoom(int zoom) {
        getMapView().getMap().setZoom(zoom);
    }

    /**
     * 画线
     */
    private void drawLine(RouteType routeType, LatLng startLatLng, LatLng endLatLng) {

        // The listener runs when the search responds, after drawLine has returned. An empty path
        // draws nothing.
        getRouteLine(routeType, startLatLng, endLatLng, new SearchRouteListener() {
            @Override
            public void onSuccess(List<LatLng> path) {
                if (path.isEmpty()) {
                    return;
                }

                //画线
                drawDotLine(path);

                //获取最后一个点绘制图标
                LatLng endPoint = path.get(path.size() - 1);

                //自定义图标
                BitmapDescriptor descriptor = createBitmapDescriptor(R.mipmap.map_position_icon);

                //标点
                MarkerOptions markerOptions = createMarkerOptions(2, descriptor, endPoint.getLatitude(), endPoint.getLongitude(), false);
                addMarker(markerOptions);
            }

            @Override
            public void onFailure(String msg) {
                showMessage(msg);
            }
        });

    }

    /**
     * 获取两点间路线
     *
     * @param routeType
     * @param start
     * @param end
     * @param listener
     */
    private void getRouteLine(RouteType routeType, LatLng start, LatLng end, SearchRouteListener listener) {
        // This reuses the enum constant's single param object, so from and to overwrite the values
        // from the previous call.
        RoutePlanningParam param = routeType.getType();

        // The search API takes its own LatLng type, which differs from the raster LatLng used for
        // drawing.
        param.from(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(start.getLatitude(), start.getLongitude()));
        param.to(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(end.getLatitude(), end.getLongitude()));

        TencentSearch search = new TencentSearch(getContext());

        search.getRoutePlan(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int requestId, Object result) {
                // The result is turned into JSON and parsed back to read it as
                // DrivingResultObject.
                String json = FastJsonUtil.toJson(result);
                printLog("路线规划：" + json);

                //解析json
                DrivingResultObject object = FastJsonUtil.fromJson(json, DrivingResultObject.class);

                // object.result must be non-null here. If routes is missing or empty, the method
                // returns without calling either listener method.
                List<DrivingResultObject.Route> routes = object.result.routes;
                if (routes == null || routes.isEmpty()) {
                    return;
                }

                // Only the first route returned is drawn.
                DrivingResultObject.Route route = routes.get(0);

                List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> polyline = route.polyline;

                // Each point is converted back to the raster LatLng that the drawing calls accept.
                List<LatLng> path = new LinkedList<>();
                for (com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng : polyline) {
                    path.add(new LatLng(latLng.latitude, latLng.longitude));
                }

                // The null check comes after the conversion, so the path is built even when no
                // listener is given.
                if (null == listener) {
                    return;
                }

                listener.onSuccess(path);
            }

            @Override
            public void onFailure(int requestId, String result, Throwable error) {
                if (null == listener) {
                    return;
                }

                // Only the SDK's result string is passed on; the Throwable is not forwarded.
                listener.onFailure(result);
            }
        });

    }

    /**
     * 画线
     * 带箭头，实线(自定义点图)
     *
     * @param path 点
     */
    private void drawDotLine(List<LatLng> path) {

        // Draws a solid line of width 10 in 0xFF0066CC with a 5-wide edge in 0xFF0072E3, and
        // repeats the arrow texture with arrowGap 40.
        getMapView().getMap().addPolyline(new PolylineOptions()
                .addAll(path)
                .setDottedLine(false)
                .arrowTexture(createBitmapDescriptor(R.mipmap.map_arrow_texture))
                .width(10)
                .color(0xFF0066CC)
                .edgeWidth((int) 5)
                .edgeColor(0xFF0072E3)
                .arrowGap((int) 40));
    }

    /**
     * 清理所有覆盖物，包含标注点、覆盖物、路线规划绘线等
     */
    private void clearAllOverlays() {
        // This removes every marker and line, including the user's marker from the last event.
        getMapView().getMap().clearAllOverlays();
    }

    /**
     * 腾讯视图
     *
     * @return
     */
    protected abstract MapView getMapView();

    /**
     * 生命周期Resume
     */
    @Override
    public void onResume() {
        // Each lifecycle override calls super first and skips the map call when the view is null,
        // for example after ButterKnife's unbind has cleared mapView.
        super.onResume();
        if (null == getMapView()) {
            return;
        }

        //地图的onResume
        getMapView().onResume();
    }

    /**
     * 生命周期Pause
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null == getMapView()) {
            return;
        }

        //地图的onPause
        getMapView().onPause();
    }

    /**
     * 生命周期Stop
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null == getMapView()) {
            return;
        }

        //地图的onStop
        getMapView().onStop();
    }

    /**
     * 生命周期Destroy
     */
    @Override
    public void onDestroy() {
        // If the view was unbound before this point, the map's own onDestroy is skipped.
        super.onDestroy();
        if (null == getMapView()) {
            return;
        }

        // 地图的onDestroy
        getMapView().onDestroy();
    }

}
