/*
 * Checks the IM connection end to end: each test starts the backend and restarts the IM client,
 * logs a user in through AppHost, connects, and then pushes events through RongIMClient's simulate
 * methods. The results are read from the broadcast intents Robolectric records on the application,
 * so every broadcast sent since the test began is visible, not only the latest one. The two
 * helpers turn those records into a list of actions or pick one intent by its action.
 */
package com.prilalor.convenientlife.rongcloud;

import android.content.Intent;
import android.net.Uri;

import com.prilalor.convenientlife.AppHost;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RongCloudEvent through the IM stand-in and the backend stand-in: the app's Application starts it, the
 * token comes from the backend, and what the IM server pushes reaches the app as the broadcasts its screens
 * listen for.
 */
@RunWith(RobolectricTestRunner.class)
public class RongCloudEventTest {

    /**
     * The phone number every test logs in with; logIn returns the user id the backend gives to it.
     */
    private static final String PHONE = "13800138000";

    /**
     * Runs before each test, so every test connects against a backend and IM client started for it
     * alone.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        AppHost.restartIm();
    }

    @Test
    public void connectsWithTheTokenTheBackendGivesOnceLoggedIn() throws Exception {
        // This connect attempt comes before any login, so the client must stay disconnected; the
        // 300 ms idle lets a queued attempt run before the check.
        RongCloudEvent.getInstance().onRongCloudLien();
        AppHost.idleFor(300);
        assertFalse(RongIMClient.getInstance().isConnected());

        long userId = AppHost.logIn(PHONE);
        AppHost.connectIm();

        // Once logged in and connected, the IM user id is the backend user id as a string, and the
        // stored token is "rongtoken:" plus that id, so user 7 gives "rongtoken:7".
        assertEquals(String.valueOf(userId), RongIMClient.getInstance().getCurrentUserId());
        assertEquals("rongtoken:" + userId, LocalSharedPreferences.getToken());
        assertTrue(actions().contains("com.rongonline"));
    }

    @Test
    public void receivedMessageRaisesTheBroadcastsTheFragmentsListenFor() throws Exception {
        AppHost.logIn(PHONE);
        AppHost.connectIm();

        // The incoming text carries sender info for user "900", which the app must keep for
        // getUserInfo below.
        TextMessage fromUser = new TextMessage("你好");
        fromUser.setUserInfo(new UserInfo("900", "店小二", Uri.parse("http://image.app-server.example/900.png")));
        RongIMClient.getInstance().simulateIncomingMessage("900", fromUser);

        List<Intent> sent = shadowOf(BaseApplication.getInstance()).getBroadcastIntents();
        // This message, which has sender info, must raise "com.mainfragment" with haveMsg true and
        // "com.rongcloudnews", but no "com.shangchaofragment" yet.
        Intent main = find(sent, "com.mainfragment");
        assertTrue(main.getBooleanExtra("haveMsg", false));
        assertNotNull(find(sent, "com.rongcloudnews"));
        assertFalse(actions().contains("com.shangchaofragment"));
        // The sender is kept for the conversation list and the chat screen.
        assertEquals("店小二", RongCloudEvent.getInstance().getUserInfo("900").getName());

        // A message without sender info raises the shop's flag too.
        RongIMClient.getInstance().simulateIncomingMessage("901", new TextMessage("?"));
        // The "901" message has no UserInfo; it must now raise "com.shangchaofragment" with
        // haveMsg true.
        assertTrue(find(shadowOf(BaseApplication.getInstance()).getBroadcastIntents(), "com.shangchaofragment")
                .getBooleanExtra("haveMsg", false));
    }

    @Test
    public void kickOffSendsTheBroadcastMainActivityListensFor() throws Exception {
        AppHost.logIn(PHONE);
        AppHost.connectIm();

        // A kick by another client must broadcast "com.rongoffline" with iskicked true and clear
        // the static isOnLine flag.
        RongIMClient.getInstance().simulateConnectionStatus(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);

        Intent kicked = find(shadowOf(BaseApplication.getInstance()).getBroadcastIntents(), "com.rongoffline");
        assertTrue(kicked.getBooleanExtra("iskicked", false));
        assertFalse(RongCloudEvent.isOnLine);
    }

    /**
     * Lists the action of each recorded broadcast in send order, so a contains check asks whether
     * an action was sent at any point in the test.
     */
    private static List<String> actions() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(BaseApplication.getInstance()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /**
     * Keeps the last matching intent, so a later broadcast of the same action wins over an earlier
     * one. It fails with the action as its message when nothing matches, so callers never get
     * null.
     */
    private static Intent find(List<Intent> intents, String action) {
        Intent found = null;
        for (Intent intent : intents) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        assertNotNull(action, found);
        return found;
    }
}
