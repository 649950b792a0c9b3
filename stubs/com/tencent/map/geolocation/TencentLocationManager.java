// Plain stand-in for the Tencent location SDK (com.tencent.map.geolocation; the served AAR cannot be loaded
// under Robolectric: its TencentLocationManager fails bytecode verification there). It answers a request with
// one fix from the platform LocationManager (last known GPS or network location) and its city from the
// platform Geocoder, or with ERROR_NETWORK when the device has no fix.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TencentLocationManager {
    private static TencentLocationManager instance;
    private Context context;
    private final List<TencentLocationListener> listeners = new CopyOnWriteArrayList<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager();
        instance.context = context.getApplicationContext();
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return requestLocationUpdates(request, listener, Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    /** Answers once, on the given looper, unless the listener is removed first. */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        // Each request adds the listener again, and it stays after its answer. The interval and
        // level are never read, and onStatusUpdate is never called, unlike the Tencent SDK, which
        // keeps reporting at the interval until removeUpdates.
        listeners.add(listener);
        final Handler handler = new Handler(looper);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Location fix = lastFix(request.isAllowGPS());
                final String city = fix == null ? null : city(fix);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!listeners.contains(listener)) return;
                        if (fix == null) {
                            listener.onLocationChanged(null, TencentLocation.ERROR_NETWORK, "no location fix");
                        } else {
                            listener.onLocationChanged(new Fix(fix, city), TencentLocation.ERROR_OK, "OK");
                        }
                    }
                });
            }
        }).start();
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    private Location lastFix(boolean allowGPS) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        try {
            Location gps = allowGPS ? lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            return gps != null ? gps : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private String city(Location fix) {
        try {
            List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return list == null || list.isEmpty() ? null : list.get(0).getLocality();
        } catch (Exception e) {
            return null;
        }
    }

    private static final class Fix implements TencentLocation {
        private final Location location;
        private final String city;

        Fix(Location location, String city) {
            this.location = location;
            this.city = city;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public String getCity() {
            return city;
        }
    }
}
