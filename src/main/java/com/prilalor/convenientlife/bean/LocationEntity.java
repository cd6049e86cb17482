/*
 * Holds one latitude and longitude pair, fixed after construction since there are no setters; the
 * no-argument constructor leaves both at 0.0.
 */
package com.prilalor.convenientlife.bean;

import java.io.Serializable;

/**
 * 经纬度 (place suggestion location)
 */
public class LocationEntity implements Serializable {

    private double lat;
    private double lng;

    public LocationEntity() {
    }

    public LocationEntity(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
