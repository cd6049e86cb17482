/*
 * Read-only holder for one delivery address: a boxed id, recipient name and phone, the address
 * split into prefix, middle and suffix, and coordinates.
 */
package com.prilalor.convenientlife.bean;

import java.io.Serializable;

/**
 * 收货地址 (v5 customerAddress)
 */
public class ShangAddressEntity implements Serializable {

    /**
     * Integer rather than int, so it can be null and must be checked before unboxing; lng and lat
     * below read 0.0 when unset.
     */
    private Integer id;
    private String receiveMan;
    private String receivePhone;
    private String addressPrefix;
    private String addressMiddle;
    private String addressSuffix;
    private double lng;
    private double lat;

    public Integer getId() {
        return id;
    }

    public String getReceiveMan() {
        return receiveMan;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public String getAddressPrefix() {
        return addressPrefix;
    }

    public String getAddressMiddle() {
        return addressMiddle;
    }

    public String getAddressSuffix() {
        return addressSuffix;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
