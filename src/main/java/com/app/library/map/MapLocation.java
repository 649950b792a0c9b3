/*
 * Mutable location result: coordinates and city on success, or only an err message, leaving
 * coordinates at 0.0 and cityName null.
 */
package com.app.library.map;

public class MapLocation {
    public double longitude;
    public double latitude;
    public String cityName;
    public String err;

    public MapLocation(double longitude, double latitude, String cityName) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityName = cityName;
    }

    public MapLocation(String err) {
        this.err = err;
    }
}
