// Plain stand-in for the Tencent raster map SDK (a map renderer, not served by Maven Central): a marker or texture image (the resource id or view it came from).
package com.tencent.mapsdk.raster.model;

public final class BitmapDescriptor {
    private final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
