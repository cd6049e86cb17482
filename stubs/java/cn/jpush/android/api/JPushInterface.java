// Stand-in for the JPush client (cn.jpush.android.api.JPushInterface), which no registry serves. The push
// service can't be had: init only logs; setAlias records the alias (readable through getAlias, a hook for
// tests) and answers the callback with 0 (success) on the calling thread. EXTRA_EXTRA is the key under which
// a push notification's extra JSON reaches the app's screen.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;

public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String alias;

    public static void init(Context context) {
        Log.d("JPushInterface", "push stand-in: init");
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        Log.d("JPushInterface", "push stand-in: alias " + newAlias);
        if (callback != null) {
            callback.gotResult(0, newAlias, Collections.<String>emptySet());
        }
    }

    /** The alias last set, null before any. */
    public static String getAlias() {
        return alias;
    }
}
