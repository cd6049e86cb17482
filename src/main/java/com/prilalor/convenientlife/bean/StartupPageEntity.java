/*
 * Read-only holder for a startup page entry: a title and a link, both null until filled.
 */
package com.prilalor.convenientlife.bean;

/**
 * 启动页 (v5/homePage/queryStartupPage)
 */
public class StartupPageEntity {

    private String title;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
