/*
 * Read-only holder for one order line: name, image path, price, unit, number and total.
 */
package com.prilalor.convenientlife.bean;

import java.io.Serializable;

/**
 * 服务订单中的一项 (detailList)
 */
public class OrderInfoEntity implements Serializable {

    private String name;
    private String attachmentPath;
    private double price;
    private String unit;
    private int number;
    /**
     * Stored as given, not computed here from price and number, so it need not equal their
     * product.
     */
    private double total;

    public String getName() {
        return name;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public double getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public int getNumber() {
        return number;
    }

    public double getTotal() {
        return total;
    }
}
