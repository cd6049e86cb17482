/*
 * Holds one service order in full: id and number, state and amount, visit time, address,
 * recipient, staff and a rank flag, plus the order's line items. Only state and rankFlag have
 * setters, so those two can change after loading while the rest stays as received.
 */
package com.prilalor.convenientlife.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 服务订单详情 (orderDetail)
 */
public class OrderDetailEntity implements Serializable {

    private long id;
    private String orderNo;
    private String name;
    /**
     * A boxed Integer, so it can be null; unboxing it into an int, as in a switch or comparison,
     * throws NullPointerException when it is.
     */
    private Integer state;
    private double amount;
    private String comeTime;
    private String address;
    private String receiveMan;
    private String receivePhone;
    private String remark;
    private String staffName;
    private String staffPhone;
    private String rankFlag;
    /**
     * Serializing the order also serializes these items, which OrderInfoEntity supports.
     */
    private List<OrderInfoEntity> detailList;

    public long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getName() {
        return name;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public double getAmount() {
        return amount;
    }

    public String getComeTime() {
        return comeTime;
    }

    public String getAddress() {
        return address;
    }

    public String getReceiveMan() {
        return receiveMan;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public String getRemark() {
        return remark;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffPhone() {
        return staffPhone;
    }

    public String getRankFlag() {
        return rankFlag;
    }

    public void setRankFlag(String rankFlag) {
        this.rankFlag = rankFlag;
    }

    public List<OrderInfoEntity> getDetailList() {
        return detailList;
    }
}
