/*
 * Read-only holder for one push message payload: eleven String fields covering message type, issue
 * and goods details, content, links and a share title.
 */
package com.prilalor.convenientlife.bean;

/**
 * 推送消息 (JPush extras, msgType 5)
 */
public class PushBKEntity {

    /**
     * Every field here is a String, so a caller that needs msgType or any other value as a number
     * must parse it and handle null or bad text itself.
     */
    private String msgType;
    private String issueId;
    private String issueNo;
    private String goodsName;
    private String contentModel;
    private String coinCount;
    private String iconUrl;
    private String text;
    private String viewUrl;
    private String shareUrl;
    private String sTitle;

    public String getMsgType() {
        return msgType;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getContentModel() {
        return contentModel;
    }

    public String getCoinCount() {
        return coinCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getText() {
        return text;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getsTitle() {
        return sTitle;
    }
}
