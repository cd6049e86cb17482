/*
 * Shows a confirm/cancel dialog whose body text is fixed when it is built. The ok button hands
 * that text to the registered callback's confirm method. Every other click this class receives
 * comes from the cancel button and goes to the callback's cancel method.
 */
package com.prilalor.lib.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prilalor.lib.R;

/**
 * 操作确认对话框 (保存二维码图片到手机): 确定回调 doConfirm(操作文字)，取消回调 doCancel，关闭由调用方决定
 */
public class OperationDialogView extends Dialog implements View.OnClickListener {

    private ClickListenerInterface clickListenerInterface;
    private TextView tvContent;

    public interface ClickListenerInterface {
        void doConfirm(String str);

        void doCancel();
    }

    public OperationDialogView(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.v_dialog);
        // The shared dialog layout has a title slot; this dialog shows only the content line.
        findViewById(R.id.tv_title_dialog).setVisibility(View.GONE);
        tvContent = (TextView) findViewById(R.id.tv_content_dialog);
        tvContent.setText(R.string.views_save_image);
        // Only these two buttons get this class as their click listener, so onClick's else branch
        // means cancel.
        findViewById(R.id.tv_ok_dialog).setOnClickListener(this);
        findViewById(R.id.tv_cancel_dialog).setOnClickListener(this);
    }

    /**
     * Must be called before either button is tapped, because onClick calls the callback without
     * checking it.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public void dialogShow() {
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok_dialog) {
            // The confirm callback receives whatever text the content line currently shows.
            clickListenerInterface.doConfirm(tvContent.getText().toString());
        } else {
            clickListenerInterface.doCancel();
        }
    }
}
