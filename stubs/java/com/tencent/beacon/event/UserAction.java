// Stand-in for Tencent Beacon analytics (com.tencent.beacon.event.UserAction), which no registry serves. The
// analytics service can't be had: events are only logged, and only while setLogAble turned logging on.
package com.tencent.beacon.event;

import android.util.Log;

import java.util.Map;

public class UserAction {
    private static boolean logAble;

    public static void setLogAble(boolean enabled, boolean detail) {
        logAble = enabled;
    }

    public static void onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                    Map<String, String> params, boolean isRealTime, boolean isImmediately) {
        if (logAble) {
            Log.d("UserAction", eventName + " succeed=" + isSucceed);
        }
    }
}
