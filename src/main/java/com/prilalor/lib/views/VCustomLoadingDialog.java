/*
 * A centered, cancelable loading dialog that shows a rotating image above a text. The rotation is
 * loaded once in the constructor and runs only while the dialog is shown: show attaches it and
 * dismiss clears it.
 */
package com.prilalor.lib.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalor.lib.R;

public class VCustomLoadingDialog extends Dialog {

    private Animation mRotateAnim;
    private ImageView ivLoading;
    private TextView tvLoading;

    public VCustomLoadingDialog(Context context) {
        super(context,R.style.dialog1);
        setContentView(R.layout.v_loading_dialog);
        ivLoading = (ImageView) findViewById(R.id.ivLoading);
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        mRotateAnim = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
        // A linear interpolator keeps the rotation speed constant instead of easing in and out on
        // each run.
        LinearInterpolator lin = new LinearInterpolator();
        mRotateAnim.setInterpolator(lin);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }


    /**
     * Takes a string resource id for the loading text.
     */
    public void setLoadText(int loadText)
    {
        tvLoading.setText(loadText);
    }

    @Override
    public void show() {
        super.show();
        // The animation is attached after the window is shown, and dismiss removes it before
        // closing so the image stops animating.
        ivLoading.setAnimation(mRotateAnim);
    }

    @Override
    public void dismiss() {
        ivLoading.clearAnimation();
        super.dismiss();
    }

}
