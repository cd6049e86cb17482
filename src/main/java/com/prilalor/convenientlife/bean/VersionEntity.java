/*
 * Carries the server's version info: two version numbers, a description and a link. Only the link
 * can be replaced after the object is built; the other three are read-only from here.
 */
package com.prilalor.convenientlife.bean;

/**
 * 版本信息 (versionConfig)
 */
public class VersionEntity {

    private String digitalVersionNo;
    private String identifyVersionNo;
    private String description;
    private String linkUrl;

    public String getDigitalVersionNo() {
        return digitalVersionNo;
    }

    public String getIdentifyVersionNo() {
        return identifyVersionNo;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
