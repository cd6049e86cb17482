/*
 * Shows a non-cancelable dialog with an update name, content text, a checkbox and cancel and
 * confirm buttons. The constructor sets the layout, binds its views, sizes the window to the
 * screen and attaches the checkbox listener, and the setters fill in the texts. Button taps and
 * checkbox changes are passed to the DialogClick given at construction.
 */
package com.prilalor.convenientlife.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilalor.R;

public class UpdateDialog extends Dialog {

    @Bind(R.id.tvUpdateName)
    TextView tvUpdateName;
    @Bind(R.id.tvUpdateContent)
    TextView tvUpdateContent;
    @Bind(R.id.cbUpdate)
    CheckBox cbUpdate;
    @Bind(R.id.tvCancel)
    Button tvCancel;
    @Bind(R.id.tvConfirm)
    Button tvConfirm;
    private DialogClick mclick;
    private Context context;
    /**
     * Forwards every checkbox change to mclick, which must not be null or the callback throws.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mclick.onCheckedChange(isChecked);
        }
    };

    /**
     * setContentView must run before ButterKnife.bind, because bind looks the views up in that
     * content.
     */
    public UpdateDialog(Context context, DialogClick click) {
        super(context, R.style.dialog);
        this.context = context;
        mclick = click;
        setContentView(R.layout.dlg_update);
        ButterKnife.bind(this);
        //获得窗口管理对象
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        //获得Windown窗口对象
        Window window = getWindow();
        //获得窗口属性管理
        WindowManager.LayoutParams lp = window.getAttributes();
        //窗口高度设为屏幕高度
        lp.height = display.getHeight();
        //窗口宽度设为屏幕宽度
        lp.width = display.getWidth();
        // Setting the window to the display's width and height makes the dialog fill the screen.
        window.setAttributes(lp);
        // With both flags off, back presses and outside touches do not close the dialog; only the
        // two buttons do.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        cbUpdate.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    public void setTvUpdateName(String updateName) {
        this.tvUpdateName.setText(updateName);
    }

    public void setTvUpdateContent(String updateContent) {
        this.tvUpdateContent.setText(updateContent);
    }

    /**
     * The dialog is dismissed before the callback runs. Cancel maps to onLeftClick and confirm
     * maps to onRightClick.
     */
    @OnClick({R.id.tvConfirm, R.id.tvCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                dismiss();
                mclick.onRightClick(view);
                break;
            case R.id.tvCancel:
                dismiss();
                mclick.onLeftClick(view);
                break;
        }
    }

    /**
     * Left and right refer to the cancel and confirm buttons.
     */
    public interface DialogClick {
        void onLeftClick(View view);

        void onRightClick(View view);

        void onCheckedChange(boolean isChecked);
    }

}
