/*
 * Read-only holder for one activity entry: four String fields, each exposed only by a getter and
 * null until something fills it.
 */
package com.prilalor.convenientlife.bean;

/**
 * 城市活动 (homePage/findActivityBycity, activityList)
 */
public class ActivityEntity {

    private String attachmentPath;
    private String content;
    private String linkUrl;
    private String title;

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }
}
