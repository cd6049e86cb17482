/*
 * Wraps one private SharedPreferences file with typed get and set helpers and named accessors
 * built on them. Getters return an empty string, false or 0 when a key is missing, and setters
 * commit at once. Methods without a Context go through BaseApplication.application, which must be
 * set before they are called. Some keys are built at run time from a prefix and a user id or
 * phone, so one file holds an entry per account.
 */
package com.prilalor.lib.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.utils.Utils;

/**
 * 本地存储（应用的SharedPreferences）。同一项的setter和getter使用同一个键。
 */
public class LocalSharedPreferences {

    private static final String PREFERENCES_NAME = "prilalor_preferences";

    private static final String KEY_LOGIN_STATE = "login_state";
    private static final String KEY_SESSION_ID = "sessionID";
    private static final String KEY_USER_ID = "userIds";
    private static final String KEY_PHONE = "comment_phone";
    private static final String KEY_SHOP_ID = "shop_id";
    private static final String KEY_TOKEN = "token_";
    private static final String KEY_UNREAD_MSG = "unread_msg";
    private static final String KEY_SHOP_UNREAD_MSG = "shop_unread_msg";
    private static final String KEY_LIST_UPDATE_TIME = "letspump_list_update_time";

    private static SharedPreferences getPreferences(Context context) {
        // Going through the application context makes every caller, whatever Context it passes,
        // read and write the same file.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreferenStr(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setPreferenStr(Context context, String key, String value) {
        // commit writes before returning; its success flag is not passed back to the caller.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean getPreferenBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setPreferenBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getPreferenInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void setPreferenInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static long getPreferenLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void setPreferenLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static String getSessionID(Context context) {
        return getPreferenStr(context, KEY_SESSION_ID);
    }

    public static void setSessionID(String sessionID) {
        setPreferenStr(BaseApplication.application, KEY_SESSION_ID, sessionID);
    }

    public static boolean isLoginState() {
        return getPreferenBoolean(BaseApplication.application, KEY_LOGIN_STATE);
    }

    public static void setLoginState(boolean loginState) {
        setPreferenBoolean(BaseApplication.application, KEY_LOGIN_STATE, loginState);
    }

    /**
     * Stored as a long; 0 when no user id has been saved.
     */
    public static long getUserId() {
        return getPreferenLong(BaseApplication.application, KEY_USER_ID);
    }

    public static String getPhone(Context context) {
        return getPreferenStr(context, KEY_PHONE);
    }

    public static String getShopId() {
        return getPreferenStr(BaseApplication.application, KEY_SHOP_ID);
    }

    /** IM的token按用户id保存 */
    public static void setToken(Context context, String token, String userId) {
        // The key is the prefix followed by the user id, so each account keeps its own token;
        // getToken(userId) must be given the same id text.
        setPreferenStr(context, KEY_TOKEN + userId, token);
    }

    public static String getToken(String userId) {
        return getPreferenStr(BaseApplication.application, KEY_TOKEN + userId);
    }

    /** 当前登录用户的IM token */
    public static String getToken() {
        // Example: a stored user id of 42 reads the key "token_42"; with no user id saved the
        // lookup uses id 0.
        return getToken(String.valueOf(getUserId()));
    }

    public static boolean getUnReadMs() {
        return getPreferenBoolean(BaseApplication.application, KEY_UNREAD_MSG);
    }

    public static void setUnReadMsg(boolean haveMsg) {
        setPreferenBoolean(BaseApplication.application, KEY_UNREAD_MSG, haveMsg);
    }

    public static boolean getShopUnReadMs() {
        return getPreferenBoolean(BaseApplication.application, KEY_SHOP_UNREAD_MSG);
    }

    public static void setShopUnReadMsg(boolean haveMsg) {
        setPreferenBoolean(BaseApplication.application, KEY_SHOP_UNREAD_MSG, haveMsg);
    }

    /** 按账号保存的信息（如最近一条消息的id） */
    public static String getCompanyInfo(Context context, String phone, String key) {
        // The key is phone, an underscore, then key, e.g. phone "abc" and key "lastId" give
        // "abc_lastId".
        return getPreferenStr(context, phone + "_" + key);
    }

    public static void setCompanyInfo(Context context, String phone, String key, String value) {
        setPreferenStr(context, phone + "_" + key, value);
    }

    /**
     * 列表上次下拉刷新的时间（毫秒），0表示从未刷新；同时把本次刷新的时间记为下一次的“上次”
     */
    public static long getLetspumpListUpdateTime() {
        // Reading also overwrites: the first call ever returns 0, and two calls in a row make the
        // second return the time of the first.
        long last = getPreferenLong(BaseApplication.application, KEY_LIST_UPDATE_TIME);
        setPreferenLong(BaseApplication.application, KEY_LIST_UPDATE_TIME, System.currentTimeMillis());
        return last;
    }

    /** 安装的版本号（versionCode） */
    public static int getAppVersionCode(Context context) {
        // Delegates to Utils on each call; nothing is stored under a preferences key for it.
        return Utils.getVersionCode(context);
    }
}
