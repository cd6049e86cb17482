/*
 * Adds two child lists to id and name: childList, which has only a getter here, and cityList,
 * which feeds the address dialog's city wheel.
 */
package com.prilalor.lib.views.addressview.bean;

import java.util.List;

/**
 * 省 (或城市选择页中带下级列表的一级地区)
 */
public class ProvinceEntity extends AddressBaseEntity {

    /** 服务端返回的下级地区 */
    private List<ProvinceEntity> childList;
    /** 本地组装的城市列表 */
    private List<CityEntity> cityList;

    public List<ProvinceEntity> getChildList() {
        return childList;
    }

    public List<CityEntity> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityEntity> cityList) {
        this.cityList = cityList;
    }
}
