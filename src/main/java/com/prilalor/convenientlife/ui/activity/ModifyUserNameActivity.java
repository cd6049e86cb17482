/*
 * Lets the user change their nickname. The field is prefilled from local preferences, and the
 * keyboard opens after a 100 ms delay. Submitting first checks for a network connection and a
 * non-empty name, then shows a loading dialog and sends the update on a background thread. The
 * result returns through mHandler on the main thread, which saves the new name and closes the
 * screen on success.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomLoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

public class ModifyUserNameActivity extends BaseActivity {
    @Bind(R.id.title_four)
    TitleFourView titleFour;
    @Bind(R.id.tv_login_number)
    EditText tvLoginNumber;
    @Bind(R.id.ly_personal)
    LinearLayout lyPersonal;
    /**
     * Shown when a request starts; every result branch in mHandler dismisses it.
     */
    private VCustomLoadingDialog dialog;

    /**
     * The text captured at submit time, written to preferences only after the server reports
     * success.
     */
    private String upUserName;
    /**
     * Message code that handleMessage checks; the worker thread sends the literal 1, which matches
     * it.
     */
    private final int mUpdataName = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_username);
        // Binding has to follow setContentView, because the bound views only exist once the layout
        // is inflated.
        ButterKnife.bind(this);

        dialog = new VCustomLoadingDialog(this);

        //获取用户名
        String strName = LocalSharedPreferences.getPreferenStr(this, "nickname");
        tvLoginNumber.setText(strName);

        // Puts the cursor at the end of the prefilled name. The check avoids calling length() on a
        // missing nickname.
        if (StringUtils.isNotEmpty(strName)) {
            tvLoginNumber.setSelection(strName.length());
        }

        //返回
        titleFour.getTvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交
        titleFour.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.haveInternet()) {
                    final String userName = tvLoginNumber.getText().toString();

                    upUserName = tvLoginNumber.getText().toString();

                    // Only an exactly empty string is rejected; a name made only of spaces is
                    // still sent.
                    if (userName != null && !userName.equals("")) {
                        dialog.show();
                        // executeBody blocks until the response arrives, so the call runs off the
                        // main thread and hands its result to mHandler instead of touching views.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("name", userName);

                                Call<APIJsonResult<String>> call = APIHelper.getInstance().updateCustomerName(jsonObject);
                                APIUtils<String> apiUtils = new APIUtils<String>();
                                APIJsonResult<String> apiJsonResult = apiUtils.executeBody(call);
                                Message msg = Message.obtain();
                                msg.what = 1;
                                msg.obj = apiJsonResult;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                    } else {
                        Toast.makeText(ModifyUserNameActivity.this, R.string.modify_null_username, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ModifyUserNameActivity.this, R.string.mc_no_net_toast, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the soft keyboard once for the name field 100 ms after creation, then cancels the
        // timer so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) tvLoginNumber.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(tvLoginNumber, 0);
                timer.cancel();
            }
        }, 100);


    }

    /**
     * Created without a Looper argument, so it attaches to the looper of the creating thread (the
     * main thread for an activity). handleMessage can therefore update views and show toasts.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == mUpdataName) {
                APIJsonResult<String> jsonResultEntity = (APIJsonResult<String>) msg.obj;

                if (jsonResultEntity.isSuccess()) {
                    // Storing the new nickname locally means the next visit to this screen
                    // prefills it.
                    LocalSharedPreferences.setPreferenStr(ModifyUserNameActivity.this, "nickname", upUserName);
                    dialog.dismiss();
                    Toast.makeText(ModifyUserNameActivity.this, R.string.modify_success_username, Toast.LENGTH_SHORT).show();
                    finish();
                } else if ("000001".equals(jsonResultEntity.getCode())) {
                    dialog.dismiss();
                    Toast.makeText(ModifyUserNameActivity.this, R.string.modify_null_username, Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
