/*
 * Inflates a title bar layout and fills its center text, right text and right image from XML
 * attributes. It paints its background with the color the theme's themeTitleBg points to. The left
 * image, right image and right text share one click listener through a single setter.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.lib.R;

/**
 * <strong>title布局类型8</strong><br>
 * 左边返回imageview，中间textview，右边一个imageview和一个textview
 */
public class TitleEightView extends RelativeLayout {

    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvRight;

    public TitleEightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.comm_title_eight, this, true);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        // Attributes missing from the XML come back null, which leaves the text empty and the
        // right image cleared.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TitleEight);
        ((TextView) findViewById(R.id.tv_center)).setText(arr.getString(R.styleable.TitleEight_centerEightText));
        tvRight.setText(arr.getString(R.styleable.TitleEight_rightEightText));
        ivRight.setImageDrawable(arr.getDrawable(R.styleable.TitleEight_rightEightBg));
        // Recycled once all three values are read; the array must not be used after this.
        arr.recycle();
        TypedValue ty = new TypedValue();
        // The theme must define themeTitleBg as a color resource reference, because the resolved
        // resource id is passed to getColor.
        context.getTheme().resolveAttribute(R.attr.themeTitleBg, ty, true);
        setBackgroundColor(context.getResources().getColor(ty.resourceId));
    }

    /**
     * 左边、右边图片和右边文字共用一个监听，接收方按 id 区分
     */
    public void setmOnClickListener(OnClickListener onClickListener) {
        ivLeft.setOnClickListener(onClickListener);
        ivRight.setOnClickListener(onClickListener);
        tvRight.setOnClickListener(onClickListener);
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public TextView getTvRight() {
        return tvRight;
    }
}
