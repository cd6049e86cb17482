/*
 * Resolves string resources through the application instance and passes text and duration to
 * BaseApplication.showToast, short for show and long for showLong.
 */
package com.prilalor.lib.utils;

import android.widget.Toast;

import com.prilalor.lib.BaseApplication;

/**
 * Toast工具，经BaseApplication.showToast在主线程显示
 */
public class ToastUtils {

    public static void show(String msg) {
        BaseApplication.showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(BaseApplication.getInstance().getString(resId));
    }

    public static void showLong(int resId) {
        BaseApplication.showToast(BaseApplication.getInstance().getString(resId), Toast.LENGTH_LONG);
    }
}
