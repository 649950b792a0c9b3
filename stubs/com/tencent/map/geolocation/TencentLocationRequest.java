// Plain stand-in for the Tencent location SDK (com.tencent.map.geolocation; the served AAR cannot be loaded
// under Robolectric: its TencentLocationManager fails bytecode verification there). It answers a request with
// one fix from the platform LocationManager (last known GPS or network location) and its city from the
// platform Geocoder, or with ERROR_NETWORK when the device has no fix.
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;
    private long interval = 10000;
    private int requestLevel;
    private boolean allowGPS = true;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    /**
     * The direction and indoor flags are ignored here. TencentLocationManager reads only allowGPS,
     * so interval and requestLevel are kept but never used.
     */
    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoorLocationMode) {
        return this;
    }

    boolean isAllowGPS() {
        return allowGPS;
    }
}
