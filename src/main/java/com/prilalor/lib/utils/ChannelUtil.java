/*
 * Reads the UMENG_CHANNEL meta-data from the app's manifest and falls back to DEFAULT_CHANNEL when
 * it is absent or the package lookup fails.
 */
package com.prilalor.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道：清单中application的meta-data UMENG_CHANNEL
 */
public class ChannelUtil {

    public static final String DEFAULT_CHANNEL = "official";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf is used because a numeric meta-data value, such as 1001, comes
                // back from the Bundle as an Integer, not a String.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printLogHurley(android.util.Log.ERROR, "ChannelUtil", LogUtils.getErrorMessage(e));
        }
        return DEFAULT_CHANNEL;
    }
}
