/*
 * A district holds its id as areaId plus a name; it does not extend the shared base and keeps no
 * parent id.
 */
package com.prilalor.lib.views.addressview.bean;

/**
 * 区 (县)
 */
public class DistrictEntity {

    private String areaId;
    private String name;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
