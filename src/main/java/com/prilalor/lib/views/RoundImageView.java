/*
 * Adds no behavior of its own; it only passes the XML constructor on to CircleImageView.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像 (个人中心、个人资料)
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
