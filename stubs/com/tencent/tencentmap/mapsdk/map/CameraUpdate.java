// Plain stand-in for the Tencent raster map SDK (a map renderer, not served by Maven Central): a camera move: a centre, or a box to fit.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng center;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng center, LatLngBounds bounds, int padding) {
        this.center = center;
        this.bounds = bounds;
        this.padding = padding;
    }
}
