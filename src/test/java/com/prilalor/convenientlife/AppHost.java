package com.prilalor.convenientlife;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prilalor.convenientlife.bean.UserInfoEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.stub.server.BackendServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: the backend stand-in behind the proxy settings, the location device's setting,
 * the launcher from the manifest, and each activity that the one in front starts.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the backend stand-in on a free port and points the app (and the location stand-in) at it. */
    public static int startBackend() throws IOException {
        int port = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Nanjing Xinjiekou, inside the seed's shops' delivery scope
        System.setProperty("baidu.location.lat", "32.0420");
        System.setProperty("baidu.location.lng", "118.7850");
        System.setProperty("baidu.location.describe", "新街口");
        return port;
    }

    public static void idleFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the MAIN/LAUNCHER activity as the host does. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BaseApplication.getInstance().getPackageName());
        ResolveInfo info = BaseApplication.getInstance().getPackageManager().resolveActivity(main, 0);
        return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Waits for the next activity the app starts, starts it and lets its calls come back. */
    public static Activity follow() throws Exception {
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            idleFor(10);
            next = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("no activity started");
        }
        return start(next);
    }

    /** Logs in at the backend stand-in with the SMS code it sent, as LoginActivity does, and keeps the session,
     * the user id and the login state where the app reads them; answers the customer id. */
    public static long logIn(String phone) throws Exception {
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        assertTrue(new APIUtils<String>().executeBody(APIHelper.getInstance().sendValidateCode(sms)).isSuccess());

        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("code", BackendServer.lastCode(phone));
        body.addProperty("cityId", 1);
        body.addProperty("os", 2);
        APIJsonResult<UserInfoEntity> login = new APIUtils<UserInfoEntity>().executeBody(APIHelper.getInstance().userLogin(body));
        assertTrue(login.getMessage(), login.isSuccess());
        long userId = login.getDatasJSONObject("user").getJSONObject("customerExpand").getLong("id");
        LocalSharedPreferences.setSessionID(login.getDatasStr("sessionId"));
        LocalSharedPreferences.setPreferenLong(BaseApplication.getInstance(), "userIds", userId);
        LocalSharedPreferences.setLoginState(true);
        return userId;
    }

    /** Starts an activity with its intent as the host does and lets its first calls come back. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(c, intent).setup().get();
        idleFor(300);
        return activity;
    }

    /** The texts a user sees on the activity, in view order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
