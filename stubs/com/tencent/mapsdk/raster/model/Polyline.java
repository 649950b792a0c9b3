// Plain stand-in for the Tencent raster map SDK (a map renderer, not served by Maven Central): a line kept by its map until removed.
package com.tencent.mapsdk.raster.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> owner;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void remove() {
        owner.remove(this);
    }
}
