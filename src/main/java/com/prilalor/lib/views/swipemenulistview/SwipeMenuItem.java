/*
 * Collects a menu item's background, width and title settings and turns them into a centred
 * TextView when the list builds a row.
 */
package com.prilalor.lib.views.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 侧滑菜单的一项: 背景、宽度、文字
 */
public class SwipeMenuItem {

    private final Context context;
    private int background;
    private int width;
    private int title;
    /**
     * Text size in scaled pixels, as TextView.setTextSize(float) takes it; 16 by default.
     */
    private int titleSize = 16;
    /**
     * Defaults to 0, which as a colour is fully transparent, so the title only shows once a colour
     * is set.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /**
     * @param resId 背景的颜色或图片资源
     */
    public void setBackground(int resId) {
        this.background = resId;
    }

    /**
     * Width in pixels for the item's layout params; left at 0, the item takes no width.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(int resId) {
        this.title = resId;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    int getWidth() {
        return width;
    }

    TextView createView() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // A zero resource id means unset, so background and text are applied only when given.
        if (background != 0) {
            tv.setBackgroundResource(background);
        }
        if (title != 0) {
            tv.setText(title);
        }
        tv.setTextSize(titleSize);
        tv.setTextColor(titleColor);
        return tv;
    }
}
