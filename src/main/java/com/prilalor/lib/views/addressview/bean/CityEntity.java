/*
 * Adds to the shared id and name the parent province's id and the district list read by the
 * address dialog; both stay null until set.
 */
package com.prilalor.lib.views.addressview.bean;

import java.util.List;

/**
 * 市, pid 为所属省的 id
 */
public class CityEntity extends AddressBaseEntity {

    private String pid;
    private List<DistrictEntity> districtList;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<DistrictEntity> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictEntity> districtList) {
        this.districtList = districtList;
    }
}
