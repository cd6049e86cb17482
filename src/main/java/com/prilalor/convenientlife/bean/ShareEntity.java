/*
 * Holds share content: title, description and url, which can only be read, and iconUrl, the one
 * field that can be replaced after loading.
 */
package com.prilalor.convenientlife.bean;

import java.io.Serializable;

/**
 * 分享内容 (pageConfig)
 */
public class ShareEntity implements Serializable {

    private String title;
    private String description;
    private String url;
    private String iconUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
