/*
 * Links a third-party login (an openId, a display name and a login type passed in the launching
 * Intent) to a phone number verified by SMS code, then stores the returned profile and connects to
 * RongCloud messaging. Each button validates its input and runs its network call on a new thread,
 * which posts the APIJsonResult to mHandler on the main thread, where the message's what-code
 * picks the next step. A successful login goes through userInfoHandle, which saves preferences,
 * starts a cart sync, and then either reuses a cached RongCloud token or fetches one through
 * getToken before rongCloudConnect ends the screen. The iTime field is shared by the ToTime
 * countdown thread, the handler and the click code.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.prilalor.lib.utils.ActivityStackUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Another Login
 */
public class ShareLoginActivity extends BaseActivity {

    private final String Tag = "======== ShareLoginActivity ========";
    private Activity activity;

    /**
     * These fields are filled by ShareLoginActivity$$ViewBinder during ButterKnife.bind in
     * onCreate, so they are null until bind has run.
     */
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
     * Parsed from the login response's user.customerExpand object and overwritten only when that
     * object is present, so userInfoHandle may see a value from an earlier attempt, or null on the
     * first one.
     */
    private UserInfoEntity userInfoEntity;
    private VCustomLoadingDialog vCustomLoadingDialog;

    /**
     * Shared by both RongCloud error callbacks: below 3 each error increments it and fetches a new
     * token, and at 3 it resets to 0 and marks RongCloud offline.
     */
    private int times;//融云 重连次数

    /**
     * Seconds left on the SMS code countdown. The value -1 means no countdown is running, and only
     * in that state can a new code be requested.
     */
    private int iTime = -1;

    private final int TO_TIME = 1; // 计时器

    private final int MsgType_getValidate = 0;// 验证码etc

    private final int msgType_userLogin = 2;// 用户登陆

    /**
     * What-code for the getToken result. The four message constants must stay distinct, because
     * mHandler dispatches on all of them in one switch.
     */
    private final int msgType_getToken = 3;

    /**
     * Copied from the launching Intent in onCreate and sent unchanged with the login request;
     * loginType defaults to 0 when its extra is absent.
     */
    private String openId;
    private String shareName;
    private int loginType;


    // 他处登陆 第三方登录
    public static final String param_openId = "openId";
    public static final String param_name = "name";
    public static final String param_loginType = "loginType";

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so it runs
     * on the main looper; worker threads pass their APIJsonResult through msg.obj, and all view
     * changes happen here.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                // The result of the SMS code request. On success nothing is shown, because the
                // countdown already started on click; on failure, code 000001 shows user_exist and
                // any other code shows send_fail.
                case MsgType_getValidate:
                    APIJsonResult<String> jsonResultEntity = (APIJsonResult<String>)msg.obj;
                    if(!jsonResultEntity.isSuccess()){
                        if("000001".equals(jsonResultEntity.getCode())){
                            ToastUtils.show(R.string.user_exist);
                        }else{
                            ToastUtils.show(R.string.send_fail);
                        }

                    }

                    break;
                // A countdown tick. The label reads the live iTime, so while iTime is above -1 it
                // shows, for example, 42s; at -1 the button is re-enabled, turned blue and given
                // its original label again.
                case TO_TIME:
                    if (iTime > -1)
                        btnLoginTime.setText(iTime + "s");
                    else {
                        btnLoginTime.setEnabled(true);
                        btnLoginTime.setBackgroundResource(R.drawable.btn_blue_bg);
                        btnLoginTime.setText(getResources().getString(R.string.login_obtain_btn));
                    }
                    break;

                case msgType_userLogin:

