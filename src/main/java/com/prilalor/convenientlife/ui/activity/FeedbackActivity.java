/*
 * Lets the user type feedback and send it to the server, with a label counting down the characters
 * left out of 200. The title bar's right button checks the network and that the text is non-empty,
 * shows the loading dialog and starts addCustomerFeedback. That method makes a blocking request on
 * its own thread and passes the result to mHandler as a message. The handler runs on the main
 * thread, where it dismisses the dialog in every branch and shows a toast; on success it also
 * closes the screen. The soft keyboard is raised 200 ms after creation, once the views are bound.
 */
package com.prilalor.convenientlife.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomLoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Message code for the feedback result. It is a constant variable, so mHandler can use it as a
     * case label.
     */
    private final int mFeedback = 0;

    VCustomLoadingDialog dialog;
    @Bind(R.id.titleFour)
    TitleFourView titleFour;

    @Bind(R.id.etFeedback)
    EditText etFeedback;

    @Bind(R.id.tvAvailable)
    TextView tvAvailable;
    /**
     * click事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_right:
                    // The request goes out only when Utils.checkNetworkTip returns false and the
                    // box is not empty. The dialog shown here stays up until mHandler handles the
                    // reply.
                    if (!Utils.checkNetworkTip(FeedbackActivity.this)) {
                        if (!etFeedback.getText().toString().equals("")) {
                            dialog.show();
                            // 1 is sent as the request's source value, next to the raw comment
                            // text.
                            addCustomerFeedback(etFeedback.getText().toString(), 1);
                        } else {
                            ToastUtils.show(getResources().getString(R.string.feedback_edittext_null));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);
        // Binding must run right after setContentView, because every line below uses the bound
        // views.
        ButterKnife.bind(this);
        titleFour.getTvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 加大左返回点击区域
        titleFour.getTvLeft().setPadding(
                (int) getResources().getDimension(R.dimen.d_20), 0,
                (int) getResources().getDimension(R.dimen.d_20), 0);
        Utils.materialRippleGray(this, titleFour.getTvLeft());
        dialog = new VCustomLoadingDialog(this);
        //最多可输入200字符
        tvAvailable.setText(Html.fromHtml(getString(R.string.personal_tip, "200")));
        etFeedback.addTextChangedListener(new EditChangedListener());
        titleFour.getTvRight().setOnClickListener(mOnClickListener);
        // 延迟一定的时间，弹出软键盘
        final Timer timer = new Timer();
        // Waits 200 ms and then asks the input method to show the keyboard for etFeedback. The
        // task cancels its own Timer, so the timer thread ends after this single run.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etFeedback.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etFeedback, 0);
                timer.cancel();
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Utils.haveInternet()) {
            ToastUtils.show(getResources().getString(
                    R.string.comm_network_toast_tip));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 添加客户提交意见反馈
     */
    private void addCustomerFeedback(final String comment, final int source) {
        // The call runs on a new thread because executeBody blocks. The result is never handled
        // here; it goes to mHandler so that the views and dialog are touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("comment", comment);
                jsonObject.addProperty("source", source);

                Call<APIJsonResult<String>> call = APIHelper.getInstance().addCustomerFeedback(jsonObject);
                APIUtils<String> apiUtils = new APIUtils<>();
                APIJsonResult<String> jsonResultEntity = apiUtils.executeBody(call);

                Message msg = Message.obtain();
                msg.what = mFeedback;
                msg.obj = jsonResultEntity;
                mHandler.sendMessage(msg);

            }
        }).start();
    }

    /**
     * A Handler built with no Looper binds to the thread that creates it. That is the thread
     * constructing the activity, so handleMessage runs on the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case mFeedback: {
                    APIJsonResult<String> jsonResultEntity = (APIJsonResult<String>) msg.obj;
                    if (jsonResultEntity.isSuccess()) {
                        dialog.dismiss();
                        ToastUtils.show(getResources().getString(R.string.feedback_edittext_success));
                        FeedbackActivity.this.finish();
                    } else {
                        // The server code "000001" gets the same toast as empty input; any other
                        // failure gets the generic error text. Both failure paths leave the screen
                        // open so the user can edit and resend.
                        if ("000001".equals(jsonResultEntity.getCode())) {
                            dialog.dismiss();
                            ToastUtils.show(getResources().getString(R.string.feedback_edittext_null));
                        } else {
                            ToastUtils.show(getResources().getString(R.string.error_999999));
                            dialog.dismiss();
                        }
                    }
                    break;
                }
            }
        }
    };

    class EditChangedListener implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        /**
         * Shows 200 minus the trimmed length. For example, typing "  hello  " trims to 5
         * characters, so the label reads 195. Spaces at either end do not count.
         */
        public void afterTextChanged(Editable s) {
            tvAvailable.setText(Html.fromHtml(getString(R.string.personal_tip, (200 - s.toString().trim().length()))));
        }

    }
}
