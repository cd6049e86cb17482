/*
 * A full-screen-width login dialog that takes a phone number and an SMS verification code.
 * Pressing the code button checks the number, starts a ToTime countdown thread and asks
 * ServerHelper for a code on a background thread. Both threads post messages to mHandler, which
 * updates the button label and reports server errors on the handler's thread. The login button
 * checks the inputs and builds a UserInfoEntity. The user-login branch of mHandler saves session
 * and profile values to shared preferences and calls the registered ClickListenerInterface. iTime
 * and mToTime are shared between the UI thread and the countdown thread, and they are changed
 * under the dialog's monitor.
 */
package com.prilalor.convenientlife.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.UserInfoEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.ServerHelper;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.utils.CheckUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class LoginDialogView extends Dialog implements View.OnClickListener {

    /**
     * Values of Message.what that pick the branch in mHandler: countdown tick, verification-code
     * result and login result.
     */
    private final int TO_TIME = 1;
    private final int MsgType_getValidate = 0;
    private final int msgType_userLogin = 2;

    private EditText tv_login_number,tv_login_verification;
    private Button btn_login_time,btn_login;
    private Context mContext;
    private TextView mTvConfirm;
    /**
     * Applies the DialogTheme style; the views are built only later, in onCreate.
     */
    public LoginDialogView(Context context) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }



    private UserInfoEntity userInfoEntity;

    /**
     * setContentView must run before setUpViews, because the findViewById calls there need the
     * inflated layout.
     */
    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_login, null);
        setContentView(view);
        setUpViews();
        setUpListener();
        setUpData();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Stretches the window to the full display width in pixels; for example, a 1080-pixel-wide
        // screen gives a 1080-pixel-wide dialog.
        lp.width = (int) (d.widthPixels); // 宽度为屏幕宽度
        dialogWindow.setAttributes(lp);
    }


    private void setUpViews() {
        btn_login_time = (Button) findViewById(R.id.btn_login_time);
        btn_login_time.setOnClickListener(this);
        btn_login       = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        tv_login_number       = (EditText) findViewById(R.id.tv_login_number);
        tv_login_number.setFocusable(true);
        tv_login_number.setFocusableInTouchMode(true);
        tv_login_verification = (EditText) findViewById(R.id.tv_login_verification);

        // Asks for the soft keyboard 100 ms later on a Timer thread, and the task cancels its own
        // timer so the timer thread ends after one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) tv_login_number.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(tv_login_number, 0);
                timer.cancel();
            }
        }, 100);
    }

    private void setUpListener() {
    }

    private void setUpData() {
    }



    private ClickListenerInterface clickListenerInterface;

    /**
     * Callback for the dialog's owner; doConfirm receives a label string, which is "登录" after a
     * successful login.
     */
    public interface ClickListenerInterface {
        void doConfirm(String timer);
    }

    /**
     * Must be set before a successful login result reaches mHandler, since that branch calls the
     * listener without a null check.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


    /**
     * Bound to the thread that creates the dialog, so button and toast updates run there even when
     * the messages come from worker threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_TIME:
                    // ToTime posts a tick and then decrements, so a 60-second run shows "60s" down
                    // to "0s"; the tick that reads -1 turns the button back to its enabled blue
                    // state.
                    if (iTime>-1){
                        btn_login_time.setText(iTime + "s");
                    }else{
                        btn_login_time.setEnabled(true);
                        btn_login_time.setBackgroundResource(R.drawable.btn_blue_bg);
                        btn_login_time.setText(mContext.getString(R.string.login_obtain_btn));
                    }
                    break;

                case MsgType_getValidate:
                    JsonResultEntity jsonResultEntity = (JsonResultEntity) msg.obj;
                    // "000000" means success and shows nothing; "000001" shows the user_exist
                    // string, and any other code shows the server's message.
                    if (!"000000".equals(jsonResultEntity.getCode())) {
                        if ("000001".equals(jsonResultEntity.getCode())) {
                            ToastUtils.show(R.string.user_exist);
                        } else {
                            ToastUtils.show(jsonResultEntity.getMessage());
                        }
                    }
                    break;
                case msgType_userLogin:
                    JsonResultEntity<UserInfoEntity> jsonResultUserInfo = (JsonResultEntity<UserInfoEntity>) msg.obj;
                    // A null result is ignored, with no toast and no callback.
                    if (jsonResultUserInfo != null) {
                        if ("000000".equals(jsonResultUserInfo.getCode())) {
                            UserInfoEntity userInfoEntity = jsonResultUserInfo.getData();
                            if (userInfoEntity != null) {
                                // On success with data, the session ID and profile fields are
                                // stored under fixed preference keys, and login_state is set to
                                // true.
                                LocalSharedPreferences.setPreferenStr(mContext, "sessionID", jsonResultUserInfo.getJsessionID());   // 保存sessionID
                                LocalSharedPreferences.setPreferenStr(mContext, "attachmentPath", userInfoEntity.getAttachmentPath());   // 保存头像
                                LocalSharedPreferences.setPreferenStr(mContext, "nickname", userInfoEntity.getName());                   // 保存姓名
                                LocalSharedPreferences.setPreferenStr(mContext, "comment_phone", userInfoEntity.getPhone());             // 保存手机号
                                LocalSharedPreferences.setPreferenStr(mContext, "sex", userInfoEntity.getSex());                         // 保存性别
                                LocalSharedPreferences.setPreferenStr(mContext, "attachmentId", userInfoEntity.getAttachmentId());       // 保存attachmentId
                                LocalSharedPreferences.setPreferenLong(mContext, "comment_user_id", userInfoEntity.getId());            // 保存用户id
                                LocalSharedPreferences.setPreferenBoolean(mContext, "login_state", true);                            // 保存是否登陆
                            } else {
                                // A success code without data shows a system error, but doConfirm
                                // below is still called.
                                ToastUtils.show(R.string.system_error);
                            }
                            clickListenerInterface.doConfirm("登录");
                        } else if ("000001".equals(jsonResultUserInfo.getCode())) {
                            ToastUtils.show(jsonResultUserInfo.getMessage());
                        } else if ("999999".equals(jsonResultUserInfo.getCode())) {
                            ToastUtils.show(jsonResultUserInfo.getMessage());
                        } else {
                            ToastUtils.show(jsonResultUserInfo.getMessage());
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Checks run in order (network, empty number, empty code, phone format), and the
                // first failure shows a toast and returns.
                if (!Utils.haveInternet()) {
                    ToastUtils.show(mContext.getString(R.string.comm_network_toast_tip));
                    return;
                }
                if (TextUtils.isEmpty(tv_login_number.getText())) {
                    ToastUtils.show(R.string.login_number_empty);
                    return;
                }
                if (TextUtils.isEmpty(tv_login_verification.getText())) {
                    ToastUtils.show(R.string.login_verification_empty);
                    return;
                }
                if (!CheckUtils.isPhoneNumberValid(tv_login_number.getText().toString().trim())) {
                    ToastUtils.show(R.string.login_number_format);
                    return;
                }
                // Stores the trimmed phone, the code and the current city id in the userInfoEntity
                // field.
                userInfoEntity = new UserInfoEntity();
                userInfoEntity.setPhone(tv_login_number.getText().toString().trim());
                userInfoEntity.setCode(tv_login_verification.getText().toString().trim());
                userInfoEntity.setCityId(GlobalVariable.currCityId);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
                break;
            case R.id.btn_login_time:
                if (!Utils.haveInternet()) {
                    ToastUtils.show(mContext.getString(R.string.comm_network_toast_tip));
                    return;
                }
                // The number is trimmed here before the empty check, so a number made only of
                // spaces counts as empty; the login branch checks the untrimmed text.
                if (TextUtils.isEmpty(tv_login_number.getText().toString().trim())) {
                    ToastUtils.show(R.string.login_number_empty);
                    return;
                }
                if (!CheckUtils.isPhoneNumberValid(tv_login_number.getText().toString().trim())) {
                    ToastUtils.show(R.string.login_number_format);
                    return;
                }
                // While a countdown is running (iTime at 0 or more), a click does nothing more.
                if (iTime > -1) {
                }else{
                    ToTime toTime = new ToTime();
                    // iTime and mToTime are set together under the lock, so an older ToTime sees
                    // it has been replaced and exits instead of decrementing the new count.
                    synchronized (this) {
                        iTime = 60;
                        mToTime = toTime;
                    }
                    toTime.start();
                    btn_login_time.setEnabled(false);
                    btn_login_time.setBackgroundResource(R.drawable.btn_gray_bg);

                    tv_login_verification.setFocusable(true);
                    tv_login_verification.setFocusableInTouchMode(true);
                    tv_login_verification.requestFocus();
                    // The phone string is captured in a final local before the worker thread
                    // starts, because the anonymous Runnable needs it.
                    final String phone = tv_login_number.getText().toString().trim();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The network call runs off the UI thread, and its result goes back
                            // through mHandler as a MsgType_getValidate message.
                            JsonResultEntity jsonResultEntity = ServerHelper.getInstance().sendValidateCode(phone);
                            Message msg = Message.obtain();
                            msg.what = MsgType_getValidate;
                            msg.obj = jsonResultEntity;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }
                break;
        }
    }

    private void showSelectedResult() {
    }

    /**
     * -1 means idle, with the button enabled; 0 to 60 is the number of seconds left. It is
     * volatile because the countdown thread and the handler both read it.
     */
    private volatile int iTime = -1;

    /**
     * The countdown thread that currently owns iTime; any other ToTime that sees a different value
     * here stops.
     */
    private volatile ToTime mToTime;

    class ToTime extends Thread {

        @Override
        public void run() {
            // Runs until iTime reaches -2, which lets the tick at -1 be sent first; a full run
            // from 60 is therefore 61 ticks, about 61 seconds.
            while (iTime >-2) {
                mHandler.sendEmptyMessage(TO_TIME);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (LoginDialogView.this) {
                    // This identity check and the decrement share the lock with the start-up code
                    // in onClick, so only the current thread ever changes iTime.
                    if (this != mToTime) {
                        return;
                    }
                    iTime--;
                }
            }
        }
    }
}
