/*
 * LitePal table row holding one longitude and latitude pair. Saving and querying come from
 * DataSupport; this class adds only the two columns and their accessors.
 */
package com.zentanor.chaoshopping.litepalmodel;

import org.litepal.crud.DataSupport;

/**
 * 定位得到的经纬度，只保存一行
 */

public class LocationModels extends DataSupport {
    /**
     * Primitive doubles, so an unset value reads as 0.0.
     */
    private double longitude;
    private double latitude;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
