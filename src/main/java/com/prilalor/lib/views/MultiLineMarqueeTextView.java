/*
 * TextView fixed to a single line that scrolls overflowing text as an endless marquee.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯公告: 文字在一行中循环滚动
 */
public class MultiLineMarqueeTextView extends TextView {

    public MultiLineMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
        // A marquee runs only while the view is selected, so this starts it without focus.
        setSelected(true);
    }
}
