/*
 * Holds one goods order: id, number, state, money amounts, goods count, times, delivery note, shop
 * and contact phones, address and remark, plus its goods lines. state is the only field with a
 * setter, so it can change after loading while every other value stays as received.
 */
package com.prilalor.convenientlife.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商超订单 (orderList, orderDetail)
 */
public class StoreOrderEntity implements Serializable {

    private long id;
    private String orderNo;
    private int state;
    private double amount;
    /**
     * amount, couponMoney, distributionAmount and freeAmount are stored separately as doubles;
     * this class derives none of them from the others.
     */
    private double couponMoney;
    private double distributionAmount;
    private double freeAmount;
    private int goodsTotal;
    private String comeTime;
    /**
     * comeTime and expiredTime stay Strings, so parsing or comparing them is left to the caller.
     */
    private String expiredTime;
    private String sendDescription;
    private String shopPhone;
    private String contacts;
    private String contactPhone;
    private String address;
    private String addressDetail;
    private String remark;
    /**
     * Serializing the order carries these lines along, which works because StoreOrderDetailEntity
     * is Serializable; the list may be null.
     */
    private List<StoreOrderDetailEntity> detailList;

    public long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getAmount() {
        return amount;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    public double getDistributionAmount() {
        return distributionAmount;
    }

    public double getFreeAmount() {
        return freeAmount;
    }

    public int getGoodsTotal() {
        return goodsTotal;
    }

    public String getComeTime() {
        return comeTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getSendDescription() {
        return sendDescription;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public String getContacts() {
        return contacts;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getRemark() {
        return remark;
    }

    public List<StoreOrderDetailEntity> getDetailList() {
        return detailList;
    }
}
