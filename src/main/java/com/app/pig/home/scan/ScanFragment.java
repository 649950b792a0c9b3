/*
 * Shows a Tencent map centred on a single AMap location fix, loads nearby merchants from the
 * server, and plots them as plain or red-envelope markers. The same merchants are listed in a
 * bottom-sheet dialog that has keyword search. A successful fix fills mapLocation, defLatLng and
 * fromPoint; the nearby-merchant request, re-centring and walking routes all read these fields and
 * are skipped until the fix exists. Walking routes come from the Tencent route search and are
 * drawn as one polyline from the shared routeLatLngs list, started either by the sticky "TOPoint"
 * event or by a list item's nav button. The scan button leads to the camera scanner, then to the
 * lease screen with the scanned device code; returning from it refreshes the lease-order rows.
 */
package com.app.pig.home.scan;

import api.API;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.base.fragment.lazy.VPFragment;
import com.app.library.glide.GlideUtil;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.map.MapHelper;
import com.app.library.map.MapLocation;
import com.app.library.permission.PermissionHelper;
import com.app.library.scan.ScanActivity;
import com.app.library.scan.ScanHelp;
import com.app.library.utils.FastJsonUtil;
import com.app.library.utils.PhoneUtil;
import com.app.other.mall_other.mall_adapter.bean.NearbyList;
import com.app.other.utils.DeviceUtil;
import com.app.other.utils.LogUtils;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.image.ImageStorage;
import com.app.pig.common.storage.image.bean.ItemList;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.business.BusinessActivity;
import com.app.pig.home.map.lease.LeaseActivity;
import com.app.pig.home.me.order.charge.ChargeOrderDetailsActivity;
import com.app.pig.home.scan.adapter.NearbyListAdapter;
import com.app.pig.home.scan.adapter.ShopAddressAdapter;
import com.app.pig.home.scan.dialog.LuckyDialog;
import com.app.pig.home.scan.dialog.ScanFaultDialog;
import com.app.pig.home.scan.dialog.ShopCounterDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AMapLocationListener so initLocation can register the fragment itself, and every
 * location result arrives in onLocationChanged.
 */
public class ScanFragment extends VPFragment implements AMapLocationListener {
    /**
     * Not bound through ButterKnife; initUI looks it up directly. The lifecycle overrides check it
     * for null before forwarding calls to it.
     */
    MapView mapView;
    @BindView(R.id.lay_shop_list)
    RecyclerView layShopList;
    @BindView(R.id.ll_shop_list_mananger)
    LinearLayout llShopListManager;
    @BindView(R.id.bt_confirm)
    AppCompatButton bt_confirm;
    @BindView(R.id.tv_nearby)
    TextView tvNearby;
    @BindView(R.id.img_map_consult)
    ImageView imgMapConsult;
    @BindView(R.id.img_map_location)
    ImageView imgMapLocation;
    @BindView(R.id.img_map_setting)
    ImageView imgMapSetting;
    @BindView(R.id.img_yyx)
    ImageView img_yyx;
    @BindView(R.id.img_dsp)
    ImageView img_dsp;

    @BindView(R.id.img_map_submit)
    LinearLayout img_map_submit;
    @BindView(R.id.rl_charge_info)
    RelativeLayout rlChargeInfo;
    @BindView(R.id.rl_charge_info2)
    RelativeLayout rlChargeInfo2;
    @BindView(R.id.ll_scan_top_layout)
    LinearLayout llScanTopLayout;

    @BindView(R.id.layout)
    FrameLayout layout;


    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    /**
     * Holds merchant records from NearbyList; it is the adapter shown in the bottom sheet.
     * addressAdapter only ever holds the sample rows from getTestAddressData.
     */
    private NearbyListAdapter adapter;
    private ShopAddressAdapter addressAdapter;
    BottomSheetBehavior bottomSheetBehavior;

    /**
     * These dialog views are created by showSheetDialog, so they stay null until initAdapter has
     * run.
     */
    RecyclerView bottomSheet_list;
    BottomSheetDialog bottomSheetDialog;

