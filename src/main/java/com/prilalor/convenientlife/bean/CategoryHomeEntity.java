/*
 * Read-only holder for one home-page category entry: an id, name, image path and an int state that
 * reads 0 when unset.
 */
package com.prilalor.convenientlife.bean;

/**
 * 首页分类入口 (categoryList)
 */
public class CategoryHomeEntity {

    private long id;
    private String name;
    private String attachmentPath;
    private int state;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public int getState() {
        return state;
    }
}
