/*
 * Holds one past order: id, name, shop and staff names, state, amount, visit time and line items,
 * all read-only, plus a selected flag.
 */
package com.prilalor.convenientlife.bean;

import java.util.List;

/**
 * 历史服务订单 (orderList)
 */
public class OrderHistoryEntity {

    private long id;
    private String name;
    private String shopName;
    private String staffName;
    private int state;
    private double amount;
    private String comeTime;
    /**
     * The only field with a setter; it starts false and changes only through setSelected.
     */
    private boolean selected;
    private List<OrderInfoEntity> detailList;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStaffName() {
        return staffName;
    }

    public int getState() {
        return state;
    }

    public double getAmount() {
        return amount;
    }

    public String getComeTime() {
        return comeTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<OrderInfoEntity> getDetailList() {
        return detailList;
    }
}
