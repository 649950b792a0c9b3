/*
 * Callback receiving the MapLocation for a finished request, real or default.
 */
package com.app.library.map;

public interface MapListener {
    void onResult(MapLocation mapLocation);
}
