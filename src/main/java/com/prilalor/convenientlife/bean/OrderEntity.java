/*
 * Holds one open order summary: id, name, a changeable state, amount, an expiry time kept as a
 * String, and line items.
 */
package com.prilalor.convenientlife.bean;

import java.util.List;

/**
 * 未完成服务订单 (orderList)
 */
public class OrderEntity {

    private long id;
    private String name;
    /**
     * Unlike OrderDetailEntity's Integer, this is a primitive, so a missing state reads as 0.
     */
    private int state;
    private double amount;
    private String expiredTime;
    private List<OrderInfoEntity> detailList;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public String getExpiredTime() {
        return expiredTime;
    }

    public List<OrderInfoEntity> getDetailList() {
        return detailList;
    }
}
