/*
 * Loading indicator that inflates the horizontal loading layout into itself and spins its
 * ivLoading image while shown. show and hide pair the visibility change with attaching or clearing
 * the rotation.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.util.AttributeSet;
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
public class LoadingHorizontalLinearLayout extends LinearLayout {

    private Context mContext;

    private Animation mRotateAnim;
    private ImageView ivLoading;
    private LinearLayout lyLoading;

    public LoadingHorizontalLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public LoadingHorizontalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(
                com.prilalor.lib.R.layout.comm_loading_horizontal, this, true);

        ivLoading = (ImageView) findViewById(com.prilalor.lib.R.id.ivLoading);
        lyLoading = (LinearLayout) findViewById(com.prilalor.lib.R.id.lyLoading);

        // Linear interpolation keeps the rotation at a constant speed instead of easing in and out
        // on each turn.
        mRotateAnim = AnimationUtils.loadAnimation(context, com.prilalor.lib.R.anim.loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mRotateAnim.setInterpolator(lin);
    }


    public void show() {
        this.setVisibility(View.VISIBLE);

        // Clearing first drops any earlier rotation, so calling show again restarts the spin from
        // the start.
        ivLoading.clearAnimation();
        ivLoading.setAnimation(mRotateAnim);
    }

    public void hide() {
        this.setVisibility(View.GONE);
        // Clearing stops the rotation while the view is gone.
        ivLoading.clearAnimation();
    }

}
