/*
 * Public-field holder of one banner's image URL and title.
 */
package com.prilalor.lib.bean;

/**
 * 轮播图的一项
 */
public class BannerItem {
    public String imgUrl;
    public String title;
}
