/*
 * Holds the chosen point together with a name and address. These start as the coordinates and an
 * empty string, and are replaced when the reverse-geocode reply for that same point arrives. The
 * first location fix only centres the map, and only if nothing has been tapped yet. The activity
 * forwards its create, resume, pause and destroy to the MapView: resume after super, and pause and
 * destroy before super.
 */
package com.app.library.map.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.app.library.R;
import com.app.library.map.MapHelper;
import com.app.library.map.MapListener;
import com.app.library.map.MapLocation;
import com.app.library.map.enums.MapType;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

/**
 * Picks a shop's point on the Tencent map: the map opens at the current location, a tap marks
 * the point and looks up its address, and confirming returns KEY_NAME, KEY_ADDRESS,
 * KEY_LATITUDE and KEY_LONGITUDE (all strings) with RESULT_OK.
 */
public class TCMapActivity extends AppCompatActivity {
    public static final String KEY_NAME = "KEY_NAME";
    public static final String KEY_ADDRESS = "KEY_ADDRESS";
    public static final String KEY_LATITUDE = "KEY_LATITUDE";
    public static final String KEY_LONGITUDE = "KEY_LONGITUDE";

    private MapView mapView;
    private TencentMap map;
    private TextView tvName;
    private TextView tvAddress;
    private Marker marker;
    private LatLng point;
    private String name;
    private String address;

    public static Intent newIntent(Context context) {
        return new Intent(context, TCMapActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_map);
        mapView = findViewById(R.id.map_view);
        tvName = findViewById(R.id.tv_name);
        tvAddress = findViewById(R.id.tv_address);
        // The MapView gets the saved state and must be created before getMap is used.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.setZoom(16);
        map.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                choose(latLng);
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
        MapHelper.requestLocation(this, MapType.TC_TYPE, new MapListener() {
            @Override
            public void onResult(MapLocation mapLocation) {
                // A fix that arrives after the user has tapped must not pull the map away from the
                // marker.
                if (point != null) return;
                map.setCenter(new LatLng(mapLocation.latitude, mapLocation.longitude));
            }
        });
    }

    private void choose(LatLng latLng) {
        // point is set before the lookup starts. The reply compares against it to drop stale
        // answers.
        point = latLng;
        // The latitude,longitude text is the fallback name, kept when the lookup fails or returns
        // nothing usable. address is reset so that an earlier point's address is not shown.
        name = latLng.getLatitude() + "," + latLng.getLongitude();
        address = "";
        // Only one marker at a time: the previous one is removed before the new one is added.
        if (marker != null) marker.remove();
        marker = map.addMarker(new MarkerOptions().position(latLng));
        map.animateTo(latLng);
        showPoint();
        searchAddress(latLng);
    }

    private void searchAddress(final LatLng latLng) {
        try {
            Geo2AddressParam param = new Geo2AddressParam(
                    new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latLng.getLatitude(), latLng.getLongitude()));
            new TencentSearch(this).geo2address(param, new HttpResponseListener<Geo2AddressResultObject>() {
                @Override
                public void onSuccess(int code, Geo2AddressResultObject object) {
                    // A reference comparison. If the user tapped again before this reply arrived,
                    // point is a new object and the late answer is ignored.
                    if (latLng != point || object == null || object.result == null) return;
                    Geo2AddressResultObject.ReverseAddressResult result = object.result;
                    // The name prefers the recommended formatted address, then the plain address.
                    // Otherwise the coordinate name stays.
                    if (result.formatted_addresses != null && !TextUtils.isEmpty(result.formatted_addresses.recommend)) {
                        name = result.formatted_addresses.recommend;
                    } else if (!TextUtils.isEmpty(result.address)) {
                        name = result.address;
                    }
                    address = result.address;
                    showPoint();
                }

                @Override
                public void onFailure(int code, String msg, Throwable throwable) {
                }
            });
        } catch (Throwable e) {
            // Without the search service the point keeps its coordinates as its name.
            e.printStackTrace();
        }
    }

    private void showPoint() {
        tvName.setText(name);
        tvAddress.setText(address);
    }

    private void confirm() {
        // Confirming before any tap shows a toast, and the screen stays open.
        if (point == null) {
            Toast.makeText(this, "请在地图上点选店铺位置", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(KEY_NAME, name);
        data.putExtra(KEY_ADDRESS, address);
        // Both coordinates are returned as strings made by String.valueOf, so the caller must
        // parse them back.
        data.putExtra(KEY_LATITUDE, String.valueOf(point.getLatitude()));
        data.putExtra(KEY_LONGITUDE, String.valueOf(point.getLongitude()));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before super, the reverse of the resume order.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
