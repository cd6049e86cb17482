/*
 * Full-area loading indicator: inflates the common loading layout, spins ivLoading while shown,
 * and paints its own background from the theme's bgColorValue attribute. setLLoadingBackground
 * restyles only the inner lyLoading box.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilalor.lib.R;

/**
 * 自定义数据加载等待控件
 */
public class LoadingLinearLayout extends LinearLayout {

    private Context mContext;

    private Animation mRotateAnim;
    private ImageView ivLoading;
    private LinearLayout lyLoading;

    public LoadingLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public LoadingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(com.prilalor.lib.R.layout.comm_loading, this, true);

        ivLoading = (ImageView) findViewById(com.prilalor.lib.R.id.ivLoading);
        lyLoading = (LinearLayout) findViewById(com.prilalor.lib.R.id.lyLoading);

        mRotateAnim = AnimationUtils.loadAnimation(context, com.prilalor.lib.R.anim.loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mRotateAnim.setInterpolator(lin);

        TypedValue typedValue = new TypedValue();
        // The theme must define bgColorValue as a reference to a color resource. Otherwise
        // resourceId is 0, and getColor then throws Resources.NotFoundException.
        context.getTheme().resolveAttribute(com.prilalor.lib.R.attr.bgColorValue, typedValue, true);
        this.setBackgroundColor(getResources().getColor(typedValue.resourceId));
    }


    public void show() {
        this.setVisibility(View.VISIBLE);

        // Clearing first drops any earlier rotation, so calling show again restarts the spin.
        ivLoading.clearAnimation();
        ivLoading.setAnimation(mRotateAnim);
    }

    public void hide() {
        this.setVisibility(View.GONE);
        // Clearing stops the rotation while the view is gone.
        ivLoading.clearAnimation();
    }

    public void setLLoadingBackground(int i) {
        // Takes a drawable resource ID for the inner box; the outer themed background is
        // unchanged.
        lyLoading.setBackgroundResource(i);
    }

}
