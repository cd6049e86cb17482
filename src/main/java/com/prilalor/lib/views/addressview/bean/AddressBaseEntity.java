/*
 * Plain holder for the id and name shared by provinces and cities; both stay null until set.
 */
package com.prilalor.lib.views.addressview.bean;

/**
 * 地区 (省、市) 的公共字段
 */
public class AddressBaseEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
