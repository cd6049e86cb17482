/*
 * Holds a category or service item as a tree: childList holds entries of this same type, so a
 * category and its items share one shape.
 */
package com.prilalor.convenientlife.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 服务分类及服务项 (categoryList)
 */
public class CategoryEntity implements Serializable {

    private long id;
    private String name;
    private String attachmentPath;
    private String description;
    private double price;
    private String unit;
    /**
     * number and showDetail are the only fields with setters, so they carry changing state while
     * the rest stays as received.
     */
    private int number;
    private boolean showDetail;
    /**
     * May be null as well as empty; Java serialization also needs the runtime List to be
     * serializable.
     */
    private List<CategoryEntity> childList;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public String getDescription() {
        return description;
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

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public List<CategoryEntity> getChildList() {
        return childList;
    }
}
