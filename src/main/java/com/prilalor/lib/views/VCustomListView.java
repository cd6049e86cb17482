/*
 * Plain ListView subclass with no added behavior; it only provides the XML constructor.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表控件 (地址选择、地址搜索页用)
 */
public class VCustomListView extends ListView {

    public VCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
