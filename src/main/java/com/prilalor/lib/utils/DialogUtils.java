/*
 * Returns a new loading dialog for the context on each call; the caller shows and dismisses it.
 */
package com.prilalor.lib.utils;

import android.content.Context;

import com.prilalor.lib.views.VCustomLoadingDialog;

/**
 * 对话框工具
 */
public class DialogUtils {

    public static VCustomLoadingDialog getLoadingDialog(Context context) {
        return new VCustomLoadingDialog(context);
    }
}
