// Plain stand-in for the Tencent location SDK (com.tencent.map.geolocation; the served AAR cannot be loaded
// under Robolectric: its TencentLocationManager fails bytecode verification there). It answers a request with
// one fix from the platform LocationManager (last known GPS or network location) and its city from the
// platform Geocoder, or with ERROR_NETWORK when the device has no fix.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    int STATUS_UNKNOWN = -1;
    int STATUS_DISABLED = 0;
    int STATUS_ENABLED = 1;
    int STATUS_DENIED = 2;
    int STATUS_GPS_AVAILABLE = 3;
    int STATUS_GPS_UNAVAILABLE = 4;
    int STATUS_LOCATION_SWITCH_OFF = 5;

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
