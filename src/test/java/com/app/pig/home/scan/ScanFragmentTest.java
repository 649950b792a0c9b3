package com.app.pig.home.scan;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.app.library.http.interceptor.Attribute;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.notify.NavigateNotify;
import com.app.pig.home.scan.dialog.ShopCounterDialog;
import com.app.pig.AppHarness;
import com.app.pig.navigation.StartPageModel;
import com.app.pig.protocol.ProtocolModel;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job: on the map tab a location fix loads the nearby merchants as markers, and a tapped marker
 * opens that shop's card.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {

    private AppHarness server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        StartPageModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        ProtocolModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        // Location services off, so no location provider starts; the test hands the fix to the
        // map tab itself.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(false);
        server = new AppHarness().reply("/user/merchant/nearbyList", ok("{\"records\":["
                + "{\"merchantId\":5,\"merchantName\":\"充电小店\",\"latitude\":\"23.01\",\"longitude\":\"113.71\",\"renTableNum\":3,\"leasedNum\":8},"
                + "{\"merchantId\":6,\"merchantName\":\"无坐标店\",\"latitude\":\"\",\"longitude\":\"\"}]}"));
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        server.close();
    }

    @Test
    public void locationFixShowsNearbyMerchantsAndAMarkerOpensTheShopCard() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        NavigateNotify.sendNotify(NavigateNotify.Indicator.THREE);
        waitFor(() -> find(main) != null);
        ScanFragment scan = find(main);
        waitFor(() -> scan.mapView != null);

        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(23.0);
        fix.setLongitude(113.7);
        scan.onLocationChanged(fix);

        String body = AppHarness.body(server.take("/user/merchant/nearbyList"));
        assertTrue(body, body.contains("\"latitude\":23.0") && body.contains("\"longitude\":113.7"));
        TencentMap map = scan.mapView.getMap();
        waitFor(() -> map.getMarkers().size() == 2);
        // the user's own marker (tag 0) and the one merchant with coordinates
        assertEquals(2, map.getMarkers().size());
        Marker shop = null;
        for (Marker marker : map.getMarkers()) {
            if (Integer.valueOf(5).equals(marker.getTag())) shop = marker;
        }
        assertNotNull(shop);
        assertEquals(23.01, shop.getPosition().getLatitude(), 1e-9);

        map.performMarkerClick(shop);
        waitFor(() -> scan.getChildFragmentManager().findFragmentByTag("ScanFragment") != null);
        assertTrue(scan.getChildFragmentManager().findFragmentByTag("ScanFragment") instanceof ShopCounterDialog);
        // the card shows the shop's own borrow and return counts
        android.view.View card = scan.getChildFragmentManager().findFragmentByTag("ScanFragment").getView();
        assertEquals("可租借 3 位", ((TextView) card.findViewById(R.id.tv_borrow_count)).getText().toString());
        assertEquals("可归还 8 位", ((TextView) card.findViewById(R.id.tv_return_count)).getText().toString());
    }

    private static ScanFragment find(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScanFragment) return (ScanFragment) f;
        }
        return null;
    }
}
