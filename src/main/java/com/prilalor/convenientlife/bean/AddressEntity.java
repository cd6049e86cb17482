/*
 * Holds one service address: an id, names, three region ids, address text, recipient details and a
 * default flag. Every field except name and address has a setter, so callers can fill or edit an
 * instance in place, while those two can only be read.
 */
package com.prilalor.convenientlife.bean;

/**
 * 服务地址 (customer/queryCustomerAddressList, addressList)
 */
public class AddressEntity {

    /**
     * A primitive long, so an address with no id reads as 0 rather than null.
     */
    private long id;
    private String name;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String address;
    private String detailAddress;
    private String receiveMan;
    private String receivePhone;
    /**
     * Kept as a String that this class never interprets, so any comparison against a flag value
     * happens in the caller.
     */
    private String defaultFlag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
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

    public String getAddress() {
        return address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getReceiveMan() {
        return receiveMan;
    }

    public void setReceiveMan(String receiveMan) {
        this.receiveMan = receiveMan;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
