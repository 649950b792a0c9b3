/*
 * Checks that MapHelper.requestLocation hands exactly one MapLocation both to the caller's
 * listener and to the LiveEventBus key from MapHelper.getEventKey. Each test builds an activity
 * with startWithLocation, asks for a location, then supplies an answer either by posting on
 * MapAPI.KEY_LOCATION_RESULT or by having the shadow LocationManager report a GPS location. It
 * then polls the main looper with await until the listener has something. With no answer the
 * default city and coordinates come back with a "MapError" message, and with location services off
 * they come back at once with no error.
 */
package com.app.library.map;

import android.app.Application;
import android.content.Context;
import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.support.v7.app.AppCompatActivity;

import com.app.library.map.enums.MapType;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapHelperTest {

    /**
     * Builds a resumed activity whose GPS and network providers are both on or both off as `on`
     * says. Its active network always reports Wi-Fi transport, so a connectivity check sees a
     * network in every test and only the provider switch varies.
     */
    private AppCompatActivity startWithLocation(boolean on) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        return activity;
    }

    /**
     * Polls at most 300 rounds, each draining the main looper and then sleeping 10 ms, so it waits
     * about 3 s of wall time at most. It returns as soon as results holds anything and never fails
     * by itself; if nothing arrived, the caller's get(0) throws.
     */
    private static void await(List<?> results) throws InterruptedException {
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aLocationFromTheProviderReachesTheListenerAndTheBus() throws Exception {
        AppCompatActivity activity = startWithLocation(true);
        List<MapLocation> results = new ArrayList<>();
        List<MapLocation> shared = new ArrayList<>();
        // The activity is the lifecycle owner, and setup() has resumed it, so bus posts reach the
        // observer right away instead of being held back.
        LiveEventBus.get(MapHelper.getEventKey(), MapLocation.class).observe(activity, shared::add);
        MapHelper.requestLocation(activity, MapType.TC_TYPE, results::add);
        // the provider answers on the bus, as TCMapAPI and GDMapAPI do
        LiveEventBus.get(MapAPI.KEY_LOCATION_RESULT).post(new MapLocation(113.26, 23.13, "广州市"));
        // The listener is called from work posted to the main looper, so await has to drain the
        // looper for anything to reach results.
        await(results);

        assertEquals("广州市", results.get(0).cityName);
        assertEquals(113.26, results.get(0).longitude, 1e-9);
        assertNull(results.get(0).err);
        // The same location must reach both the direct listener and the shared bus key; the
        // comparison uses MapLocation's equals.
        assertEquals(results.get(0), shared.get(0));
    }

    @Test
    public void askingTwiceHandsTheLocationOnOnce() throws Exception {
        AppCompatActivity activity = startWithLocation(true);
        List<MapLocation> results = new ArrayList<>();
        List<MapLocation> shared = new ArrayList<>();
        LiveEventBus.get(MapHelper.getEventKey(), MapLocation.class).observe(activity, shared::add);
        // Two requests are pending before the single answer is posted, and the counts below
        // require one delivery each, so a repeated request must not add a second delivery.
        MapHelper.requestLocation(activity, MapType.TC_TYPE, results::add);
        MapHelper.requestLocation(activity, MapType.TC_TYPE, results::add);
        LiveEventBus.get(MapAPI.KEY_LOCATION_RESULT).post(new MapLocation(113.26, 23.13, "广州市"));
        await(results);

        assertEquals(1, results.size());
        assertEquals(1, shared.size());
    }

    @Test
    public void noFixOrNoLocationServiceGivesTheDefaultCity() throws Exception {
        AppCompatActivity activity = startWithLocation(true);
        List<MapLocation> results = new ArrayList<>();
        // Nothing is posted here, so await keeps polling until MapHelper gives up by itself and
        // hands over the default location.
        MapHelper.requestLocation(activity, MapType.TC_TYPE, results::add);
        await(results);
        assertEquals(1, results.size());
        assertTrue(results.get(0).err.startsWith("MapError"));
        assertEquals(MapHelper.DEF_NAME, results.get(0).cityName);
        assertEquals(MapHelper.DEF_LATITUDE, results.get(0).latitude, 1e-9);

        List<MapLocation> off = new ArrayList<>();
        // With both providers off, the assertions run straight after the call without await, so
        // this path answers synchronously, and it leaves err null, unlike the timeout path.
        MapHelper.requestLocation(startWithLocation(false), MapType.GD_TYPE, off::add);
        assertEquals(1, off.size());
        assertEquals(MapHelper.DEF_LONGITUDE, off.get(0).longitude, 1e-9);
        assertNull(off.get(0).err);
    }

    @Test
    public void theAMapProviderHandsOnAGpsFix() throws Exception {
        AppCompatActivity activity = startWithLocation(true);
        // The GD_TYPE path goes through AMap's SDK, which reads the device location, so the
        // location and phone-state permissions are granted before the request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        List<MapLocation> results = new ArrayList<>();
        MapHelper.requestLocation(activity, MapType.GD_TYPE, results::add);
        // Provider, accuracy, wall time and elapsed-realtime nanos are all set so that the
        // Location is complete in the sense of Location.isComplete.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // the SDK starts on a worker thread: the device reports its fix until the SDK has taken one
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            shadowOf(lm).simulateLocation(fix);
            // Each round advances the main looper by 50 ms and sleeps 20 ms, so the SDK's worker
            // thread and its posted callbacks both get time to run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        // AMap's SDK hands on the fix in its own map coordinates, a few hundred metres off the GPS one.
        assertNull(results.get(0).err);
        // The 0.01 degree tolerance, about a kilometre, absorbs the SDK's coordinate shift
        // described above while still ruling out the default location.
        assertEquals(113.26, results.get(0).longitude, 0.01);
        assertEquals(23.13, results.get(0).latitude, 0.01);
        // A city name other than DEF_NAME shows that this result came from the SDK and not from
        // the fallback.
        assertNotEquals(MapHelper.DEF_NAME, results.get(0).cityName);
    }
}
