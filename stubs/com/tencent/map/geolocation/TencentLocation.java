// Plain stand-in for the Tencent location SDK (com.tencent.map.geolocation; the served AAR cannot be loaded
// under Robolectric: its TencentLocationManager fails bytecode verification there). It answers a request with
// one fix from the platform LocationManager (last known GPS or network location) and its city from the
// platform Geocoder, or with ERROR_NETWORK when the device has no fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;
    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();

    String getCity();
}
