// Stand-in for RongCloud IM 2.x's RongContext (io.rong.imkit), which no registry serves: the IM kit's context
// (the app's own, so its resources are the app's) and its user-info cache.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.model.UserInfo;

public class RongContext extends ContextWrapper {

    private static RongContext instance;
    private static final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();

    private RongContext(Context base) {
        super(base);
    }

    /** Wraps the running application (the app makes no init call that would hand one in). */
    public static synchronized RongContext getInstance() {
        Context app = currentApplication();
        if (app != null && (instance == null || instance.getBaseContext() != app)) {
            instance = new RongContext(app);
        }
        return instance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public Map<String, UserInfo> getUserInfoCache() {
        return userInfoCache;
    }
}