                    APIJsonResult<UserInfoEntity> jsonResultUserInfo = (APIJsonResult<UserInfoEntity>)msg.obj;
                    if (jsonResultUserInfo != null) {
                        if (jsonResultUserInfo.isSuccess()) {// 成功
                            // The profile sits under user.customerExpand. Gson maps that JSON text
                            // onto UserInfoEntity, and a JSONException only prints its trace, so
                            // userInfoHandle still runs.
                            JSONObject json = jsonResultUserInfo.getDatasJSONObject("user");
                            try {
                                if (json.isNull("customerExpand") == false) {
                                    JSONObject jsonCustomer = json.getJSONObject("customerExpand");
                                    Gson gson = new Gson();
                                    userInfoEntity = gson.fromJson(jsonCustomer.toString(), UserInfoEntity.class);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            userInfoHandle(jsonResultUserInfo);
                        } else {
                            // Each failure path closes the loading dialog. Codes 000001 and 999999
                            // show the server's own message, and any other code shows the generic
                            // login_fail text.
                            if ("000001".equals(jsonResultUserInfo.getCode())) {
                                vCustomLoadingDialog.dismiss();
                                ToastUtils.show(jsonResultUserInfo.getMessage());
                            } else if ("999999".equals(jsonResultUserInfo.getCode())) {
                                vCustomLoadingDialog.dismiss();
                                ToastUtils.show(jsonResultUserInfo.getMessage());
                            } else {
                                vCustomLoadingDialog.dismiss();
                                ToastUtils.show(R.string.login_fail);
                            }
                        }
                    }

                    break;

                case msgType_getToken:
                    // Closed first because userInfoHandle leaves the dialog open when it has to
                    // fetch a token.
                    vCustomLoadingDialog.dismiss();
                    APIJsonResult<String> jsonGetToken = (APIJsonResult<String>)msg.obj;
                    if (jsonGetToken.isSuccess()) {// 成功
                        // 存储token
                        String id = String.valueOf(LocalSharedPreferences.getUserId());
                        // The token is stored under the user id that the login saved, so a later
                        // login of the same user can skip getToken; it is then read back from
                        // preferences to connect.
                        LocalSharedPreferences.setToken(ShareLoginActivity.this,jsonGetToken.getDatasStr("token"),id);
                        rongCloudConnect(LocalSharedPreferences.getToken(id));
                    }
                    break;
            }

        }
    };


    /**
     * Reuses the act_login layout. The views must be bound before initView and the delayed
     * keyboard call use them, and the extras are read here before any click can send them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        ButterKnife.bind(this);
        Utils.delayShowKeyboard(tvLoginNumber);

        openId = getIntent().getStringExtra(param_openId);
        shareName = getIntent().getStringExtra(param_name);
        loginType = getIntent().getIntExtra(param_loginType,0);

        initView();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Only shows a warning on each resume; the code button checks connectivity again before it
        // sends anything.
        if (!Utils.haveInternet()) {
            ToastUtils.show(getResources()
                    .getString(R.string.comm_network_toast_tip));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Turns the phone login layout into a binding screen: it sets the title, the agree text and
     * the binding label on the button, and hides shareLoginView. The title's left view becomes a
     * back button through mOnClickListener.
     */
    private void initView() {
        // 修改左按钮边距
        titleFour.getTvLeft().setPadding((int) (getResources().getDimension(R.dimen.d_20)), 0, (int) getResources().getDimension(R.dimen.d_20), 0);
        Utils.materialRippleGray(this, titleFour.getTvLeft());
        Utils.materialRippleBlue(this, btnLogin);

        titleFour.getTvLeft().setOnClickListener(mOnClickListener);//退出
        titleFour.getTvCenter().setText(R.string.login_share_title);

        ivLoginAgree.setText(R.string.login_share_agree);
        shareLoginView.setVisibility(View.GONE);
        btnLogin.setText(R.string.login_binding);
    }


    /**
     * 另一种登录（第三方登录） @param activity @param openId @param name @param loginType
     */
    public static void goShareLoginActivity(Activity activity, String openId, String name, int loginType){
        // Packs the three values under the same keys that onCreate reads, so whatever is passed
        // here, nulls included, is what the login request later sends.
        Intent intent = new Intent(activity,ShareLoginActivity.class);
        intent.putExtra(ShareLoginActivity.param_openId,openId);
        intent.putExtra(ShareLoginActivity.param_name, name);
        intent.putExtra(ShareLoginActivity.param_loginType,loginType);
        activity.startActivity(intent);
    }

    /**
     * Handles only the title's left view, which finishes this activity through ActivityStackUtils.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.tv_left:// 退出
                    ActivityStackUtils.getInstance().finishActivity(ShareLoginActivity.this);
                    break;

            }
        }

    };

    /**
     * Shared by the three bound views. Each branch returns early with a toast on invalid input, so
     * no request starts and no dialog opens until every check passes.
     */
    @OnClick({R.id.btn_login_time,R.id.btn_login,R.id.iv_login_statement})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_login_time:// 获取验证码
                if (!Utils.haveInternet()) {
                    ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));

                    return;
                }

                if (TextUtils.isEmpty(tvLoginNumber.getText().toString().trim())) {// 号码不能为空
                    ToastUtils.show(R.string.login_number_empty);
                    return;
                }
                if (!CheckUtils.isPhoneNumberValid(tvLoginNumber
                        .getText().toString().trim())) {// 号码格式
                    ToastUtils.show(R.string.login_number_format);
                    return;
                }
                // Runs only while no countdown is active, so taps during the 60 seconds neither
                // restart the timer nor send another code.
                if (iTime <= -1) {
                    // The countdown starts before the request returns, so it keeps running even if
                    // sending the code fails.
                    iTime = 60;
                    ToTime toTime = new ToTime();
                    toTime.start();
                    btnLoginTime.setEnabled(false);
                    btnLoginTime.setBackgroundResource(R.drawable.btn_gray_bg);
                    tvLoginVerification.setFocusable(true);
                    tvLoginVerification.setFocusableInTouchMode(true);
                    tvLoginVerification.requestFocus();
                    // The phone number is read on the main thread and captured as final, so the
                    // worker thread uses that value and does not read the view.
                    final String phone = tvLoginNumber.getText().toString().trim();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("phone", phone);
                            Call<APIJsonResult<String>>  call = APIHelper.getInstance().sendValidateCode(jsonObject);
                            APIUtils<String> apiUtils = new APIUtils<String>();
                            APIJsonResult<String> apiJsonResult = apiUtils.executeBody(call);
                            Message msg = Message.obtain();
                            msg.what = MsgType_getValidate;
                            msg.obj =apiJsonResult;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }
                break;
            case R.id.btn_login:// 登陆
                // Emptiness is checked on the raw text, while the format check and the request use
                // the trimmed text.
                if (TextUtils.isEmpty(tvLoginNumber.getText())) {// 号码不能为空
                    ToastUtils.show(R.string.login_number_empty);
                    return;
                }
                if (TextUtils.isEmpty(tvLoginVerification.getText())) {// 验证码不能为空
                    ToastUtils.show(R.string.login_verification_empty);
                    return;
                }
                if (!CheckUtils.isPhoneNumberValid(tvLoginNumber
                        .getText().toString().trim())) {// 号码格式
                    ToastUtils.show(R.string.login_number_format);
                    return;
                }

                // A new dialog replaces the field on every login. The flow must dismiss it on
                // every path: the handler does so on failure, userInfoHandle on a cached token or
                // a missing profile, and the token result otherwise.
                vCustomLoadingDialog = new VCustomLoadingDialog(this);
                vCustomLoadingDialog.setCanceledOnTouchOutside(false);
                vCustomLoadingDialog.show();
                final String phone = tvLoginNumber.getText().toString().trim();
                final String code = tvLoginVerification.getText().toString().trim();
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The request combines the verified phone and code with the third-party
                        // identity from the Intent, the current city id and a fixed os value of 2.
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("phone", phone);
                        jsonObject.addProperty("code", code);
                        jsonObject.addProperty("cityId", GlobalVariable.currCityId);
                        jsonObject.addProperty("openId",openId);
                        jsonObject.addProperty("name",shareName);
                        jsonObject.addProperty("loginType", loginType);
                        jsonObject.addProperty("os",2);

                        Call<APIJsonResult<UserInfoEntity>>  call = APIHelper.getInstance().shareLogin(jsonObject);
                        APIUtils<UserInfoEntity> apiUtils = new APIUtils<UserInfoEntity>();
                        APIJsonResult<UserInfoEntity> apiUtilsBody = apiUtils.executeBody(call);
                        Message msg = Message.obtain();
                        msg.what = msgType_userLogin;
                        msg.obj = apiUtilsBody;
                        mHandler.sendMessage(msg);
                    }
                }).start();

                break;
            case R.id.iv_login_statement:// 用户协议
                WebViewActivity.goWebViewActivity(ShareLoginActivity.this, "示例用户协议", "", "http://h5.app.example/agreement/userAgreement.html", false);
                break;
        }
    }

    /**
     * Runs on its own thread, and only when the local cart has items. It makes one call, then
     * retries while unsuccessful, checking the counter after each result: failures at counts 0, 1
     * and 2 each trigger another call, and at count 3 the loop breaks. That allows at most four
     * calls, and the outcome is not reported.
     */
    private void shoppingCartSync() { // 同步购物车
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ShoppingCart.getShoppingCartNumber() > 0) {
                    APIJsonResult<String> apiJsonResult = ShoppingCart.shoppingCartSync();
                    boolean iShoppingSync = false;
                    int shoppingSyncCout = 0;
                    while (!iShoppingSync) {
                        if(apiJsonResult.isSuccess()){
                            iShoppingSync = true;
                        }
                        if (shoppingSyncCout > 2) {
                            break;
                        }
                        shoppingSyncCout += 1;
                        if (!iShoppingSync) {
                            apiJsonResult = ShoppingCart.shoppingCartSync();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Sends one TO_TIME tick per second for iTime down to -1, then exits with iTime at -1.
     */
    class ToTime extends Thread {
        @Override
        public void run() {
            while (iTime >= -1) {
                // The value is captured before the send, so the exit test uses the tick just
                // posted, while the handler reads iTime live. Starting from 60, the thread posts
                // 62 messages, for 60 down to -1, spread over about 61 seconds.
                int tick = iTime;
                mHandler.sendEmptyMessage(TO_TIME);
                if (tick <= -1) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop still decrements and continues.
                    e.printStackTrace();
                }
                iTime--;
            }
        }
    }

    /**
     * Called on the main thread with a successful login result. It stores the session and profile
     * in preferences, sets the push alias, starts the cart sync and resets RongCloud local data
     * when a different user logs in. It then marks the user as logged in and connects to RongCloud
     * with a cached token or fetches a new one.
     */
    private void userInfoHandle(APIJsonResult<UserInfoEntity> jsonResultUserInfo) {
        if (userInfoEntity != null) {
            if (null != userInfoEntity.getPhone()
                    && !userInfoEntity.getPhone().equals("")) {
                PushSet.setAlias(userInfoEntity.getPhone());
            }

            LocalSharedPreferences.setPreferenStr(ShareLoginActivity.this, "sessionID", jsonResultUserInfo.getDatasStr("sessionId"));


            // The avatar path is saved with the APIUtils.imgPrefix prefix only when it is not
            // blank and not the literal text null; otherwise any earlier attachmentPath stays in
            // preferences.
            if (userInfoEntity.getAttachmentPath() != null && !userInfoEntity.getAttachmentPath().trim().equals("") && !userInfoEntity.getAttachmentPath().trim().equals("null")) {
                LocalSharedPreferences.setPreferenStr(ShareLoginActivity.this, "attachmentPath", APIUtils.imgPrefix + userInfoEntity.getAttachmentPath());
            }

            if (StringUtils.isNotEmpty(userInfoEntity.getAttachmentId())) {// 头像ID
                LocalSharedPreferences.setPreferenStr(ShareLoginActivity.this, "attachmentId", userInfoEntity.getAttachmentId());
            }

            //获取当前用户信息，存储
            LocalSharedPreferences.setPreferenStr(ShareLoginActivity.this, "nickname", userInfoEntity.getName());//用户昵称
            LocalSharedPreferences.setPreferenStr(ShareLoginActivity.this, "comment_phone", userInfoEntity.getPhone());//用户电话
            LocalSharedPreferences.setPreferenStr(ShareLoginActivity.this, "sex", userInfoEntity.getSex());

            //同步购物车
            shoppingCartSync();

            // userIds holds the id of the last logged-in user, or 0 if there is none. For example,
            // a stored 12 and a new 15 set changID and delete the RongCloud database and user info
            // service; a stored 15 with a new 15 clears changID; a stored 0 leaves changID
            // untouched. The new id is saved afterwards in every case.
            if(LocalSharedPreferences.getPreferenLong(ShareLoginActivity.this, "userIds") != 0l){
                if(userInfoEntity.getId() != LocalSharedPreferences.getPreferenLong(ShareLoginActivity.this, "userIds")){
                    RongCloudEvent.getInstance();
                    RongCloudEvent.changID = true;
                    RongCloudEvent.getInstance().initUserInfoService().deleDBRongCloud();
                    RongCloudEvent.userInfoService = null;
                }else{
                    RongCloudEvent.getInstance();
                    RongCloudEvent.changID = false;
                }
            }
            LocalSharedPreferences.setPreferenLong(ShareLoginActivity.this, "userIds", userInfoEntity.getId());

            // Set before the RongCloud steps, so the user counts as logged in even if the later
            // connection fails.
            LocalSharedPreferences.setPreferenBoolean(ShareLoginActivity.this,"login_state",true);
             /*融云 开始 */
             /*1.初始化userInfo  开始 */
            UserInfo userInfo = new UserInfo(String.valueOf(userInfoEntity.getId()),userInfoEntity.getName(), Uri.parse(userInfoEntity.getAttachmentPath() == null ? "" : userInfoEntity.getAttachmentPath()));
            // The RongCloud user gets the raw attachmentPath, without imgPrefix, and an empty Uri
            // when the path is null.
            RongCloudEvent.getInstance().setDataRongCloudUserInfo(userInfo);
            /*1.初始化userInfo  结束*/

            if(!LocalSharedPreferences.getToken(String.valueOf(userInfoEntity.getId())).equals("")){
                // A non-empty token cached for this user id skips the token request. The dialog
                // closes here, whereas in the else branch it stays open until the msgType_getToken
                // message arrives.
                vCustomLoadingDialog.dismiss();
                /*2. 获取token 连接融云 开始 */
                rongCloudConnect(LocalSharedPreferences.getToken(String.valueOf(userInfoEntity.getId())));
                /*2. 获取token 连接融云 结束 */
            }else{
                /*2. 获取token 连接融云 开始 */
                getToken();
                //vCustomLoadingDialog 在获取token成功后关闭
                /*2. 获取token 连接融云 结束 */
            }
            /*  融云 结束 */
        } else {
            // Reached when userInfoEntity is still null, for example when the first response had
            // no customerExpand object.
            vCustomLoadingDialog.dismiss();
            ToastUtils.show(R.string.system_error);
        }
    }

    /**
     *  融云 connect
     */
    private void rongCloudConnect(String token) {
        // Connects only when the current process name equals the package name, that is, in the
        // app's main process. The broadcast and finishActivity at the end run in both cases, so
        // every call, including a retry after a token refetch, sends the close-login broadcast and
        // finishes this activity.
        if (getApplicationInfo().packageName.
                equals(AppApplication.getCurProcessName(getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback(){

                /**
                 * Token 错误，重新获取 Token，最多重试三次
                 */
                @Override
                public void onTokenIncorrect() {
                    // The token was rejected. Each of the first three rejections fetches a new
                    // token, which comes back here through the handler; on the next one, times
                    // resets to 0 and RongCloud is marked offline.
                    if(times < 3){
                        times ++;
                        getToken();
                    }else{
                        times = 0;
                        RongCloudEvent.getInstance();
                        RongCloudEvent.isOnLine = false;
                    }
                }

                /**
                 * 连接融云成功
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    //存储融云数据
                    String username = LocalSharedPreferences.getPreferenStr(ShareLoginActivity.this,"nickname");
                    //存储融云图片
                    String userHeadHeadImg = LocalSharedPreferences.getPreferenStr(ShareLoginActivity.this,"attachmentPath");

                    //加主监听
                    RongCloudEvent.getInstance().setOtherListener();

                    //展示融云是否在线按钮
                    RongCloudEvent.getInstance();
                    RongCloudEvent.isOnLine = true;

                    RongCloudEvent.getInstance();
                    RongCloudEvent.tryOnLine = 0;

                    // Uses the nickname and avatar saved by userInfoHandle only when both are
                    // non-empty; otherwise it uses the placeholder name and image resources.
                    if(RongIM.getInstance() != null) {
                        if (!username.equals("") && !userHeadHeadImg.equals("")) {
                            RongIM.getInstance().setCurrentUserInfo(new UserInfo(userid, username, Uri.parse(userHeadHeadImg)));
                        } else {
                            //设置默认
                            RongIM.getInstance().setCurrentUserInfo(new UserInfo(userid, getResources().getString(R.string.null_user_name), Uri.parse(getResources().getString(R.string.null_user_image))));
                        }
                    }
                    //消息携带用户信息
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Follows the same retry rule as onTokenIncorrect and shares the times counter
                    // with it, so token errors and connect errors together allow three refetches
                    // before the counter resets.
                    if(times < 3){
                        times ++;
                        getToken();
                    }else{
                        times = 0;
                        RongCloudEvent.getInstance();
                        RongCloudEvent.isOnLine = false;
                    }
                }
            });
        }
        //关闭登录页面的广播
        Intent i = new Intent("com.prilalor.CloseLoginReceive");
        // Runs right after the connect request is made, without waiting for its callbacks.
        sendBroadcast(i);
        //结束登陆
        ActivityStackUtils.getInstance().finishActivity(this);
    }

    /**
     * 获取融云Token
     */
    public void getToken(){
        // Sends no parameters of its own. The result reaches mHandler as msgType_getToken: success
        // stores the token and calls rongCloudConnect again, and failure only closes the dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Call<APIJsonResult<String>>  call = APIHelper.getInstance().getToken();
                APIUtils<String> apiUtils = new APIUtils<String>();
                APIJsonResult<String> tokenJsonResultEntity = apiUtils.executeBody(call);
                Message msg = Message.obtain();
                msg.what = msgType_getToken;
                msg.obj = tokenJsonResultEntity;
                mHandler.sendMessage(msg);
            }
        }).start();
    }


    /*
     *
     * 点击其他地方隐藏软键盘代码：
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, hides the keyboard when the focused view is an EditText and the touch
        // lies outside it, then dispatches as usual. Other actions go to the window first and fall
        // back to onTouchEvent, the same order Activity itself uses.
        boolean text=false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The window token comes from the focused view, which isShouldHideInput has
                    // already checked is a non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            text = super.dispatchTouchEvent(ev);
        } else {
            if(getWindow().superDispatchTouchEvent(ev)){
                text = true;
            }else{
                text = onTouchEvent(ev);
            }
        }
        return text;
    }

    /**
     * Returns false when the focused view is null or is not an EditText. Otherwise it compares the
     * touch point with the view's rectangle from getLocationInWindow using strict bounds, so a
     * touch exactly on an edge counts as outside. For example, a field at left 40 and top 200,
     * sized 600 by 100, gives right 640 and bottom 300: a touch at (100, 250) keeps the keyboard,
     * and one at (100, 300) hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean clearVisiable = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left) {
                if (event.getX() < right) {
                    if (event.getY() > top) {
                        if (event.getY() < bottom) {
                            clearVisiable = false;
                        } else {
                            clearVisiable = true;
                        }
                    } else {
                        clearVisiable = true;
                    }
                } else {
                    clearVisiable = true;
                }
            }else{
                clearVisiable = true;
            }
            return clearVisiable;
        }
        return clearVisiable;
    }
}
