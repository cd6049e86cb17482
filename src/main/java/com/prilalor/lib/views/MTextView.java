/*
 * TextView whose setMText only forwards to setText.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 资讯列表的简介文字控件 (多行图文简介)
 */
public class MTextView extends TextView {

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(String text) {
        setText(text);
    }
}
