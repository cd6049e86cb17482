/*
 * Read-only holder for one city: an int cityId, 0 when unset, and a name.
 */
package com.prilalor.convenientlife.bean;

/**
 * 开通城市 (homePage/findCity)
 */
public class OpenCityEntity {

    private int cityId;
    private String name;

    public int getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }
}
