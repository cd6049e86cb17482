package com.prilalor.convenientlife;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prilalor.convenientlife.bean.UserInfoEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.rongcloud.RongCloudEvent;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.stub.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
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

    /** Lets the main looper run until the condition holds (at most 10 s); answers whether it came to hold. */
    public static boolean until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            if (condition.call()) {
                return true;
            }
            idleFor(10);
        }
        return condition.call();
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
        if (!until(() -> shadowOf(BaseApplication.getInstance()).peekNextStartedActivity() != null)) {
            throw new AssertionError("no activity started");
        }
        return start(shadowOf(BaseApplication.getInstance()).getNextStartedActivity());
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

    /** Starts the IM layer afresh, logged out, as AppApplication.onCreate does in a new process: it keeps its state in
     * statics, which outlive a test's Application. */
    public static void restartIm() throws Exception {
        Field instance = RongCloudEvent.class.getDeclaredField("mRongCloudInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        RongCloudEvent.init(BaseApplication.getInstance());
        io.rong.imkit.RongIM.getInstance().logout();
        RongCloudEvent.isOnLine = false;
        RongCloudEvent.userInfoService = null;
    }

    /** Connects the IM layer as MainActivity does on start: the token arrives on a worker thread and is handled on
     * the main one. */
    public static void connectIm() throws Exception {
        RongCloudEvent.getInstance().onRongCloudLien();
        assertTrue(until(() -> RongCloudEvent.isOnLine));
        assertTrue(io.rong.imlib.RongIMClient.getInstance().isConnected());
    }

    /** A bare activity with the app's theme, for a view or dialog under test. */
    public static Activity themedActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.prilalor.R.style.AppTheme);
        return activity;
    }

    /** Starts an activity with its intent as the host does and lets its first calls come back. */
    public static Activity start(Intent intent) throws Exception {
        return controller(intent).get();
    }

    /** Starts an activity as start does; answers its controller, for a test that pauses or restarts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(Intent intent) throws Exception {
        // ButterKnife's click debounce re-enables itself by a runnable posted to the main looper; a test that ends
        // before the looper runs it (Robolectric drops the queue between tests) would leave every bound click dead
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        idleFor(300);
        return controller;
    }

    /** The home fragment's view of a main screen. */
    public static View home(Activity main) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.prilalor.convenientlife.ui.fragment.MainFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home page");
    }

    /** The text of the TextView with this id on the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id under root (e.g. a list row). */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A string the app keeps in its preferences. */
    public static String pref(String key) {
        return LocalSharedPreferences.getPreferenStr(BaseApplication.getInstance(), key);
    }

    /** The texts a user sees on the activity, in view order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts a user sees in a view tree (e.g. a dialog's decor view), in view order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    /** Hands what the finished activity set as its result to the activity that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) throws InterruptedException {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idleFor(300);
    }

    /** Clicks the view showing this text in the dialog in front. */
    public static void clickInDialog(String text) throws InterruptedException {
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Clicks the first shown view with this text under root, in view order, and lets its calls come back. */
    public static void click(View root, String text) throws InterruptedException {
        View view = find(root, text);
        assertTrue("no '" + text + "' shown", view != null && view.performClick());
        idleFor(300);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the next toast, once the app's call behind it has answered (the app posts its toasts). */
    public static String toast() throws Exception {
        int shown = ShadowToast.shownToastCount();
        assertTrue(until(() -> ShadowToast.shownToastCount() > shown));
        return lastToast();
    }

    /** The text of the last toast shown (the app's toast has its own view). */
    public static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.prilalor.R.id.tvToastContent)).getText().toString();
    }

    /** The child of a list (a ListView, GridView or any view group) that shows the text, e.g. a goods row. */
    public static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<String>();
            collect(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The row view the list's adapter makes for this position. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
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
