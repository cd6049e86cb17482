/*
 * Measures the list at the full height of all its rows, so inside a ScrollView every row shows and
 * the outer view does the scrolling.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView: 放在ScrollView中时显示全部行
 */
public class VNoScrollListView extends ListView {

    public VNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits in the 30 size bits a MeasureSpec keeps beside its mode, and AT_MOST
        // lets the list take as much of it as its rows need.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
