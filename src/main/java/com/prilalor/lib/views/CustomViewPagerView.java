/*
 * ViewPager with only the constructor used when inflating from XML; it adds no behaviour.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面切换控件 (订单、首页的分页)
 */
public class CustomViewPagerView extends ViewPager {

    public CustomViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
