/*
 * Screen-sized dialog that shows prize text and an amount, with share and see buttons whose taps
 * are handed to a DialogClick callback after the dialog closes. The constructor sets the layout,
 * binds the views and sizes the window to the display. Callers then fill in the text through the
 * two setters. Neither the back key nor a touch outside closes it, so the close icon and the two
 * buttons are the only ways out.
 */
package com.prilalor.convenientlife.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilalor.R;

public class OpenPrizeDialog extends Dialog implements View.OnClickListener {

    @Bind(R.id.tvOpenContent)
    TextView tvOpenContent;
    @Bind(R.id.tvObtainMoney)
    TextView tvObtainMoney;
    @Bind(R.id.butShare)
    Button butShare;
    @Bind(R.id.butSee)
    Button butSee;
    @Bind(R.id.ivClose)
    ImageView ivClose;
    @Bind(R.id.llVDialog)
    RelativeLayout llVDialog;
    private Context context;
    private DialogClick mclick;

    private View llStyleOne;
    private View llStyleTwo;

    public OpenPrizeDialog(Context context, DialogClick click) {
        super(context, R.style.dialog);
        this.context = context;
        // The callback is stored without a check and called on every share or see tap, so it has
        // to be non-null.
        mclick = click;
        setContentView(R.layout.dlg_open_prize);

        ButterKnife.bind(this);

        WindowManager m = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight()); //高度设置
        p.width = (int) (d.getWidth()); //宽度设置
        window.setAttributes(p);     //设置生效
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    /**
     * This method is both the View.OnClickListener override and the ButterKnife click target for
     * the three ids; the binder routes those taps here.
     */
    @Override
    @OnClick({R.id.ivClose, R.id.butShare, R.id.butSee})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.butShare:
                // Each button dismisses first and then notifies the callback: butShare goes to
                // onLeftClick and butSee to onRightClick, and both receive the tapped view.
                dismiss();
                mclick.onLeftClick(view);
                break;
            case R.id.butSee:
                dismiss();
                mclick.onRightClick(view);
                break;
        }
    }

    public void setTvOpenContentText(Spanned contentText) {
        tvOpenContent.setText(contentText);
    }

    public TextView getTvOpenContent() {
        return tvOpenContent;
    }

    public void setTvObtainMoneyText(Spanned contentText) {
        tvObtainMoney.setText(contentText);
        // Setting the amount through this method also makes the view visible. Setting text on the
        // view returned by getTvObtainMoney does not change its visibility.
        tvObtainMoney.setVisibility(View.VISIBLE);
    }

    public TextView getTvObtainMoney() {
        return tvObtainMoney;
    }

    /**
     * Left means the share button and right means the see button. Both run after the dialog has
     * been dismissed.
     */
    public static interface DialogClick {
        void onLeftClick(View view);

        void onRightClick(View view);
    }
}
