/*
 * Read-only holder for one banner: image path, title, description and link, each a String that is
 * null until filled.
 */
package com.prilalor.convenientlife.bean;

/**
 * 首页轮播 (bannerList)
 */
public class BannerEntity {

    private String attachmentPath;
    private String title;
    private String description;
    private String linkUrl;

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
