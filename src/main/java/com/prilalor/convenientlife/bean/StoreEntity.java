/*
 * Holds one goods item with name, image path and price; count is the only field with a setter, so
 * it alone can change after loading.
 */
package com.prilalor.convenientlife.bean;

/**
 * 商超商品 (旧购物车)
 */
public class StoreEntity {

    private String name;
    private String attachmentPath;
    private double price;
    private int count;

    public String getName() {
        return name;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
