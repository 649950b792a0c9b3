// Plain stand-in for the Tencent raster map SDK (a map renderer, not served by Maven Central): makes marker images.
package com.tencent.mapsdk.raster.model;

import android.view.View;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(null);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
