/*
 * Immutable longitude and latitude pair, set once in the constructor and exposed only through
 * getters.
 */
package com.zentanor.chaoshopping.javatojson;

/**
 * 经纬度转为Json
 */

public class LocationToJson {
    private double Longitude;
    private double Latitude;

    /**
     * The argument order is longitude then latitude; swapping them stores a wrong position without
     * any error.
     */
    public LocationToJson(double longitude, double latitude) {
        Longitude = longitude;
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getLatitude() {
        return Latitude;
    }
}
