/*
 * Immutable pair of resource ids: a string for the label and a drawable for the icon.
 */
package com.prilalor.lib.views.share;

/**
 * 分享/登录平台的一项: 名称 (字符串资源) 和图标 (图片资源)
 */
public class ShareItem {

    private final int lbl;
    private final int icon;

    public ShareItem(int lbl, int icon) {
        this.lbl = lbl;
        this.icon = icon;
    }

    public int getLbl() {
        return lbl;
    }

    public int getIcon() {
        return icon;
    }
}
