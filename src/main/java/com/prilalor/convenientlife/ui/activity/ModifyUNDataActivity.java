/*
 * Edits the user's nickname: the field starts with the stored "nickname", and the right title
 * button sends the trimmed text to the server on a new thread. The result comes back through
 * mHandler on the main thread, which stores the name and closes the screen on "000000" or shows
 * the server's message otherwise.
 */
package com.prilalor.convenientlife.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prilalor.R;
import com.prilalor.convenientlife.net.ServerHelper;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class ModifyUNDataActivity extends BaseActivity {
    private EditText tv_login_number;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modifyusername);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        TitleFourView titleFourView = (TitleFourView) findViewById(R.id.title_four);
        titleFourView.setmOnClickListener(mOnClickListener);
        tv_login_number = (EditText) findViewById(R.id.tv_login_number);
    }

    private void initData() {
        tv_login_number.setText(LocalSharedPreferences.getPreferenStr(this, "nickname"));
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_left:
                    finish();
                    break;
                case R.id.tv_right:
                    // A field that is empty or only spaces shows a toast and sends nothing.
                    if (TextUtils.isEmpty(tv_login_number.getText().toString()
                            .trim())) {
                        ToastUtils.show(R.string.username_empty);
                    } else {
                        // Trimmed before sending, so "  abc " is sent and stored as "abc".
                        final String nickname = tv_login_number.getText().toString().trim();
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                JsonResultEntity jsonResultEntity = ServerHelper
                                        .getInstance()
                                        .updateCustomerName(
                                                nickname);

                                Message msg = Message.obtain();
                                msg.what = msgType_updateCustomerName;
                                msg.obj = jsonResultEntity;
                                // The sent name travels in the message's Bundle so the handler
                                // stores exactly what the server accepted, not whatever the field
                                // holds later.
                                msg.getData().putString("nickname", nickname);

                                mHandler.sendMessage(msg);

                            }
                        }).start();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private final int msgType_updateCustomerName = 0;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgType_updateCustomerName:
                    JsonResultEntity jsonResultEntity = (JsonResultEntity) msg.obj;
                    // On success the name is stored and the screen closes; ModifyUDataActivity
                    // reads it again in onStart. On failure the screen stays open for another try.
                    if("000000".equals(jsonResultEntity.getCode ())){
                        LocalSharedPreferences.setPreferenStr(ModifyUNDataActivity.this, "nickname",
                                msg.getData().getString("nickname"));
                        finish();
                    }else{
                        ToastUtils.show(jsonResultEntity.getMessage());
                    }
                    break;
            }
        }
    };
}
