/*
 * Inflates a three-text title bar, sets each text from XML attributes, and colors the background
 * with the color resource the theme's themeTitleBg points to. The left and right texts are the
 * clickable ends; the center text can be reached through its getter to change it.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.lib.R;

/**
 * <strong>title布局类型4</strong><br>
 * 左边返回textview，中间textview，右边textview
 */
public class TitleFourView extends RelativeLayout {

    private TextView tvLeft;
    private TextView tvCenter;
    private TextView tvRight;

    public TitleFourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.comm_title_four, this, true);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvRight = (TextView) findViewById(R.id.tv_right);
        // Attributes missing from the XML come back null, which leaves that text empty.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TitleFour);
        tvLeft.setText(arr.getString(R.styleable.TitleFour_leftFourText));
        tvCenter.setText(arr.getString(R.styleable.TitleFour_centerFourText));
        tvRight.setText(arr.getString(R.styleable.TitleFour_rightFourText));
        // Recycled after the three strings are read; the array must not be used after this.
        arr.recycle();
        TypedValue ty = new TypedValue();
        // The theme must define themeTitleBg as a color resource reference, because the resolved
        // resource id is passed to getColor.
        context.getTheme().resolveAttribute(R.attr.themeTitleBg, ty, true);
        setBackgroundColor(context.getResources().getColor(ty.resourceId));
    }

    /**
     * 左、右两边共用一个监听，接收方按 id 区分
     */
    public void setmOnClickListener(OnClickListener onClickListener) {
        // The center text gets no listener; setting a new listener replaces it on both ends.
        tvLeft.setOnClickListener(onClickListener);
        tvRight.setOnClickListener(onClickListener);
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvCenter() {
        return tvCenter;
    }

    public TextView getTvRight() {
        return tvRight;
    }
}
