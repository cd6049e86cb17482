/*
 * Holds a saved position: longitude, latitude and district, set only through the constructor.
 */
package com.prilalor.convenientlife.bean;

/**
 * 保存的定位 (AddressUtils.saveLocation)
 */
public class LocationMessageEntity {

    private double lng;
    private double lat;
    private String district;

    public LocationMessageEntity() {
    }

    /**
     * Takes lng before lat, the reverse of LocationEntity's constructor; both are double, so
     * swapped arguments still compile.
     */
    public LocationMessageEntity(double lng, double lat, String district) {
        this.lng = lng;
        this.lat = lat;
        this.district = district;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public String getDistrict() {
        return district;
    }
}
