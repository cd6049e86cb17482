/*
 * A centered, cancelable loading dialog that shows only a rotating image, with no text. The
 * rotation is loaded once in the constructor and is attached or cleared as the dialog is shown or
 * dismissed.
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

import com.prilalor.lib.R;

public class VCustomLoadingListDialog extends Dialog {

    private Animation mRotateAnim;
    private ImageView ivLoading;

    public VCustomLoadingListDialog(Context context) {
        super(context,R.style.dialog1);
        setContentView(R.layout.v_loading_list_dialog);
        ivLoading = (ImageView) findViewById(R.id.ivLoading);
        mRotateAnim = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // Linear interpolation gives the spinner a constant speed through each turn.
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

    @Override
    public void show() {
        super.show();
        // Clearing first detaches any animation left from an earlier showing, so calling show
        // again sets the rotation fresh.
        ivLoading.clearAnimation();
        ivLoading.setAnimation(mRotateAnim);
    }

    @Override
    public void dismiss() {
        // Stopping the animation before super.dismiss leaves the image idle while the dialog is
        // hidden.
        ivLoading.clearAnimation();
        super.dismiss();
    }

}
