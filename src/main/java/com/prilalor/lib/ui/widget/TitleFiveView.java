/*
 * Title bar with two centre tabs. It inflates comm_title_five into itself and fills both TextViews
 * from the TitleFive XML attributes. Its background is painted from the colour the theme's
 * themeTitleBg points to. One listener serves both tabs, and callers reach the TextViews through
 * the getters.
 */
package com.prilalor.lib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.lib.R;

/**
 * <strong>title布局类型5</strong><br>
 * 中间两个页签textview，选中的页签由调用方 setSelected
 */
public class TitleFiveView extends RelativeLayout {

    private TextView tvCenterOne, tvCenterTwo;

    public TitleFiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout, and
        // the findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.comm_title_five, this, true);
        tvCenterOne = (TextView) findViewById(R.id.tv_center_one);
        tvCenterTwo = (TextView) findViewById(R.id.tv_center_two);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TitleFive);
        tvCenterOne.setText(arr.getString(R.styleable.TitleFive_centerFiveTextOne));
        tvCenterTwo.setText(arr.getString(R.styleable.TitleFive_centerFiveTextTwo));
        arr.recycle();
        TypedValue ty = new TypedValue();
        // Precondition: the theme attribute must point to a colour resource, because ty.resourceId
        // is the value looked up.
        context.getTheme().resolveAttribute(R.attr.themeTitleBg, ty, true);
        setBackgroundColor(context.getResources().getColor(ty.resourceId));
    }

    /**
     * Both tabs share one listener, so the listener must tell them apart by view id.
     */
    public void setmOnClickListener(OnClickListener onClickListener) {
        tvCenterOne.setOnClickListener(onClickListener);
        tvCenterTwo.setOnClickListener(onClickListener);
    }

    public TextView getTvCenterOne() {
        return tvCenterOne;
    }

    public TextView getTvCenterTwo() {
        return tvCenterTwo;
    }
}
