/*
 * Plain serializable record of one chosen district kept as local history: its ids, names, distance
 * text and a long timestamp, each read and written through a getter and setter pair, except
 * distance, which has only a getter.
 */
package com.prilalor.convenientlife.ui.widget.address;

import java.io.Serializable;

/**
 * 选择过的小区 (历史地址, 存于本地)
 */
public class DistrictInfoEntity implements Serializable {

    private int id;
    private String name;
    private String cityId;
    private String areaId;
    private String cityAreaName;
    private String distance;
    /**
     * Nothing in this class fills it, so it stays 0 until setDateTime is called.
     */
    private long dateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCityAreaName() {
        return cityAreaName;
    }

    public void setCityAreaName(String cityAreaName) {
        this.cityAreaName = cityAreaName;
    }

    public String getDistance() {
        return distance;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }
}
