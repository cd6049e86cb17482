/*
 * Read-only holder for one bottom navigation item: a name, two image strings and an int display
 * value that reads 0 when unset.
 */
package com.prilalor.convenientlife.bean;

/**
 * 底部导航项 (appBottomList)
 */
public class AppBottomEntity {

    private String name;
    private String defaultImg;
    private String chckedImg;
    private int display;

    public String getName() {
        return name;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public String getChckedImg() {
        return chckedImg;
    }

    public int getDisplay() {
        return display;
    }
}
