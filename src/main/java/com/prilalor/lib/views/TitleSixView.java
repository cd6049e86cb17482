/*
 * A title bar that inflates its own layout into itself and configures two side images and three
 * center texts from XML attributes. Each constructor runs initView, which reads the TitleSix
 * styleable, makes a child visible only when its attribute is set, recycles the array, and then
 * paints the bar with the theme's themeTitleBg color. Callers reach the children through the
 * getters, or give all five of them one click listener.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.lib.R;
import com.prilalor.lib.utils.StringUtils;

/**
 * Description：左右两个imagview，中间三个textview，其他为relativeLayout<br>
 */
public class TitleSixView extends RelativeLayout {

    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvCenterOne, tvCenterTwo, tvCenterThree;

    public TitleSixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TitleSixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Passing this with attachToRoot true makes the inflated children part of this view, which
        // is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.comm_title_six, this, true);
        ivLeft = (ImageView) findViewById(R.id.tv_left);
        tvCenterOne = (TextView) findViewById(R.id.tv_center_one);
        tvCenterTwo = (TextView) findViewById(R.id.tv_center_two);
        tvCenterThree = (TextView) findViewById(R.id.tv_center_three);
        ivRight = (ImageView) findViewById(R.id.tv_right);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TitleSix);
        Drawable leftBg = arr.getDrawable(R.styleable.TitleSix_leftSixBg);
        // getDrawable returns null when the attribute is absent, so an unset side keeps the
        // layout's own image, background and visibility. Only a side that has an image gets the
        // nav_bg_selector background.
        if (leftBg != null) {
            ivLeft.setImageDrawable(leftBg);
            ivLeft.setBackgroundResource(R.drawable.nav_bg_selector);
            ivLeft.setVisibility(VISIBLE);
        }
        Drawable rightBg = arr.getDrawable(R.styleable.TitleSix_rightSixBg);
        if (rightBg != null) {
            ivRight.setImageDrawable(rightBg);
            ivRight.setBackgroundResource(R.drawable.nav_bg_selector);
            ivRight.setVisibility(VISIBLE);
        }
        String centerTitleOne = arr.getString(R.styleable.TitleSix_centerTitleTextSixOne);
        if (StringUtils.isNotEmpty(centerTitleOne)) {
            tvCenterOne.setText(centerTitleOne);
            tvCenterOne.setVisibility(VISIBLE);
        }
        String centerTitleTwo = arr.getString(R.styleable.TitleSix_centerTitleTextSixTwo);
        if (StringUtils.isNotEmpty(centerTitleTwo)) {
            tvCenterTwo.setText(centerTitleTwo);
            tvCenterTwo.setVisibility(VISIBLE);
        }
        String centerTitleThree = arr.getString(R.styleable.TitleSix_centerTitleTextSixThree);
        if (StringUtils.isNotEmpty(centerTitleThree)) {
            tvCenterThree.setText(centerTitleThree);
            tvCenterThree.setVisibility(VISIBLE);
        }
        // Recycling must follow the last read from arr, because any read after it is invalid.
        arr.recycle();

        TypedValue ty = new TypedValue();
        // With resolveRefs true, the attribute is followed to its final resource, and that id is
        // then loaded as a color. If the theme leaves themeTitleBg unset, resourceId stays 0 and
        // getColor throws Resources.NotFoundException.
        context.getTheme().resolveAttribute(R.attr.themeTitleBg, ty, true);
        setBackgroundColor(context.getResources().getColor(ty.resourceId));
    }

    /**
     * One listener serves all five children, so it has to tell them apart by the view it receives,
     * for example by comparing v.getId().
     */
    public void setmOnClickListener(OnClickListener onClickListener) {
        ivRight.setOnClickListener(onClickListener);
        ivLeft.setOnClickListener(onClickListener);
        tvCenterOne.setOnClickListener(onClickListener);
        tvCenterTwo.setOnClickListener(onClickListener);
        tvCenterThree.setOnClickListener(onClickListener);
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public TextView getTvCenterOne() {
        return tvCenterOne;
    }

    public TextView getTvCenterTwo() {
        return tvCenterTwo;
    }

    public TextView getTvCenterThree() {
        return tvCenterThree;
    }
}