    //确定按钮
    AppCompatButton dialog_confirm;
    //输入框
    EditText et_Search;
    ImageView iv_clear;

    /**
     * Each holds only the marker created last; markerList, markers_normal and markers_lucky hold
     * every merchant marker.
     */
    Marker marker;
    Marker marker_lucky;

    /**
     * A new client is created on each initLocation call, which happens from initUI, onResume and
     * the permission result.
     */
    private AMapLocationClient locationClient;
    private TencentMap tencentMap;
    /**
     * Last successful fix. It stays null until the first fix with error code 0, and the search,
     * location button and red-envelope refresh all check it before use.
     */
    AMapLocation mapLocation;
    /**
     * Map centre from the last fix; the location button animates back to it.
     */
    private LatLng defLatLng;
    MapLocation location;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the scanner result apart
     * from the lease screen result with them.
     */
    public static final int TO_CHARGE_SUBMIT = 1002;
    public static final int TO_SCAN = 1003;
    /**
     * First and second lease order codes from DeviceLeaseList. Null means the matching info row is
     * hidden and tapping it does nothing.
     */
    private String orderCode;
    private String orderCode2;

    /**
     * Uses the vector-map LatLng type that WalkingParam takes, not the raster type used for
     * markers. toPoint keeps a destination that arrived before the map finished loading; fromPoint
     * is set by setLocation.
     */
    public com.tencent.tencentmap.mapsdk.maps.model.LatLng toPoint;
    public com.tencent.tencentmap.mapsdk.maps.model.LatLng fromPoint;
    /**
     * Index of the selected address row. It starts at 0, so row 0 counts as the previous choice on
     * the first tap.
     */
    private int old_position;
    /**
     * Points of the drawn route. getWalkingRoute appends to it, so callers clear it before asking
     * for a new route.
     */
    List<LatLng> routeLatLngs = new ArrayList<>();
    /**
     * Last response from a search without a keyword. The marker click listener looks up marker
     * tags in its records; the initial empty object stands in until the first response.
     */
    private NearbyList nearbyList = new NearbyList();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_fragment_scan;
    }

    @Override
    protected void initUI(View view) {
        // Pull-to-refresh is turned off, matching the empty onRefreshData.
        getRefreshLayout().setEnableRefresh(false);
        mapView = view.findViewById(R.id.map_view);
        //创建地图
        mapView.onCreate(mBundle);
        // The map object is kept for markers, camera moves and polylines; zoom 16 is the starting
        // level before the first fix sets the centre.
        tencentMap = mapView.getMap();
        tencentMap.setZoom(16);
        // A destination that came in before the map loaded is held in toPoint. Once the map
        // reports loaded, the route to it is requested 500 ms later.
        tencentMap.setOnMapLoadedListener(new TencentMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                isMapLoaded = true;
                if (toPoint == null) {
                    return;
                }
                mapView.postDelayed(() -> {
                    getWalkingRoute(fromPoint, toPoint);
                }, 500);
            }
        });
        // initAdapter must run before setListener, because setListener registers a click listener
        // on addressAdapter, which initAdapter creates.
        initLocation();
        initAdapter();
        setListener();
        // If the location service is off, the helper's dialog is shown; onResume then starts
        // location once the service is on.
        if (!MapHelper.checkLocationService(getActivity())) {
            MapHelper.showLocationDialog(getActivity(), 1001);
        }
        isTimeOut();

        //请求首页入口图片配置
        requestImageResources();
    }

    @Override
    protected void initData() {
        // The sticky route event is subscribed here rather than in initUI.
        initEvent();
    }

    /**
     * Returns true when the fragment is detached, so the scan button does nothing then. Otherwise
     * it asks MainActivity, so the host activity must be a MainActivity or the cast throws.
     */
    private boolean isTimeOut() {
        if (getActivity() == null) {
            return true;
        }
        return ((MainActivity) getActivity()).isTimeOut();
    }

    private void initEvent() {

        // observeSticky also delivers the last value posted before this subscription, so a
        // destination sent from another screen is routed when this fragment starts observing.
        // Delivery is bound to this fragment's lifecycle.
        LiveEventBus.get("TOPoint", com.tencent.tencentmap.mapsdk.maps.model.LatLng.class).observeSticky(this, new Observer<com.tencent.tencentmap.mapsdk.maps.model.LatLng>() {
            @Override
            public void onChanged(@Nullable com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
                if (latLng == null) {
                    return;
                }

                // The old route line and its point list are cleared first. getWalkingRoute appends
                // to routeLatLngs, so without this the new line would also include the old route's
                // points.
                if (polyline != null) {
                    polyline.remove();
                    routeLatLngs.clear();
                }
                // Dismissing the sheet uncovers the map so the new route is visible.
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                // Before the map has loaded, the point is only stored; the load listener then
                // draws the route from it.
                if (isMapLoaded) {
                    getWalkingRoute(fromPoint, latLng);
                } else {
                    toPoint = latLng;
                }
            }
        });
    }

    private void initAdapter() {
        // A blank footer at least 150 px tall is added below the last address row.
        adapter = new NearbyListAdapter(getActivity());
        addressAdapter = new ShopAddressAdapter();
        View view = new View(getActivity());
        view.setMinimumHeight(150);
        addressAdapter.addFooterView(view);

        // The merchant list starts empty and is filled by the first NearbyList response.
        adapter.setNewData(null);
        addressAdapter.setNewData(getTestAddressData());

        // The bottom sheet is built around the merchant adapter only, so the address adapter never
        // appears in it.
        showSheetDialog(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap opens the merchant page for that record's merchantId.
                startActivity(BusinessActivity.newIntent(getContext(), ((NearbyList.RecordsBean) adapter.getItem(position)).merchantId));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The record is read by position from the adapter's data, which is the list from
                // the last NearbyList response.
                NearbyList.RecordsBean item = (NearbyList.RecordsBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.fl_nav:
                        bottomSheetDialog.dismiss();
                        if (polyline != null) {
                            polyline.remove();
                            routeLatLngs.clear();
                        }
                        // Records without coordinates get no route, though the sheet has already
                        // closed and the old route is gone. Double.valueOf throws
                        // NumberFormatException on text that is not a number.
                        if (TextUtils.isEmpty(item.latitude) || TextUtils.isEmpty(item.longitude)) break;
                        getWalkingRoute(fromPoint, new com.tencent.tencentmap.mapsdk.maps.model.LatLng(Double.valueOf(item.latitude), Double.valueOf(item.longitude)));
                        break;
                }
            }
        });
    }


    /**
     * Inflates the sheet layout, wires the list, search box and clear icon, and keeps the dialog
     * and its behavior in fields for later show and dismiss calls.
     */
    private void showSheetDialog(BaseQuickAdapter adapter) {
        View view = View.inflate(getActivity(), R.layout.dialog_scan_botom_list, null);

        bottomSheet_list = view.findViewById(R.id.lay_shop_list);
        dialog_confirm = view.findViewById(R.id.bt_confirm);
        et_Search = view.findViewById(R.id.et_Search_shop);
        iv_clear = view.findViewById(R.id.iv_clear);
        bottomSheet_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        bottomSheet_list.setAdapter(adapter);
        // BaseQuickAdapter inflates a layout-id empty view into its bound RecyclerView, so binding
        // must come before setEmptyView.
        adapter.bindToRecyclerView(bottomSheet_list);
        adapter.setEmptyView(R.layout.empty_no_order);
        // Checks whether addressAdapter is an instance of the passed adapter's class. With
        // NearbyListAdapter this is false, so the confirm button keeps the visibility set in the
        // layout.
        if (adapter.getClass().isInstance(addressAdapter)) {
            dialog_confirm.setVisibility(View.VISIBLE);
        }
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(view);

        // The parent view exists only after setContentView has wrapped the content in the sheet
        // container, so this lookup must follow that call.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Peek height is half the screen height, rounded up; see getPeekHeight.
        bottomSheetBehavior.setPeekHeight(getPeekHeight());
        // The ll_search click hides the top layout before showing the sheet; any dismissal shows
        // it again and clears the search box.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                llScanTopLayout.setVisibility(View.VISIBLE);
                et_Search.setText("");
            }
        });
        // Moves the confirm button 410 dp down when the sheet is fully expanded and back to 0 when
        // collapsed. A hidden state dismisses the dialog. The cast requires the button's parent to
        // be a FrameLayout.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int state) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialog_confirm.getLayoutParams();
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    layoutParams.topMargin = DeviceUtil.dp2px(410);
                } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                    layoutParams.topMargin = DeviceUtil.dp2px(0);
                } else if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                }
                dialog_confirm.setLayoutParams(layoutParams);
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
        et_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so the clear icon stays hidden.
                if (s.toString().trim().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_Search.setText("");
            }
        });
        // Only the keyboard's search action is handled: empty input shows a prompt, otherwise a
        // keyword search runs if a fix exists. The keyboard is hidden either way. Other actions
        // return false and fall through to default handling.
        et_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (v.getText().toString().trim().length() <= 0) {
                            showMessage("请输入搜索关键词");
                        } else {
                            if (mapLocation != null) {
                                NearbyList(mapLocation.getLatitude(), mapLocation.getLongitude(), v.getText().toString());
                            }
                        }
                        imm.hideSoftInputFromWindow(et_Search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Subtracting the integer half rounds up for odd heights: 1920 gives 1920 − 960 = 960, and
     * 2341 gives 2341 − 1170 = 1171.
     */
    protected int getPeekHeight() {
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        return peekHeight - peekHeight/2;
    }

    private void setListener() {
        // Each info row opens the order details for its code, and only while the code is non-null.
        rlChargeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderCode != null) {
                    startActivity(ChargeOrderDetailsActivity.newIntent(getContext(), orderCode));
                }
            }
        });
        rlChargeInfo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderCode2 != null) {
                    startActivity(ChargeOrderDetailsActivity.newIntent(getContext(), orderCode2));
                }
            }
        });

        imgMapSetting.setOnClickListener(view -> {
            showFault();
        });
        imgMapLocation.setOnClickListener(view -> {
            // Re-centres on the last fix and reloads nearby merchants. Nothing happens until a
            // fix has arrived.
            if (mapLocation == null) return;
            // Moves back to the centre stored by the last fix; new fixes only arrive through
            // initLocation.
            tencentMap.animateTo(defLatLng);

            //清楚所有marker
            removeAllMark();
            // Reloading without a keyword replaces nearbyList and redraws the merchant markers.
            NearbyList(mapLocation.getLatitude(), mapLocation.getLongitude());
        });
        imgMapConsult.setOnClickListener(v -> PhoneUtil.dial(getContext(), "4000000000"));

        img_dsp.setOnClickListener(v -> showMessage("暂未开放"));
        img_yyx.setOnClickListener(v -> showMessage("暂未开放"));

        // Finds the record whose merchantId equals the marker's tag and claims its red envelope if
        // merchantAdId is set; otherwise shows its counter dialog. The tag is cast to int, and the
        // location marker carries tag 0.
        tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogUtils.e("mark", "id:" + marker.getId() + "titel:" + marker.getTitle() + "tag：" + marker.getTag());
                for (int i = 0; i < nearbyList.records.size(); i++) {
                    if ((int) marker.getTag() == nearbyList.records.get(i).merchantId) {
                        NearbyList.RecordsBean recordsBean = nearbyList.records.get(i);
                        if (recordsBean != null) {
                            if (!TextUtils.isEmpty(recordsBean.merchantAdId)) {
                                ReceiveRedEnvelope(recordsBean.merchantAdId, recordsBean.merchantId);
                                return false;
                            }
                            showShopCounter(recordsBean);
                        }
                    }
                }
                return false;
            }
        });
        tencentMap.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Only the line is removed here. routeLatLngs keeps its points until the next route
                // is requested through the TOPoint event or the nav button.
                if (polyline != null) {
                    polyline.remove();
                }
            }
        });
        // Reloads the merchants without a keyword when a fix exists, hides the top layout and
        // shows the sheet; the sheet's dismiss listener shows the layout again.
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapLocation != null)
                    NearbyList(mapLocation.getLatitude(), mapLocation.getLongitude());
                llScanTopLayout.setVisibility(View.GONE);
                bottomSheetDialog.show();
            }
        });

        // Checks run in this order: login timeout, camera support, then camera permission. Only
        // when all pass does the scanner start, with TO_SCAN as its request code.
        img_map_submit.setOnClickListener(v -> {
            //判断登录是否过期
            if (isTimeOut()) {
                return;
            }

            if (ScanHelp.isSupportTakingPictures(getContext())) {
                PermissionHelper.getInstance().requestPermission(getContext(), new PermissionHelper.ICallBack() {
                    @Override
                    public void onGranted() {
                        startActivityForResult(ScanActivity.newIntent(getContext()), TO_SCAN);
                    }

                    @Override
                    public void onDenied() {
                        showMessage("未能获取照相机使用权限，无法使用照相机功能");
                    }
                }, Permission.Group.CAMERA);
            }
        });

        // Keeps a single selection: the previous row's isChoose is set to 0 and the tapped row's
        // to 1. The whole list is then redrawn.
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (old_position != position) {
                    // 标记其他项为未选中
                    ((ShopAddressAdapter.ViewData) adapter.getItem(old_position)).isChoose = 0;
                }
                // 标记当前项为选中
                ((ShopAddressAdapter.ViewData) adapter.getItem(position)).isChoose = 1;

                // 将当前选中项记录，方便下次取消之前项记录
                old_position = position;
                addressAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * The fault dialog uses the activity's fragment manager, while the counter dialog uses the
     * child fragment manager.
     */
    private void showFault() {
        new ScanFaultDialog().show(getActivity().getSupportFragmentManager(), ScanFragment.class.getSimpleName());
    }

    /**
     * Null input or records without coordinates add nothing. Each remaining record gets one marker
     * tagged with its merchantId; a non-empty merchantAdId picks the red-envelope icon.
     */
    private void setMaker(List<NearbyList.RecordsBean> recordsBeans) {
        if (recordsBeans == null) {
            return;
        }
        if (recordsBeans.size() > 0) {
            for (int i = 0; i < recordsBeans.size(); i++) {
                NearbyList.RecordsBean recordsBean = recordsBeans.get(i);
                if (TextUtils.isEmpty(recordsBean.latitude) || TextUtils.isEmpty(recordsBean.longitude)) continue;
                if (TextUtils.isEmpty(recordsBean.merchantAdId)) {
                    //普通标记
                    setChargeMaker(new LatLng(Double.valueOf(recordsBean.latitude), Double.valueOf(recordsBean.longitude)), recordsBean.merchantId);
                } else {
                    //红包标记
                    setChargeMakerForLucky(new LatLng(Double.valueOf(recordsBean.latitude), Double.valueOf(recordsBean.longitude)), recordsBean.merchantId);
                }
            }
        }
    }

    //每当点击领取红包后，需要清除地图上的红包标记
    private void removeMark() {
        // Only markers from setChargeMakerForLucky are in this list, so plain merchant markers
        // stay on the map.
        if (markers_lucky.size() == 0) {
            return;
        }
        for (int i = 0; i < markers_lucky.size(); i++) {
            markers_lucky.get(i).remove();
        }
    }

    //切换位置后清除所有标记,在重新加载周边地图
    private void removeAllMark() {
        // The location marker from setLocation is not in markerList, so it stays on the map.
        if (markerList.size() == 0) {
            return;
        }
        for (int i = 0; i < markerList.size(); i++) {
            markerList.get(i).remove();
        }
    }

    /**
     * Every merchant marker of both kinds goes in here; removeAllMark walks this list.
     */
    List<Marker> markerList = new ArrayList<>();

    //普通点标记
    List<Marker> markers_normal = new ArrayList<>();

    //红包点标记
    List<Marker> markers_lucky = new ArrayList<>();

    /**
     * The parameter named position receives merchantId, and it becomes the marker tag that the
     * marker click listener matches against.
     */
    private void setChargeMaker(LatLng latLng, int position) {
        marker = tencentMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .tag(position)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_charge_maker))
                .draggable(false));
        markerList.add(marker);
        markers_normal.add(marker);
    }

    private void setChargeMakerForLucky(LatLng latLng, int position) {
        marker_lucky = tencentMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .tag(position)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_lucky))
                .draggable(false));
        markerList.add(marker_lucky);
        markers_lucky.add(marker_lucky);
    }

    /**
     * MapView needs the host's lifecycle calls forwarded to it; the null checks cover calls made
     * before initUI has run.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // Re-runs location and the lease-order refresh on each resume while the location service
        // is on, which also picks up a service turned on from the settings dialog.
        if (MapHelper.checkLocationService(getActivity())) {
            initLocation();
            DeviceLeaseList();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Asks for a single high-accuracy fix that includes mock locations and address data. The
     * result arrives once in onLocationChanged; further updates need another call.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getActivity());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否开启模拟定位，默认为false不开启
        locationOption.setMockEnable(true);
        //设置为单次定位
        locationOption.setOnceLocation(true);
        //设置是否返回地址信息（默认返回地址信息）
        locationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(this);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location is started again when this permission request code returns, whatever the grant
        // results were.
        if (requestCode == 2090) {
            initLocation();
        }
    }

    /**
     * Stores the fix in both LatLng types, centres the map and adds a draggable default marker
     * with tag 0. A new marker is added on each fix, and it is not tracked in markerList.
     */
    private void setLocation(AMapLocation aMapLocation) {
        LatLng position = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // MapLocation takes longitude before latitude here, the reverse of the LatLng constructors
        // around it.
        location = new MapLocation(aMapLocation.getLongitude(), aMapLocation.getLatitude(), aMapLocation.getCity());
        defLatLng = position;
        fromPoint = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        tencentMap.setCenter(defLatLng);
        tencentMap.addMarker(new MarkerOptions()
                .position(defLatLng)
                .tag(0)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker())
                .draggable(true));
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Failed fixes are dropped, and mapLocation keeps the previous successful one.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) return;
        mapLocation = aMapLocation;
        setLocation(mapLocation);
        // Each new fix loads the merchants around it without a keyword.
        NearbyList(mapLocation.getLatitude(), mapLocation.getLongitude());

    }

    private void showShopCounter(NearbyList.RecordsBean recordsBean) {
        ShopCounterDialog dialog = new ShopCounterDialog();
        dialog.setData(recordsBean);
        dialog.show(getChildFragmentManager(), ScanFragment.class.getSimpleName());
    }

    /**
     * type 0 is used when no amount came back or the envelope was already claimed; type 1 passes
     * the claimed amount as the first content value.
     */
    private void showLucky(int type, String adID, int position, double... content) {
        LuckyDialog dialog = new LuckyDialog(getActivity(), R.style.dialog_bottom_full, type, adID, position, content);
        dialog.show();
    }

    /**
     * Builds 20 identical sample rows for the address list.
     */
    private List<ShopAddressAdapter.ViewData> getTestAddressData() {
        List<ShopAddressAdapter.ViewData> postionItemViews = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            ShopAddressAdapter.ViewData viewData = new ShopAddressAdapter.ViewData();
            viewData.name = "样板会所";
            viewData.address = "某区某路1号样板大厦";
            postionItemViews.add(viewData);
        }
        return postionItemViews;
    }


    /**
     * The optional third argument is a search keyword. Without it, the response replaces
     * nearbyList and adds markers; with it, only the sheet list is updated, so markers and marker
     * lookups keep the unfiltered data.
     */
    public void NearbyList(double lat, double lng, String... merchantName) {
        PostParams params = CacheInfo.getCommParams(getContext());
        if (merchantName != null && merchantName.length > 0) {
            params.put("merchantName", merchantName[0]);
        }
        params.put("latitude", lat);
        params.put("longitude", lng);
        params.put("pageNo", 1);
        params.put("pageSize", 50);
        // The signature is computed after every other field is put, so it covers the keyword,
        // coordinates and paging; anything added after this line would not be signed.
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<NearbyList>>post(API.NearbyList)
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<NearbyList>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<NearbyList>> response) {
                        if (response == null || response.body().data == null) {
                            return;
                        }
                        // With no vararg passed, merchantName is an empty array, never null, so
                        // length 0 marks an unfiltered load.
                        if (merchantName.length == 0) nearbyList = response.body().data;
                        adapter.setNewData(response.body().data.records);
                        if (merchantName.length == 0)
                            setMaker(nearbyList.records);
                    }


                    @Override
                    public void onError(Response<LzyResponse<NearbyList>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Claims the envelope for one merchant ad while MainActivity's loading view is shown. The
     * response data is the amount as text; an empty value means nothing was granted.
     */
    public void ReceiveRedEnvelope(String merchantAdId, int merchantId) {
        GetParams params = new GetParams();
        params.put("merchantAdId", merchantAdId);
        OkGo.<LzyResponse<String>>get(API.ReceiveRedEnvelope)
                .tag(getHttpTag())
                .params(params)
                .execute(new JsonCallback<LzyResponse<String>>() {

                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        ((MainActivity) getActivity()).showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // Double.valueOf throws on data that is not a number. A successful claim
                        // removes the red markers before the dialog shows the amount.
                        if (TextUtils.isEmpty(response.body().data)) {
                            showLucky(0, merchantAdId, merchantId);
                        } else {
                            //清除地图上的红包标记
                            removeMark();
                            showLucky(1, merchantAdId, merchantId, Double.valueOf(response.body().data));
                        }
                        // The reload redraws markers from the new response, so a claimed ad no
                        // longer gets a red marker if the server drops its merchantAdId.
                        if (mapLocation != null)
                            NearbyList(mapLocation.getLatitude(), mapLocation.getLongitude());
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        String message = response.getException().getMessage();
                        // An error message containing the already-claimed text shows the
                        // empty-result dialog instead of an error toast.
                        if (message != null && message.contains("已领取")) {
                            showLucky(0, merchantAdId, merchantId);
                        } else {
                            showMessage(NetErrUtil.parse(response));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ((MainActivity) getActivity()).closeLoadingView();
                    }
                });
    }

    /**
     * 刷新是否使用过租赁设备或者正在使用租赁设备
     */
    public void DeviceLeaseList() {
        // Sends no parameters; the response is a list of active lease order codes, and only the
        // first two are used.
        GetParams params = new GetParams();
        OkGo.<LzyResponse<List<String>>>get(API.DeviceLeaseList)
                .tag(getHttpTag())
                .params(params)
                .execute(new JsonCallback<LzyResponse<List<String>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<String>>> response) {
                        if (response.body().data == null) {
                            return;
                        }
                        // At most the first two order codes are shown. If only one comes back, the
                        // second row is hidden.
                        if (response.body().data.size() > 0) {
                            rlChargeInfo.setVisibility(View.VISIBLE);
                            orderCode = response.body().data.get(0);
                            rlChargeInfo2.setVisibility(View.GONE);
                            orderCode2 = null;
                            if (response.body().data.size() > 1) {
                                rlChargeInfo2.setVisibility(View.VISIBLE);
                                orderCode2 = response.body().data.get(1);
                            }
                        } else {
                            rlChargeInfo.setVisibility(View.GONE);
                            orderCode = null;
                            rlChargeInfo2.setVisibility(View.GONE);
                            orderCode2 = null;
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<String>>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }

    @Override
    protected void onRefreshData() {
    }


    /**
     * Returns early without data, so a lease screen finishing with RESULT_OK but no intent does
     * not refresh the rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == TO_SCAN) {
            String result = data.getStringExtra(ScanHelp.KEY_RESULT);
            if (TextUtils.isEmpty(result)) {
                showMessage("扫描无效！");
            } else {
                result = result.trim();
                // Keeps the text after the last '='. "sn=A12" gives "A12"; "A12" has no '=' and
                // "=A12" has it at index 0, so both become "" and are rejected as invalid device
                // codes.
                int indexAfter = result.lastIndexOf("=");
                if (indexAfter > 0) {
                    result = result.substring(indexAfter + 1);
                } else {
                    result = "";
                }
                if (!TextUtils.isEmpty(result)) {
                    startActivityForResult(LeaseActivity.newIntent(getContext(), result), TO_CHARGE_SUBMIT);
                } else {
                    showMessage("无效设备码！");
                }
            }
        } else if (requestCode == TO_CHARGE_SUBMIT && resultCode == Activity.RESULT_OK) {
            DeviceLeaseList();
        }
    }

    /**
     * Requests a walking plan and round-trips the untyped result through JSON into
     * WalkingResultObject. Only the first route is drawn: its points are appended to routeLatLngs,
     * drawn as one polyline, and the camera fits their bounds with 100 px padding.
     */
    private void getWalkingRoute(com.tencent.tencentmap.mapsdk.maps.model.LatLng from, com.tencent.tencentmap.mapsdk.maps.model.LatLng position) {
        RoutePlanningParam param = new WalkingParam()
                .from(from)
                .to(position);
        TencentSearch search = new TencentSearch(getContext());
        search.getRoutePlan(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, Object baseObject) {
                String json = FastJsonUtil.toJson(baseObject);
                LogUtils.e("json:", json);
                WalkingResultObject object = FastJsonUtil.fromJson(json, WalkingResultObject.class);
                if (object == null || object.result == null || object.result.routes == null) {
                    return;
                }
                // 只绘制第一条路线
                for (WalkingResultObject.Route route : object.result.routes) {
                    List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> routePoints = route.polyline;
                    for (int i1 = 0; i1 < routePoints.size(); i1++) {
                        LatLng latLng = new LatLng(routePoints.get(i1).latitude, routePoints.get(i1).longitude);
                        routeLatLngs.add(latLng);
                    }
                    polyline = tencentMap.addPolyline(new PolylineOptions()
                            .addAll(routeLatLngs)
                            .color(0xff0066cc)
                            .width(10.0f)
                            .arrowTexture(BitmapDescriptorFactory.fromResource(R.mipmap.map_arrow_texture))
                            .arrowGap(30.0f)
                            .edgeColor(0xff0072e3)
                            .edgeWidth(5));
                    tencentMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(routeLatLngs).build(), 100));
                    break;
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // On failure, the service's message and the serialized throwable are shown in a
                // long toast.
                Toast.makeText(getContext(), s + new Gson().toJson(throwable), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The one route line on the map; the TOPoint handler, the nav button and map taps remove it.
     */
    Polyline polyline;

    /**
     * Set by the map-loaded callback and never reset; the TOPoint handler uses it to decide
     * whether to draw now or defer.
     */
    boolean isMapLoaded;

    /**
     * Shows or hides the home entry images from the server config. orderBy 1 is the short-video
     * entry and 2 the game entry, other values are ignored, and isShow 0 means visible. Images
     * load from local drawables with mipmap placeholders.
     */
    private void requestImageResources() {
        ImageStorage.request(getHttpTag(), new HttpCallBack<ItemList>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<ItemList>> response) {
                if (response.body().data == null) {
                    return;
                }
                List<ItemList.Item> items;
                if (response.body().data.data == null || (items = response.body().data.data).isEmpty()) {
                    return;
                }
                for (ItemList.Item item : items) {
                    if (item.orderBy == 1) {   //短视频入口
                        if (item.isShow == 0) {
                            img_dsp.setVisibility(View.VISIBLE);
                            GlideUtil.getInstance().showImage(getContext(), img_dsp, R.drawable.home_short_video, R.mipmap.icon_dsp);
                        } else {
                            img_dsp.setVisibility(View.GONE);
                        }
                    } else if (item.orderBy == 2) {   //游戏入口
                        if (item.isShow == 0) {
                            img_yyx.setVisibility(View.VISIBLE);
                            GlideUtil.getInstance().showImage(getContext(), img_yyx, R.drawable.home_game, R.mipmap.icon_yyx);
                        } else {
                            img_yyx.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<ItemList>> response) {
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onFinish() {

            }
        });
    }


}
