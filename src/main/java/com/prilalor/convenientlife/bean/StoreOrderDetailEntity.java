/*
 * Holds one goods line of an order: name, image, standard, unit cost, line cost and count, each
 * with a getter and setter.
 */
package com.prilalor.convenientlife.bean;

import java.io.Serializable;

/**
 * 商超订单中的商品 (detailList)
 */
public class StoreOrderDetailEntity implements Serializable {

    private String name;
    private String attachmentPath;
    private String standard;
    private double costPrice;
    /**
     * costTotal is its own field, and setCostPrice and setNumber leave it unchanged, so a caller
     * that edits either must set costTotal as well to keep them in step, for example 3 items at
     * 2.5 giving 7.5.
     */
    private double costTotal;
    private int number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public double getCostTotal() {
        return costTotal;
    }

    public void setCostTotal(double costTotal) {
        this.costTotal = costTotal;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
