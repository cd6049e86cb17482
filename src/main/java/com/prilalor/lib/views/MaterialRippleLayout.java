/*
 * FrameLayout that draws a translucent ripple over its children as its foreground.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 点击时显示水波纹的容器 (设置点击监听后才可点击, 否则点击交给所在列表的条目)
 */
public class MaterialRippleLayout extends FrameLayout {

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The white ColorDrawable is the mask, so the 0x33000000 ripple fills the whole bounds. It
        // shows when the layout is pressed.
        setForeground(new RippleDrawable(ColorStateList.valueOf(0x33000000), null, new ColorDrawable(0xFFFFFFFF)));
    }
}
