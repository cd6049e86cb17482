/*
 * Logs in with a phone number and an SMS code, or with a third-party authorization, then stores
 * the returned profile and connects to the RongIM server. Button taps and the share authorization
 * callback start threads that make blocking API calls and post their results to mHandler.
 * handleMessage runs on the main thread and updates the views, the loading dialog and the
 * preferences. A successful login passes through userInfoHandle, which reuses a stored token or
 * requests one, and then through rongCloudConnect, which sets RESULT_OK and finishes. Two
 * receivers registered in onCreate are removed in onDestroy: one closes the screen and the other
 * fills in the code from an incoming SMS. A countdown thread shares iTime with the handler to
 * drive the resend button.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.bean.UserInfoEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.rongcloud.RongCloudEvent;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.common.PushSet;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.CheckUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomLoadingDialog;
import com.prilalor.lib.views.share.ShareLoginView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LoginActivity extends BaseActivity {
    private final String Tag = "======== LoginActivity ========";
    @Bind(R.id.title_four)
    TitleFourView titleFour;
    @Bind(R.id.iv_login_number_ico)
    ImageView ivLoginNumberIco;
    @Bind(R.id.tv_login_number)
    EditText tvLoginNumber;
    @Bind(R.id.iv_login_verification_ico)
    ImageView ivLoginVerificationIco;
    @Bind(R.id.tv_login_verification)
    EditText tvLoginVerification;
    @Bind(R.id.btn_login_time)
    Button btnLoginTime;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.iv_login_agree)
    TextView ivLoginAgree;
    @Bind(R.id.iv_login_statement)
    TextView ivLoginStatement;
    @Bind(R.id.shareLoginView)
    ShareLoginView shareLoginView;
    /**
     * Seconds left on the code-button countdown. -1 means no countdown is running; onClick checks
     * for this value before starting a new countdown, and the handler uses it to restore the
     * button.
     */
    private int iTime = -1;
    /**
     * Message id for countdown ticks. It must stay distinct from the other message ids (0, 2, 3,
     * 5, 6, 7) so that the handler's switch cases don't collide.
     */
    private final int TO_TIME = 1;
    /**
     * Shared by onTokenIncorrect and onError, so failures of either kind count toward the same
     * three retries.
     */
    private int times; // 融云连接重试次数
    private CloseLoginReceive closeLogin;

    /**
     * 短信验证码 广播
     */
    private SmsReciver smsReciver;

    /**
     * Receives the result of the share authorization. onSuccess stores the returned id and
     * nickname in openId and shareName; the handler needs them later if the account has no bound
     * phone.
     */
    private ShareLoginView.ShareLoginAuthorizeListener shareLoginAuthorizeListener = new ShareLoginView.ShareLoginAuthorizeListener() {
        @Override
        public void onSuccess(String userId, String nickname) {
            // The dialog is shown through the handler. msg_load is queued before the worker
            // starts, so the dialog opens before the query result arrives.
            Message msg = Message.obtain();
            msg.what = msg_load;
            mHandler.sendMessage(msg);
            // Both fields are set before the thread starts, so the worker and the later
            // msg_wxLoginQuery handling read the values from this authorization.
            openId = userId;
            shareName = nickname;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("openId", openId);
                    jsonObject.addProperty("loginType", 1);
                    jsonObject.addProperty("cityId", GlobalVariable.currCityId);
                    Call<APIJsonResult<UserInfoEntity>> call = APIHelper.getInstance().wxLoginQuery(jsonObject);
                    APIUtils<UserInfoEntity> apiUtils = new APIUtils<UserInfoEntity>();
                    // executeBody runs the call synchronously on this worker thread. Whatever it
                    // returns is posted as msg.obj, and the handler checks it for null before use.
                    APIJsonResult<UserInfoEntity> apiUtilsBody = apiUtils.executeBody(call);
                    Message msg = Message.obtain();
                    msg.what = msg_wxLoginQuery;
                    msg.obj = apiUtilsBody;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }

        @Override
        public void onCancel() {
            // A cancel only closes the dialog opened by msg_load and shows no message.
            vCustomLoadingDialog.dismiss();
        }

        @Override
        public void onError() {
            vCustomLoadingDialog.dismiss();
            ToastUtils.show(R.string.login_share_fail);
        }

        @Override
        public void onItemClick(int type) {

        }
    };

    private String openId;
    private String shareName;
    /**
     * Message ids for mHandler. Each worker tags its result with one of these ids, and
     * handleMessage switches on it.
     */
    private final int MsgType_getValidate = 0;
    private final int msgType_userLogin = 2;
    private final int msgType_getToken = 3;
    private final int msg_wxLoginQuery = 5; // 微信三方 检查是否关联手机号
    private final int msg_load = 6; // 微信三方 加载
    private final int msg_smsmsg = 7; // 短信
    /**
     * Created in a field initializer without a Looper argument, so it binds to the looper of the
     * thread that builds the activity, and every case below runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MsgType_getValidate:
                    // A failed code request with code "000001" shows the user_exist string, and
                    // any other failure shows the server's message. Success shows nothing, because
                    // onClick has already started the countdown.
                    APIJsonResult<String> jsonResultEntity = (APIJsonResult<String>) msg.obj;
                    if (!jsonResultEntity.isSuccess()) {
                        if ("000001".equals(jsonResultEntity.getCode())) {
                            ToastUtils.show(R.string.user_exist);
                        } else {
                            ToastUtils.show(jsonResultEntity.getMessage());
                        }
                    }
                    break;
                case msgType_userLogin:
                    APIJsonResult<UserInfoEntity> jsonResultUserInfo = (APIJsonResult<UserInfoEntity>) msg.obj;
                    if (jsonResultUserInfo != null) {
                        if (jsonResultUserInfo.isSuccess()) {
                            // The profile is read from data.user.customerExpand and parsed with
                            // Gson into userInfoEntity. If customerExpand is missing or JSON null,
                            // userInfoEntity keeps whatever it held before, and userInfoHandle
                            // checks it for null.
                            JSONObject json = jsonResultUserInfo.getDatasJSONObject("user");
                            try {
                                if (!json.isNull("customerExpand")) {
                                    JSONObject jsonCustomer = json.getJSONObject("customerExpand");
                                    Gson gson = new Gson();
                                    userInfoEntity = gson.fromJson(jsonCustomer.toString(), UserInfoEntity.class);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            userInfoHandle(jsonResultUserInfo);
                        } else if ("000001".equals(jsonResultUserInfo.getCode())) {
                            vCustomLoadingDialog.dismiss();
                            ToastUtils.show(jsonResultUserInfo.getMessage());
                        } else if ("999999".equals(jsonResultUserInfo.getCode())) {
                            vCustomLoadingDialog.dismiss();
                            ToastUtils.show(jsonResultUserInfo.getMessage());
                        } else if ("SocketTimeout".equals(jsonResultUserInfo.getCode())) {
                            vCustomLoadingDialog.dismiss();
                            ToastUtils.show(R.string.login_sockettimeout);
                        } else {
                            vCustomLoadingDialog.dismiss();
                            ToastUtils.show(jsonResultUserInfo.getMessage());
                        }
                    }
                    break;
                case msgType_getToken:
                    // On success the token is stored under the user id from LocalSharedPreferences
                    // and read back, so rongCloudConnect receives the stored value. On failure
                    // only the dialog closes.
                    vCustomLoadingDialog.dismiss();
                    APIJsonResult<String> jsonGetToken = (APIJsonResult<String>) msg.obj;
                    if (jsonGetToken.isSuccess()) {
                        String id = String.valueOf(LocalSharedPreferences.getUserId());
                        LocalSharedPreferences.setToken(LoginActivity.this, jsonGetToken.getDatasStr("token"), id);
                        rongCloudConnect(LocalSharedPreferences.getToken(id));
                    }
                    break;
                case TO_TIME:
                    // While iTime is 60 down to 0 the button shows, for example, "60s" or "59s".
                    // Once ToTime reaches -1, the button is re-enabled with the blue background
                    // and its original label.
                    if (iTime > -1) {
                        btnLoginTime.setText(iTime + "s");
                    } else {
                        btnLoginTime.setEnabled(true);
                        btnLoginTime.setBackgroundResource(R.drawable.btn_blue_bg);
                        btnLoginTime.setText(getResources().getString(R.string.login_obtain_btn));
                    }
                    break;
                case msg_wxLoginQuery:
                    APIJsonResult<UserInfoEntity> jsonResultWX = (APIJsonResult<UserInfoEntity>) msg.obj;
                    if (jsonResultWX != null) {
                        if (jsonResultWX.isSuccess()) {
                            // flag 为 1 表示已绑定
                            if (jsonResultWX.getDatasInt("flag") == 1) {
                                // A bound account follows the same parse-then-userInfoHandle path
                                // as the phone login.
                                JSONObject json = jsonResultWX.getDatasJSONObject("user");
                                try {
                                    if (!json.isNull("customerExpand")) {
                                        JSONObject jsonCustomer = json.getJSONObject("customerExpand");
                                        Gson gson = new Gson();
                                        userInfoEntity = gson.fromJson(jsonCustomer.toString(), UserInfoEntity.class);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                userInfoHandle(jsonResultWX);
                            } else {
                                // 未关联手机号 进行绑定 传递授权信息
                                vCustomLoadingDialog.dismiss();
                                // With no bound phone, openId and shareName from the authorization
                                // are handed to ShareLoginActivity.
                                ShareLoginActivity.goShareLoginActivity(LoginActivity.this, openId, shareName, 1);
                            }
                        } else if ("000001".equals(jsonResultWX.getCode())) {
                            vCustomLoadingDialog.dismiss();
                            ToastUtils.show(jsonResultWX.getMessage());
                        } else if ("999999".equals(jsonResultWX.getCode())) {
                            vCustomLoadingDialog.dismiss();
                            ToastUtils.show(jsonResultWX.getMessage());
                        } else {
                            // Unknown failure codes here show the generic login_fail string,
                            // unlike the phone login, which shows the server's message.
                            vCustomLoadingDialog.dismiss();
                            ToastUtils.show(R.string.login_fail);
                        }
                    }
                    break;
                case msg_load:
                    vCustomLoadingDialog.show();
                    break;
                case msg_smsmsg:
                    // The code comes from SmsReciver and has already been matched to four digits.
                    // It is checked again before it overwrites the field.
                    String code = (String) msg.obj;
                    if(!StringUtils.isEmpty(code)){
                        // 赋予验证码
                        tvLoginVerification.setText(code);
                    }
                    break;

            }
        }
    };


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the title bar's left view is handled; any other id is ignored.
            switch (v.getId()) {
                case R.id.tv_left:// 标题栏左侧
                    finish();
                    break;
            }
        }
    };

    /**
     * 用户信息实体
     */
    private UserInfoEntity userInfoEntity;
    private VCustomLoadingDialog vCustomLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // Binding must happen before registSmsReciver and initView, because an SMS code or
        // initView may touch the bound fields.
        ButterKnife.bind(this);
        // 注册短信广播
        registSmsReciver();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only warns; it does not block the screen.
        if (!Utils.haveInternet()) {
            ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        titleFour.getTvLeft().setOnClickListener(mOnClickListener);
        titleFour.getTvLeft().setPadding((int) getResources().getDimension(R.dimen.d_20), 0,
                (int) getResources().getDimension(R.dimen.d_20), 0);

        Utils.materialRippleGray(this, titleFour.getTvLeft());
        Utils.materialRippleBlue(this, btnLogin);
        shareLoginView.setShareLoginAuthorizeListener(shareLoginAuthorizeListener);
        // This instance serves the share-login path. A login tap replaces it with a new dialog,
        // and the handler always dismisses whichever instance the field holds at that moment.
        vCustomLoadingDialog = new VCustomLoadingDialog(this);
        vCustomLoadingDialog.setCanceledOnTouchOutside(false);
        closeLogin = new CloseLoginReceive();
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action makes the activity finish with RESULT_OK.
        filter.addAction("com.prilalor.CloseLoginReceive");
        registerReceiver(closeLogin, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closeLogin is always registered in initView, so it is unregistered without a check.
        // smsReciver is null-checked and cleared.
        unregisterReceiver(closeLogin);
        if (smsReciver != null) {
            unregisterReceiver(smsReciver);
            smsReciver = null;
        }
    }

    /**
     * Starts the screen for a result. The caller gets RESULT_OK and this activity's launch intent
     * when login completes or the close broadcast arrives.
     */
    public static void goLoginActivityH5(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick({R.id.btn_login_time, R.id.btn_login, R.id.iv_login_statement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_time:
                // The code request checks network, then an empty number, then the number format.
                // Each failure shows a toast and returns before the countdown can start.
                if (!Utils.haveInternet()) {
                    ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
                    return;
                }
                if (TextUtils.isEmpty(tvLoginNumber.getText().toString().trim())) {
                    ToastUtils.show(R.string.login_number_empty);
                    return;
                }
                if (!CheckUtils.isPhoneNumberValid(tvLoginNumber.getText().toString().trim())) {
                    ToastUtils.show(R.string.login_number_format);
                    return;
                }
                // A countdown is started only when none is running, so taps during the 60 seconds
                // do nothing here; the button is also disabled.
                if (iTime <= -1) {
                    // iTime is set before ToTime starts, so the first tick reads 60.
                    iTime = 60;
                    ToTime toTime = new ToTime();
                    toTime.start();
                    btnLoginTime.setEnabled(false);
                    btnLoginTime.setBackgroundResource(R.drawable.btn_gray_bg);
                    tvLoginVerification.setFocusable(true);
                    tvLoginVerification.setFocusableInTouchMode(true);
                    tvLoginVerification.requestFocus();
                    // The number is captured on the main thread, so the worker sends the text as
                    // it was at tap time without touching the view.
                    final String phone = tvLoginNumber.getText().toString().trim();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("phone", phone);
                            Call<APIJsonResult<String>> call = APIHelper.getInstance().sendValidateCode(jsonObject);
                            APIUtils<String> apiUtils = new APIUtils<String>();
                            APIJsonResult<String> apiJsonResult = apiUtils.executeBody(call);
                            Message msg = Message.obtain();
                            msg.what = MsgType_getValidate;
                            msg.obj = apiJsonResult;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }
                break;
            case R.id.btn_login:
                // Validation and login run only when Utils.checkNetworkTip returns false;
                // otherwise the tap does nothing here.
                if (!Utils.checkNetworkTip(LoginActivity.this)) {
                    // The checks run in order: empty number, empty code, then number format. The
                    // first one that fails picks the toast.
                    if (TextUtils.isEmpty(tvLoginNumber.getText())) {
                        ToastUtils.show(R.string.login_number_empty);
                        return;
                    } else if (TextUtils.isEmpty(tvLoginVerification.getText())) {
                        ToastUtils.show(R.string.login_verification_empty);
                        return;
                    } else if (!CheckUtils.isPhoneNumberValid(tvLoginNumber.getText().toString().trim())) {
                        ToastUtils.show(R.string.login_number_format);
                        return;
                    } else {
                        vCustomLoadingDialog = new VCustomLoadingDialog(LoginActivity.this);
                        vCustomLoadingDialog.setCanceledOnTouchOutside(false);
                        vCustomLoadingDialog.show();

                        // Both values are trimmed before sending. The empty checks above use the
                        // untrimmed text.
                        final String phone = tvLoginNumber.getText().toString().trim();
                        final String code = tvLoginVerification.getText().toString().trim();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("phone", phone);
                                jsonObject.addProperty("code", code);
                                jsonObject.addProperty("cityId", 1);
                                jsonObject.addProperty("os", 2);
                                Call<APIJsonResult<UserInfoEntity>> call = APIHelper.getInstance().userLogin(jsonObject);
                                APIUtils<UserInfoEntity> apiUtils = new APIUtils<UserInfoEntity>();
                                APIJsonResult<UserInfoEntity> apiJsonResult = apiUtils.executeBody(call);
                                Message msg = Message.obtain();
                                msg.what = msgType_userLogin;
                                msg.obj = apiJsonResult;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                    }
                }
                break;
            case R.id.iv_login_statement:// 协议
                WebViewActivity.goWebViewActivity(this, "示例用户协议", "", "http://h5.app.example/UserAboutUs/userAgreement.html", false);
                break;
        }
    }

    /**
     * Requires userInfoEntity to have been set by the handler's parse step. It saves the profile
     * to preferences, starts the cart sync, compares the account with the previous one, saves the
     * new id and login state, and registers the user with RongCloudEvent. It then connects with a
     * stored token or requests one. A null entity closes the dialog and shows system_error.
     */
    private void userInfoHandle(APIJsonResult<UserInfoEntity> jsonResultUserInfo) {
        if (userInfoEntity != null) {
            if (userInfoEntity.getPhone() != null && !userInfoEntity.getPhone().equals("")) {
                PushSet.setAlias(userInfoEntity.getPhone()); // 别名
            }

            // The session id comes from the response data, not from the parsed entity.
            LocalSharedPreferences.setPreferenStr(this, "sessionID", jsonResultUserInfo.getDatasStr("sessionId")); // sessionID
            // The avatar path is stored only when it is non-blank and not the literal text "null".
            // For example, a path "a.jpg" is saved as APIUtils.imgPrefix + "a.jpg". The UserInfo
            // built below uses the raw path without the prefix.
            if (userInfoEntity.getAttachmentPath() != null && !userInfoEntity.getAttachmentPath().trim().equals("")
                    && !userInfoEntity.getAttachmentPath().trim().equals("null")) {
                LocalSharedPreferences.setPreferenStr(this, "attachmentPath", APIUtils.imgPrefix + userInfoEntity.getAttachmentPath()); // 头像地址
            }
            if (StringUtils.isNotEmpty(userInfoEntity.getAttachmentId())) {
                LocalSharedPreferences.setPreferenStr(this, "attachmentId", userInfoEntity.getAttachmentId()); // 头像ID
            }
            LocalSharedPreferences.setPreferenStr(this, "nickname", userInfoEntity.getName()); // 用户名
            LocalSharedPreferences.setPreferenStr(this, "comment_phone", userInfoEntity.getPhone()); // 电话
            LocalSharedPreferences.setPreferenStr(this, "sex", userInfoEntity.getSex()); // 性别

            shoppingCartSync(); // 同步购物车

            // 判断登陆账号是否切换
            if (LocalSharedPreferences.getPreferenLong(this, "userIds") != 0) {
                // A different id sets changID, deletes the locally stored RongCloud data through
                // the user info service, and clears userInfoService.
                if (userInfoEntity.getId() != LocalSharedPreferences.getPreferenLong(this, "userIds")) { // 账号切换
                    RongCloudEvent.getInstance();
                    RongCloudEvent.changID = true;
                    RongCloudEvent.getInstance().initUserInfoService().deleDBRongCloud(); // 删除融云存储
                    RongCloudEvent.userInfoService = null;
                } else {
                    RongCloudEvent.getInstance();
                    RongCloudEvent.changID = false;
                }
            }
            // The new id is saved after the comparison, so the comparison sees the previous
            // account's id.
            LocalSharedPreferences.setPreferenLong(this, "userIds", userInfoEntity.getId()); // userId
            LocalSharedPreferences.setPreferenBoolean(this, "login_state", true); // 借用 登陆状态

            UserInfo userInfo = new UserInfo(
                    String.valueOf(userInfoEntity.getId()), // id
                    userInfoEntity.getName(), // 名称
                    Uri.parse(userInfoEntity.getAttachmentPath() == null ? "" : userInfoEntity.getAttachmentPath())); // 头像地址
            RongCloudEvent.getInstance().setDataRongCloudUserInfo(userInfo);

            // When a token is already stored for this user, no token request is made. The dialog
            // closes here because rongCloudConnect finishes the activity right away; on the
            // getToken path the handler closes it instead.
            if (!LocalSharedPreferences.getToken(String.valueOf(userInfoEntity.getId())).equals("")) {
                vCustomLoadingDialog.dismiss();
                rongCloudConnect(LocalSharedPreferences.getToken(String.valueOf(userInfoEntity.getId())));
            } else {
                getToken();
            }
        } else {
            vCustomLoadingDialog.dismiss();
            ToastUtils.show(R.string.system_error);
        }
    }

    // 同步购物车
    private void shoppingCartSync() {
        // Runs only when the cart holds items. It retries until a sync succeeds, and the counter
        // check stops it after four calls at most: calls run with counts 0, 1, 2 and 3, and the
        // return fires after the fourth.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ShoppingCart.getShoppingCartNumber() > 0) {
                    boolean iShoppingSync = false;
                    int shoppingSyncCout = 0;
                    while (!iShoppingSync) {
                        APIJsonResult<String> apiJsonResult = ShoppingCart.shoppingCartSync();
                        if (apiJsonResult.isSuccess()) {
                            iShoppingSync = true;
                        }
                        if (shoppingSyncCout > 2) {
                            return;
                        }
                        shoppingSyncCout++;
                    }
                }
            }
        }).start();
    }

    /**
     * connect 连接融云服务器。
     *
     * @param token 从服务端获取的用户身份令牌（Token）。
     */
    private void rongCloudConnect(String token) {
        // Connects only when the current process name equals the package name. Either way, the
        // result is set and the activity finishes straight after connect is called, without
        // waiting for the callbacks.
        if (getApplicationInfo().packageName.equals(AppApplication.getCurProcessName(getApplicationContext()))) {
            /**
             * 建立与融云服务器的连接
             */
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误。可以从下面两点检查 1. Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
                 * 2. token 对应的 appKey 和工程里设置的 appKey 是否一致
                 */
                @Override
                public void onTokenIncorrect() {
                    // Each retry goes through getToken and the msgType_getToken handler back into
                    // rongCloudConnect. times goes 0, 1, 2, 3; the next failure resets it to 0 and
                    // marks the client offline.
                    if (times < 3) {
                        times++;
                        getToken();

                    } else {
                        times = 0;
                        RongCloudEvent.getInstance();
                        RongCloudEvent.isOnLine = false;
                    }
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前用户 ID
                 */
                @Override
                public void onSuccess(String userid) {
                    // These read the nickname and avatar saved by userInfoHandle. If either is
                    // empty, placeholder strings from resources are used.
                    String username = LocalSharedPreferences.getPreferenStr(LoginActivity.this, "nickname");
                    String userHeadHeadImg = LocalSharedPreferences.getPreferenStr(LoginActivity.this, "attachmentPath");
                    // 设置 融云监听
                    RongCloudEvent.getInstance().setOtherListener();
                    RongCloudEvent.getInstance();
                    // A successful connect marks the client online and resets tryOnLine to 0.
                    RongCloudEvent.isOnLine = true;
                    RongCloudEvent.getInstance();
                    RongCloudEvent.tryOnLine = 0;
                    if (RongIM.getInstance() != null) {
                        if (!username.equals("") && !userHeadHeadImg.equals("")) {
                            // 设置当前用户信息
                            RongIM.getInstance().setCurrentUserInfo(new UserInfo(userid, username,
                                    Uri.parse(userHeadHeadImg)));
                        } else {
                            // 设置当前用户信息
                            RongIM.getInstance().setCurrentUserInfo(new UserInfo(userid, getResources()
                                    .getString(R.string.null_user_name), Uri.parse(getResources().getString(
                                    R.string.null_user_image))));
                        }
                    }
                    // Makes outgoing messages carry the current user info set above.
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码，可到官网 查看错误码对应的注释
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    if (times < 3) {
                        times++;
                        getToken();
                    } else {
                        times = 0;
                        RongCloudEvent.getInstance();
                        RongCloudEvent.isOnLine = false;
                    }
                }
            });
        }
        // RESULT_OK is set even when the connect was skipped in another process.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Fetches a token in the background and posts it as msgType_getToken, where it is stored and
     * used to connect. Called from userInfoHandle and from both failure callbacks.
     */
    public void getToken() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Call<APIJsonResult<String>> call = APIHelper.getInstance().getToken();
                APIUtils<String> apiUtils = new APIUtils<String>();
                APIJsonResult<String> tokenJsonResultEntity = apiUtils.executeBody(call);
                Message msg = Message.obtain();
                msg.what = msgType_getToken;
                msg.obj = tokenJsonResultEntity;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    class CloseLoginReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            // getIntent here is the activity's own launch intent, returned to the caller along
            // with RESULT_OK.
            LoginActivity.this.setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On a press, the keyboard is hidden when the focused view is an EditText and the touch
        // lands outside it; then normal dispatch runs. Other events go straight to the window,
        // with onTouchEvent as the fallback, as Activity's own dispatch does.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only for an EditText touched outside its bounds. For a field at left 40, top
     * 300, size 600x100, a touch at (100,350) is inside and returns false, while (100,450) is
     * below the bottom edge of 400 and returns true. The comparisons are strict, so a touch
     * exactly on an edge counts as outside. A null or non-EditText view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 注册短信广播，参数分别为广播优先级(设置最大值) 监听短信过来的广播
     */
    private void registSmsReciver() {
        // Listens for the system SMS_RECEIVED broadcast.
        IntentFilter mFilter = new IntentFilter();
        smsReciver = new SmsReciver();
        //系统广播Action
        mFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        //设置优先级为最大值
        mFilter.setPriority(Integer.MAX_VALUE);
        // Registered in onCreate and removed only in onDestroy, so codes are filled in for the
        // whole life of the activity, including while it is paused.
        registerReceiver(smsReciver, mFilter);
    }


    //匹配短信中独立的4位数字（验证码）
    private String patternCode(String patternContent) {
        if (!TextUtils.isEmpty(patternContent)) {
            // Matches four digits with no digit directly before or after them, and the first such
            // match wins. "code 4821, valid 5 min" gives "4821", while "123456" gives no match
            // because every four-digit run touches another digit.
            String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if (matcher.find())

                return matcher.group();//返回 4位  数字内容
        }

        // Returns null for empty content or when nothing matches; the receiver treats both as no
        // code.
        return null;
    }


    // 短信监听
    private class SmsReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each PDU in the broadcast extras becomes one SmsMessage, and each part is
            // sender-checked and matched on its own.
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            for (Object pdu : pdus) {
                //短信内容的字节数组生成一个短信对象

                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                //发送方的手机号码

                String sender = sms.getDisplayOriginatingAddress();
                //短信内容
                String content = sms.getDisplayMessageBody();
                // 提取指定号码的

                if ("10690000000000".equals(sender)) {
                    // 获取短信验证码
                    String code = patternCode(content);
                    // Only a found code is posted. The handler writes it into the code field on
                    // the main thread.
                    if (!TextUtils.isEmpty(code)) {
                        Message msg = new Message();
                        msg.what = msg_smsmsg;
                        msg.obj = code;
                        mHandler.sendMessage(msg);
                    }
                }
            }

        }
    }


    /**
     * Sends one tick per second for iTime down to -1, then exits with iTime at -1.
     */
    class ToTime extends Thread {
        @Override
        public void run() {
            // Starting from 60, this posts 62 messages. The values 60 down to 0 each come with a
            // one-second sleep, and a final -1 makes the handler restore the button. The handler
            // reads iTime when it handles a message, not the value at posting.
            while (iTime >= -1) {
                // tick keeps the value current when this message was posted, so the break decision
                // matches that message.
                int tick = iTime;
                mHandler.sendEmptyMessage(TO_TIME);
                if (tick <= -1) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts one sleep short; the countdown carries on.
                    e.printStackTrace();
                }
                iTime--;
            }
        }
    }
}
