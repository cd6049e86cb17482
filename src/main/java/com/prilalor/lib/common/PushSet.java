/*
 * Registers the push alias with JPush and, on success, records it in the local preferences.
 */
package com.prilalor.lib.common;

import android.util.Log;

import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.utils.LogUtils;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 推送设置
 */
public class PushSet {

    private static final String Tag = "======== PushSet ========";

    /**
     * 设置推送别名；成功后以别名为键记入本地，登录时据此判断是否已设置过
     */
    public static void setAlias(final String alias) {
        JPushInterface.setAlias(BaseApplication.application, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String resultAlias, Set<String> tags) {
                if (code == 0) {
                    // The alias serves as both key and value, so a later string lookup with the
                    // alias is non-empty only after a successful set; a nonzero code is only
                    // logged, with no retry.
                    LocalSharedPreferences.setPreferenStr(BaseApplication.application, alias, alias);
                } else {
                    LogUtils.printLogHurley(Log.ERROR, Tag, "setAlias failed: " + code);
                }
            }
        });
    }
}
