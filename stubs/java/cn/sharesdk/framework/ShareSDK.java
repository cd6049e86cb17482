// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves: share and third-party sign-in
// services (QQ, Wechat, WechatMoments, Alipay, SinaWeibo...) that can't be had here. See Platform for what a
// share or an authorisation reports, and the system properties that set it.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
        Log.d("ShareSDK", "share stand-in: initSDK");
    }

    /** The platform of that name (e.g. "Wechat"), the same object on each call. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
