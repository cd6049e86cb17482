/*
 * Read-only holder for one system message: id, type, content and a long sendTime, followed by int
 * link settings, a url and three share strings. Each int reads 0 and each String null when nothing
 * fills it, so callers cannot tell an explicit 0 from a missing value.
 */
package com.prilalor.convenientlife.bean;

/**
 * 系统消息 (messageList)
 */
public class InformationEntity {

    private int id;
    private String type;
    private String content;
    private long sendTime;
    private int linkFlag;
    private int linkType;
    private String url;
    /**
     * Its getter is named gethLinkpage, matching the field name as written.
     */
    private int hLinkpage;
    private int appLinkpage;
    private int shareFlag;
    private String shareTitle;
    private String shareDescription;
    private String shareImgPath;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getLinkFlag() {
        return linkFlag;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getUrl() {
        return url;
    }

    public int gethLinkpage() {
        return hLinkpage;
    }

    public int getAppLinkpage() {
        return appLinkpage;
    }

    public int getShareFlag() {
        return shareFlag;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareImgPath() {
        return shareImgPath;
    }
}
