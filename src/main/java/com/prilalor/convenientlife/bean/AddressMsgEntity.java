/*
 * Holds one place result: a name, city, district and a nested LocationEntity, each readable and
 * settable.
 */
package com.prilalor.convenientlife.bean;

import java.io.Serializable;

/**
 * 地址搜索结果 (place suggestion: name, city, district, location)
 */
public class AddressMsgEntity implements Serializable {

    private String name;
    private String city;
    private String district;
    /**
     * Serializing this object also serializes location, which works because LocationEntity is
     * Serializable too; null is allowed and stays null.
     */
    private LocationEntity location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }
}
