/*
 * Shows a screen-sized dialog that announces a coin amount and offers to share or to open a prize
 * page. The constructor does all the setup: it sets the layout, binds the annotated views through
 * ButterKnife, sizes the window to the display and fills the two text views from coinCount. A tap
 * on share closes the dialog and sends a local broadcast with action downorder_share carrying the
 * ShareEntity, so the component registered for that action does the sharing. The coin button opens
 * WebViewActivity.
 */
package com.prilalor.convenientlife.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.ShareEntity;
import com.prilalor.convenientlife.ui.activity.WebViewActivity;

public class DownShareDialog extends Dialog {

    @Bind(R.id.tvCoinNumber)
    TextView tvCoinNumber;
    @Bind(R.id.tvCoinTip)
    TextView tvCoinTip;
    @Bind(R.id.btnShare)
    Button btnShare;
    @Bind(R.id.btnCoinGo)
    Button btnCoinGo;
    @Bind(R.id.ivClose)
    ImageView ivClose;

    private final String Tag = "======== DownShareDialog ========";
    private Activity activity;
    private int coinCount;
    private Resources res;
    private ShareEntity shareEntity;
    /**
     * Receivers have to register for this action with LocalBroadcastManager to get the share
     * request. The entity travels under the extra key shareEntity.
     */
    public final static String downorder_share = "com.prilalor.downorder_share";

    public DownShareDialog(Activity context, int coinCount, ShareEntity shareEntity) {
        super(context, R.style.dialog);
        activity = context;
        this.shareEntity = shareEntity;
        this.coinCount = coinCount;
        res = context.getResources();
        setContentView(R.layout.dlg_down_share);
        // Binding has to come after setContentView, because the views are looked up in the content
        // that call just set.
        ButterKnife.bind(this);
        WindowManager m = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Height and width are taken from the default display in pixels, so the window covers the
        // whole display.
        p.height = (int) (d.getHeight()); //高度设置
        p.width = (int) (d.getWidth()); //宽度设置
        window.setAttributes(p);     //设置生效
        // The back key cancels the dialog, but touches outside it are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        // Prepending an empty string turns the int into its decimal text, so 5 becomes "5".
        // Passing the int straight to setText would treat it as a string resource id.
        tvCoinNumber.setText("" + coinCount);
        // coinCount fills the format argument of the tip string, and the result is parsed as HTML
        // so that markup in the string is rendered.
        tvCoinTip.setText(Html.fromHtml(res.getString(R.string.order_down_coin_tip, coinCount)));
    }

    @OnClick({R.id.ivClose, R.id.btnShare, R.id.btnCoinGo})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.btnShare:
                // The dialog closes before the broadcast is sent. The entity is passed as-is to
                // whoever handles the action.
                dismiss();
                intent = new Intent();
                intent.setAction(downorder_share);
                intent.putExtra("shareEntity", shareEntity);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                break;
            case R.id.btnCoinGo:
                // Opens the prize page in WebViewActivity with the open_prize_title string as its
                // title, then closes the dialog.
                WebViewActivity.goWebViewActivity(activity, res.getString(R.string.open_prize_title), "", "http://1.prize.example", true);
                dismiss();
                break;
        }
    }
}
