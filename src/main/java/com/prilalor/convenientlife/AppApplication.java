package com.prilalor.convenientlife;

import android.app.ActivityManager;
import android.content.Context;

import com.prilalor.convenientlife.rongcloud.RongCloudEvent;
import com.prilalor.convenientlife.ui.activity.LoginActivity;
import com.prilalor.lib.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application (named in the manifest): starts RongCloudEvent, and
 * names the login screen that APIUtils.loginFail opens.
 */
public class AppApplication extends BaseApplication {

    /** Objects handed between screens ("OpenPrize", "ModifyAddress"). */
    public static Map<String, Object> objectMap = new HashMap<String, Object>();

    @Override
    public void onCreate() {
        super.onCreate();
        // APIUtils.loginFail opens login.getClass().
        login = new LoginActivity();
        RongCloudEvent.init(this);
    }

    /**
     * Name of the process that context runs in, or null when it is not found.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }
}
