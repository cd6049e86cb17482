/*
 * Tracks the foreground activity in BaseApplication.currentActivity and keeps each activity in the
 * ActivityStackUtils stack from onCreate until onDestroy.
 */
package com.prilalor.lib.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.utils.ActivityStackUtils;

/**
 * Activity基类：记录在前台的Activity（BaseApplication.currentActivity），并加入Activity栈
 */
public class BaseActivity extends FragmentActivity {

    public static Activity getCurrActivity() {
        return BaseApplication.currentActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.currentActivity = this;
        ActivityStackUtils.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume so that coming back to this activity from another makes it current
        // again.
        BaseApplication.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        ActivityStackUtils.getInstance().removeActivity(this);
        // Cleared only if still this activity, so an activity created later and already current is
        // not wiped out.
        if (BaseApplication.currentActivity == this) {
            BaseApplication.currentActivity = null;
        }
        super.onDestroy();
    }
}
