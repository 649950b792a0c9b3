/*
 * Exercises the map tab of MainActivity against canned server answers. showMapTab switches to the
 * third tab and waits for ScanFragment and its map view, and openMapTab then hands it a location
 * at 23.0, 113.7 through onLocationChanged, takes the nearby request and waits for its three
 * markers. Markers are looked up by merchant id through marker, and started screens are read
 * through next, which passes over the permission library's own activities. Each test then takes
 * one path from the map (shop card, search sheet, route, dialer, scanner and lease, or red
 * envelope) and checks the requests, dialogs, toasts or markers it produces.
 */
package com.app.pig.home.scan;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.idle;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.app.library.http.interceptor.Attribute;
import com.app.library.scan.ScanActivity;
import com.app.pig.AppHarness;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.notify.NavigateNotify;
import com.app.pig.home.map.lease.LeaseActivity;
import com.app.pig.home.me.order.charge.ChargeOrderDetailsActivity;
import com.app.pig.home.scan.dialog.LuckyDialog;
import com.app.pig.home.scan.dialog.ShopCounterDialog;
import com.app.pig.navigation.StartPageModel;
import com.app.pig.protocol.ProtocolModel;
import com.tencent.lbssearch.HttpProvider;
import com.tencent.map.tools.net.NetManager;
import com.tencent.map.tools.net.NetResponse;
import com.tencent.map.tools.net.adapter.URLNetImpl;
import com.tencent.map.tools.net.http.HttpCanceler;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * The map tab: a location fix's nearby merchants and a marker's shop card, its entries, the name
 * search, a marker's walking route, the service number, a scanned device code, the active leases
 * and the red envelopes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    /**
     * The three merchants decide the marker count: id 5 has coordinates, id 6 has empty ones and
     * gets no marker, and id 7 carries merchantAdId AD7, which sends its marker click down the red
     * envelope path. With the user's own marker that makes three.
     */
    private static final String NEARBY = ok("{\"records\":["
            + "{\"merchantId\":5,\"merchantName\":\"充电小店\",\"latitude\":\"23.01\",\"longitude\":\"113.71\",\"renTableNum\":3,\"leasedNum\":8},"
            + "{\"merchantId\":6,\"merchantName\":\"无坐标店\",\"latitude\":\"\",\"longitude\":\"\"},"
            + "{\"merchantId\":7,\"merchantName\":\"红包店\",\"merchantAdId\":\"AD7\",\"latitude\":\"23.02\",\"longitude\":\"113.72\"}]}");

    private AppHarness server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Set once the tab is attached; tests read its views and fields directly.
     */
    private ScanFragment scan;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        StartPageModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        ProtocolModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        // Location is switched off at the system service, so no real location reaches the fragment
        // and tests hand one in themselves.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(false);
        // ImgList lists two entries by orderBy, with isShow 0 and 1, which the entry visibility
        // check reads.
        server = new AppHarness()
                .reply("/auth/user/verify", ok("{\"userId\":\"u1\"}"))
                .reply("/user/info/personal", ok("{\"telPhone\":\"13900000001\",\"nickName\":\"pig\"}"))
                .reply("/user/merchant/nearbyList", NEARBY)
                .reply("/user/chargPictureShow/ImgList", ok("{\"data\":[{\"orderBy\":1,\"isShow\":0},{\"orderBy\":2,\"isShow\":1}]}"));
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        server.close();
    }

    /** The map tab, shown, before any location fix. */
    private void showMapTab() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Both waits are needed: the fragment is attached before its map view is set.
        NavigateNotify.sendNotify(NavigateNotify.Indicator.THREE);
        waitFor(() -> find(main) != null);
        scan = find(main);
        waitFor(() -> scan.mapView != null);
    }

    /** The map tab, shown, with a location fix handed to it; gives the nearby request it sent. */
    private String openMapTab() throws Exception {
        showMapTab();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(23.0);
        fix.setLongitude(113.7);
        // Passing the location straight to onLocationChanged starts the nearby request, whose body
        // is returned to the caller.
        scan.onLocationChanged(fix);
        String nearby = AppHarness.body(server.take("/user/merchant/nearbyList"));
        // The wait ends only once all three markers are drawn, so callers can look markers up
        // right away.
        waitFor(() -> scan.mapView.getMap().getMarkers().size() == 3);
        return nearby;
    }

    /**
     * Tags hold the merchant id as an Integer, hence the comparison through Integer.valueOf; an
     * unknown id fails the test instead of returning null.
     */
    private Marker marker(int merchantId) {
        for (Marker marker : scan.mapView.getMap().getMarkers()) {
            if (Integer.valueOf(merchantId).equals(marker.getTag())) return marker;
        }
        throw new AssertionError("no marker " + merchantId);
    }

    @Test
    public void locationFixShowsNearbyMerchantsAndAMarkerOpensTheShopCard() throws Exception {
        String body = openMapTab();
        // The body carries the location's coordinates as JSON numbers.
        assertTrue(body, body.contains("\"latitude\":23.0") && body.contains("\"longitude\":113.7"));
        // the user's own marker (tag 0) and the two merchants with coordinates
        assertEquals(3, scan.mapView.getMap().getMarkers().size());
        Marker shop = marker(5);
        // The marker's latitude is the merchant's string "23.01" read as a number.
        assertEquals(23.01, shop.getPosition().getLatitude(), 1e-9);

        scan.mapView.getMap().performMarkerClick(shop);
        // The card is a child fragment of ScanFragment under the tag "ScanFragment" and appears
        // only after the click is handled.
        waitFor(() -> scan.getChildFragmentManager().findFragmentByTag("ScanFragment") != null);
        Fragment card = scan.getChildFragmentManager().findFragmentByTag("ScanFragment");
        assertTrue(card instanceof ShopCounterDialog);
        // the card shows the shop's own borrow and return counts
        assertEquals("可租借 3 位", ((TextView) card.getView().findViewById(R.id.tv_borrow_count)).getText().toString());
        // renTableNum 3 feeds the borrow count and leasedNum 8 the return count.
        assertEquals("可归还 8 位", ((TextView) card.getView().findViewById(R.id.tv_return_count)).getText().toString());
    }

    @Test
    public void theLocateButtonBeforeAFixDoesNothing() throws Exception {
        showMapTab();
        // With no location yet, the locate button sends no nearby request.
        click(scan.imgMapLocation);
        assertTrue(server.sent("/user/merchant/nearbyList").isEmpty());
    }

    @Test
    public void mapTabEntriesSearchRouteAndServiceNumber() throws Exception {
        openMapTab();
        // ImgList: the short-video entry shown (isShow 0), the game entry hidden
        waitFor(() -> scan.img_yyx.getVisibility() == View.GONE);
        // Both visibilities are asserted after the wait, since the wait covers only the hidden
        // one.
        assertEquals(View.VISIBLE, scan.img_dsp.getVisibility());
        assertEquals(View.GONE, scan.img_yyx.getVisibility());

        // the name search fills the sheet's list and adds no markers
        click(scan.ll_search);
        // Opening the search sends another nearby request, and its answer brings the marker count
        // from 3 to 5 before the sheet is used.
        server.take("/user/merchant/nearbyList");
        waitFor(() -> scan.mapView.getMap().getMarkers().size() == 5);
        // the sheet pulled up to its full height
        scan.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        idle();
        assertTrue(scan.bottomSheetDialog.isShowing());
        // Captured after the sheet is expanded, so only the keyword search below is measured
        // against it.
        int markers = scan.mapView.getMap().getMarkers().size();
        scan.et_Search.setText("充电");
        scan.et_Search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword goes out as merchantName in the nearby request body.
        String body = AppHarness.body(server.take("/user/merchant/nearbyList"));
        assertTrue(body, body.contains("\"merchantName\":\"充电\""));
        // About 300 ms of idling and sleeping lets the keyword answer arrive; a wait cannot show
        // that markers stayed unchanged, so a fixed pause comes before the check.
        for (int i = 0; i < 10; i++) { idle(); Thread.sleep(30); }
        assertEquals(markers, scan.mapView.getMap().getMarkers().size());

        // a marker's shop card asks for the walking route from the fix to the shop
        TencentMap map = scan.mapView.getMap();
        map.performMarkerClick(marker(5));
        waitFor(() -> scan.getChildFragmentManager().findFragmentByTag("ScanFragment") != null);
        Fragment card = scan.getChildFragmentManager().findFragmentByTag("ScanFragment");
        // Reset so the wait below only sees a toast raised after the route click; its text is not
        // checked.
        ShadowToast.reset();
        click(card.getView().findViewById(R.id.fl_nav));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull("the route search answers", ShadowToast.getTextOfLatestToast());

        // the service number opens the dialer
        click(scan.imgMapConsult);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void withAKeyAShopsWalkingRouteIsDrawn() throws Exception {
        // the manifest's TencentMapSDK key, and the route SDK's own requests sent to the test server
        server.reply("/ws/direction/v1/walking", "{\"status\":0,\"message\":\"query ok\",\"result\":{\"routes\":[{\"mode\":\"WALKING\","
                + "\"distance\":1500,\"duration\":20,\"direction\":\"东\",\"polyline\":[23.0,113.7,10000,10000],\"steps\":[]}]}}");
        // The key is put into the application's meta-data under TencentMapSDK, and the assertion
        // below finds it in the route request path.
        Bundle meta = new Bundle();
        meta.putString("TencentMapSDK", "KEY");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = meta;
        String local = server.server.url("/").toString();
        URLNetImpl net = new URLNetImpl() {
            @Override
            protected NetResponse onGetRequest(String url, String ua, int a, int b, HashMap<String, String> h, HttpCanceler c) {
                return super.onGetRequest(local + url.substring(url.indexOf("/ws/") + 1), ua, a, b, h, c);
            }
        };
        // HttpProvider keeps its adapter in the private static sNet, so it is replaced by
        // reflection, and NetManager gets the same adapter so both request paths reach the test
        // server.
        Field sNet = HttpProvider.class.getDeclaredField("sNet");
        sNet.setAccessible(true);
        sNet.set(null, net);
        NetManager.getInstance().setAdapter(RuntimeEnvironment.getApplication(), net);
        try {
            openMapTab();
            scan.mapView.getMap().performMarkerClick(marker(5));
            waitFor(() -> scan.getChildFragmentManager().findFragmentByTag("ScanFragment") != null);
            click(scan.getChildFragmentManager().findFragmentByTag("ScanFragment").getView().findViewById(R.id.fl_nav));
            assertTrue(server.take("/ws/direction/v1/walking").getPath().contains("KEY"));
            waitFor(() -> !scan.mapView.getMap().getPolylines().isEmpty());
            List<com.tencent.mapsdk.raster.model.LatLng> line = scan.mapView.getMap().getPolylines().get(0).getPoints();
            // The answer's polyline gives two points, the second at the shop's latitude 23.01.
            assertEquals(2, line.size());
            assertEquals(23.01, line.get(1).getLatitude(), 1e-6);
        } finally {
            // sNet is static, so it is cleared even when an assertion fails, to keep later tests
            // in the process off the redirecting adapter.
            sNet.set(null, null);
        }
    }

    @Test
    public void aScannedCodeOpensTheLeaseAndAFinishedLeaseShowsTheActiveOnes() throws Exception {
        // Three active leases are answered so the limit of two shown rows can be checked.
        server.reply("/user/deviceOrder/leaseList", ok("[\"L1\",\"L2\",\"L3\"]"));
        // Camera feature and permission are granted so the scan button gets as far as starting
        // ScanActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openMapTab();

        click(scan.img_map_submit);
        Intent scanner = next();
        assertEquals(ScanActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanned text has spaces around it and another parameter before sn, yet the lease
        // screen gets "D100", the value after "sn=" without the trailing space.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("RESULT", " https://x.cn/d?a=1&sn=D100 "));
        idle();
        Intent lease = next();
        assertEquals(LeaseActivity.class.getName(), lease.getComponent().getClassName());
        assertEquals("D100", lease.getStringExtra("KEY_DEVICE_ID"));

        // the lease done: the active leases, two at most, each opening its order
        shadowOf(main).receiveResult(lease, Activity.RESULT_OK, new Intent());
        // Taking the leaseList request shows that the finished lease asked for it.
        server.take("/user/deviceOrder/leaseList");
        // L1 and L2 fill rlChargeInfo and rlChargeInfo2; L3 gets no row.
        waitFor(() -> scan.rlChargeInfo2.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, scan.rlChargeInfo.getVisibility());
        click(scan.rlChargeInfo2);
        Intent order = next();
        assertEquals(ChargeOrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        // The second row opens the order of the second lease, L2.
        assertTrue(order.getExtras().toString(), order.getExtras().toString().contains("L2"));
    }

    @Test
    public void aCodeWithoutAnEqualsSignIsAnInvalidDevice() throws Exception {
        openMapTab();
        // onActivityResult is called directly with TO_SCAN, skipping the scanner; "D100" has no
        // equals sign and "sn=" has nothing after it, and both give the same toast.
        scan.onActivityResult(ScanFragment.TO_SCAN, Activity.RESULT_OK, new Intent().putExtra("RESULT", "D100"));
        idle();
        assertEquals("无效设备码！", ShadowToast.getTextOfLatestToast());
        scan.onActivityResult(ScanFragment.TO_SCAN, Activity.RESULT_OK, new Intent().putExtra("RESULT", "sn="));
        idle();
        assertEquals("无效设备码！", ShadowToast.getTextOfLatestToast());
        // Neither code started a screen.
        assertEquals(null, next());
    }

    @Test
    public void aRedEnvelopeMarkerReceivesItThenShowsTheLuckyDialog() throws Exception {
        // The dialog's price comes from the ad's claimAmount "5.50", not from the receive answer
        // "5.5".
        server.reply("/user/merchant/receiveRedEnvelope", ok("\"5.5\""))
                .reply("/user/merchant/redEnvelopeAd", ok("{\"claimAmount\":\"5.50\",\"coverPicture\":\"\",\"couponListVos\":[],\"productListVos\":[]}"));
        openMapTab();
        Marker envelope = marker(7);
        scan.mapView.getMap().performMarkerClick(envelope);
        // Both requests carry the marker's merchantAdId AD7 in the query, the receive request
        // first.
        assertTrue(server.take("/user/merchant/receiveRedEnvelope").getPath().contains("merchantAdId=AD7"));
        assertTrue(server.take("/user/merchant/redEnvelopeAd").getPath().contains("merchantAdId=AD7"));
        // Type and price are checked together, since the dialog can already be the latest one
        // before the ad answer has filled in its price.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LuckyDialog
                && "5.50".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_lucky_price)).getText().toString()));
        Dialog lucky = ShadowDialog.getLatestDialog();
        assertEquals("5.50", ((TextView) lucky.findViewById(R.id.tv_lucky_price)).getText().toString());
        // an ad with no coupons or goods shows its cover alone
        assertEquals(View.VISIBLE, lucky.findViewById(R.id.iv_lucky_banner2).getVisibility());
        // the envelope marker is taken off the map
        assertFalse(scan.mapView.getMap().getMarkers().contains(envelope));
    }

    @Test
    public void anEnvelopeAdWithoutACouponListShowsItsGoods() throws Exception {
        // couponListVos is missing from this answer, not empty, and productListVos holds one
        // product.
        server.reply("/user/merchant/receiveRedEnvelope", ok("\"5.5\""))
                .reply("/user/merchant/redEnvelopeAd", ok("{\"claimAmount\":\"5.50\",\"productListVos\":[{\"productName\":\"火锅\"}]}"));
        openMapTab();
        scan.mapView.getMap().performMarkerClick(marker(7));
        server.take("/user/merchant/redEnvelopeAd");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LuckyDialog
                && "5.50".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_lucky_price)).getText().toString()));
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rlv_group_booking);
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void anEnvelopeAlreadyTakenSaysSo() throws Exception {
        // The receive request fails with an error envelope sent without ok; the dialog still
        // opens, with its tv_into_shop view, and no ad request follows.
        server.reply("/user/merchant/receiveRedEnvelope", "{\"success\":false,\"code\":\"1001\",\"errorMessage\":\"红包已领取\"}");
        openMapTab();
        scan.mapView.getMap().performMarkerClick(marker(7));
        server.take("/user/merchant/receiveRedEnvelope");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LuckyDialog);
        Dialog lucky = ShadowDialog.getLatestDialog();
        assertTrue(lucky.isShowing());
        assertNotNull(lucky.findViewById(R.id.tv_into_shop));
        assertFalse(server.requests.toString().contains("redEnvelopeAd"));
        click(lucky.findViewById(R.id.iv_lucky_close));
        assertFalse(lucky.isShowing());
    }

    /** The next screen the app started, AndPermission's bridge (the start's permission requests) passed over. */
    private Intent next() {
        Intent intent;
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().startsWith("com.yanzhenjie.permission"));
        return intent;
    }

    /**
     * Null until the tab is attached, which showMapTab polls for.
     */
    private static ScanFragment find(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScanFragment) return (ScanFragment) f;
        }
        return null;
    }
}
