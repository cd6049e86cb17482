/*
 * Turns Retrofit responses into APIJsonResult objects and keeps state shared by all requests.
 * executeBody runs a call synchronously and hands the response to getBody. getBody returns the
 * parsed body, or an error result built from the error body or the exception, so neither method
 * returns null. On the way, getBody copies any image prefix into the static imgPrefix and calls
 * loginFail on the expired-login code; loginFail clears the stored session and shows a dialog that
 * leads to the login screen. headerInterceptor adds client headers and the session cookie to each
 * outgoing request.
 */
package com.prilalor.lib.net;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.R;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.bean.PackageInfoEntity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.utils.ActivityStackUtils;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.VCustomDialog;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

/**
 * API工具类
 */
public class APIUtils<T> {

    private static final String Tag = "======== APIUtils ========";
    /**
     * Holds the most recent re-login dialog; each loginFail call replaces it.
     */
    public static VCustomDialog vCustomDialog;
    /**
     * Shared across all requests and replaced by any non-empty imgPrefix on a parsed body, so the
     * latest body decides it.
     */
    public static String imgPrefix = "http://image.app-server.example"; //图片前缀

    public APIJsonResult<T> getBody(retrofit2.Response<APIJsonResult<T>> response) {
        APIJsonResult<T> t = null;
        try {
            if (response.body() != null) {
                t = response.body();
                // The body is still returned after loginFail, so callers see the expired code and
                // isSuccess() is false.
                if (APIJsonResult.static_999998.equals(t.getCode())) {
                    loginFail();
                }
                if (StringUtils.isNotEmpty(t.getImgPrefix())) {
                    imgPrefix = t.getImgPrefix();
                }
            } else if (response.errorBody() != null) {
                // The error body text becomes the message, while the code stays at the
                // unknown-error default.
                t = errorResult(response.errorBody().string());
            } else {
                t = errorResult(null);
            }
        } catch (Exception e) {
            t = errorResult(e.getMessage());
        }
        if (t != null) {
            LogUtils.printLogHurley(Log.INFO, Tag, t.toString());
        }
        return t;
    }

    public APIJsonResult<T> executeBody(Call<APIJsonResult<T>> t) {
        // Returned when execute throws. Only a socket timeout changes its code; any other
        // exception leaves the unknown-error code.
        APIJsonResult<T> error = new APIJsonResult<>();
        try {
            // Blocks the calling thread until the response arrives.
            retrofit2.Response<APIJsonResult<T>> response = t.execute();
            error = getBody(response);
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                error.setCode(APIJsonResult.static_sockettimeout);
                error.setMessage(e.getMessage());
            }
            LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
        }
        return error;
    }

    public APIJsonResult<T> errorResult(String msg) {
        APIJsonResult<T> result = new APIJsonResult<T>();
        if (StringUtils.isNotEmpty(msg)) {
            result.setMessage(msg);
        }
        return result;
    }

    public static Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The session ID is read from preferences on every request, so clearing it in
            // loginFail takes effect on the next call. The same value is sent under two cookie
            // names. addHeader appends rather than replaces any header of the same name.
            Request build = chain.request().newBuilder()
                    .addHeader("User-Agent", getUserAgent())
                    .addHeader("ClientVersion", Utils.getPackageInfo().getVersionCode() + "")
                    .addHeader("Referer", "app-server.example")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Cookie", "JSESSIONID=" + LocalSharedPreferences.getSessionID(BaseApplication.getInstance()) + ";PRILALOR_JSESSIONID=" + LocalSharedPreferences.getSessionID(BaseApplication.getInstance()))
                    .build();
            LogUtils.printLogHurley(Log.ERROR, Tag, "url：" + build.url().toString());
            return chain.proceed(build);
        }

        private String getUserAgent() {
            PackageInfoEntity packageInfo = Utils.getPackageInfo();
            String androidVersion = Build.VERSION.RELEASE; // 系统版本
            String brand = Build.MANUFACTURER; // 手机品牌
            String model = Build.MODEL; // 手机型号
            String appVersion = packageInfo.getName() + "_" + packageInfo.getVersionCode() + "_" + packageInfo.getVersionName();
            // For example, package name app with version code 42 and version name 1.2.0 on Android
            // 13 gives Android13/appclient/<manufacturer>/<model>/app_42_1.2.0.
            return "Android" + androidVersion + "/appclient/" + brand + "/" + model + "/" + appVersion;
        }
    };


    /**
     * 重新登录
     */
    public void loginFail() {
        // Login state and session are cleared before the dialog appears, so requests made in the
        // meantime already go out without a session.
        LocalSharedPreferences.setPreferenBoolean(BaseApplication.application, "login_state", false);
        LocalSharedPreferences.setPreferenStr(BaseApplication.application, "sessionID", "");

        // getBody may run off the main thread, so the dialog is built on the current activity's UI
        // thread.
        BaseApplication.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The one-element array lets the click listener reach the dialog it is being
                // passed to while that dialog is still being constructed.
                final VCustomDialog[] dialog = new VCustomDialog[1];
                vCustomDialog = dialog[0] = new VCustomDialog(BaseApplication.currentActivity,
                        new VCustomDialog.DialogClick() {

                            @Override
                            public void onClick(View v) {
                                dialog[0].dismiss();
                                // For one fixed package name, every activity is finished before
                                // the login screen opens; other apps keep their activity stack.
                                if (BaseApplication.application.getPackageName().trim().equals("com.prilalor.newbusiness")) {
                                    ActivityStackUtils.getInstance().finishAllActivity(BaseActivity.getCurrActivity());
                                }
                                final Intent intentToLogin = new Intent(BaseApplication.currentActivity, BaseApplication.login.getClass());
                                // NEW_TASK is required because the activity is started from the
                                // application context rather than from an activity.
                                intentToLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BaseApplication.application.startActivity(intentToLogin);
                            }

                            @Override
                            public void onCancelClick(View v) {
                            }
                        });
                vCustomDialog.setCusContent(BaseApplication.currentActivity.getResources().getString(R.string.login_overdue_hint));
                vCustomDialog.show();
            }
        });

    }


}
