/*
 * Exercises the login screen against the stub backend. requestCode types a phone, presses the code
 * button and polls until the backend has recorded a code, which the tests then type back in.
 * Success is read from the activity finishing with RESULT_OK, the backend session named by the
 * stored sessionID, the login preferences, the push alias and the IM client's user. WeChat login
 * goes through the first cell of the share grid; system properties supply the authorized user, and
 * when they are unset authorization fails.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;

import static com.prilalor.convenientlife.AppHost.pref;
import static com.prilalor.convenientlife.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in (#4) with a phone number and the SMS code, and through WeChat with binding a phone (#5).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
    }
    private static Activity openLogin() throws Exception {
        return AppHost.start(new Intent(BaseApplication.getInstance(), LoginActivity.class));
    }

    /** Types the phone and asks for the code; answers the code the SMS gateway got. */
    static String requestCode(Activity activity, String phone) throws Exception {
        type(activity, R.id.tv_login_number, phone);
        activity.findViewById(R.id.btn_login_time).performClick();
        // The request completes later, so this polls until the backend holds a code for exactly
        // this phone.
        AppHost.until(() -> BackendServer.lastCode(phone) != null);
        return BackendServer.lastCode(phone);
    }

    /**
     * Scans the backend's customers for the given phone; null when no row matches.
     */
    private static JsonObject customer(String phone) {
        for (JsonObject c : BackendServer.state().rows("customers")) {
            if (c.get("phone").getAsString().equals(phone)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void phoneAndSmsCodeLogInStoreTheSessionAndConnectIm() throws Exception {
        Activity login = openLogin();
        String code = requestCode(login, "13900000041");
        Button codeButton = (Button) login.findViewById(R.id.btn_login_time);
        // Once a code is sent the button is disabled and its countdown starts at 60s.
        assertFalse(codeButton.isEnabled());
        assertEquals("60s", codeButton.getText().toString());

        type(login, R.id.tv_login_verification, code);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppHost.until(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        long id = customer("13900000041").get("id").getAsLong();
        // The stored sessionID is a key of the backend's sessions map, which points at this
        // customer's id.
        assertEquals(id, BackendServer.state().sessions.get(pref("sessionID")).longValue());
        assertTrue(LocalSharedPreferences.isLoginState());
        assertEquals(id, LocalSharedPreferences.getUserId());
        assertEquals("13900000041", pref("comment_phone"));
        // The default nickname is 用户 followed by the phone's last four digits.
        assertEquals("用户0041", pref("nickname"));
        assertEquals("13900000041", JPushInterface.getAlias());
        assertEquals("rongtoken:" + id, LocalSharedPreferences.getToken(String.valueOf(id)));
        assertEquals(String.valueOf(id), RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void wrongCodeAndBadNumbersAreRefusedAndTheCountdownAllowsOneRequest() throws Exception {
        Activity login = openLogin();
        // Seven digits fail the number check, so no code is sent and the button stays enabled.
        type(login, R.id.tv_login_number, "1390000");
        login.findViewById(R.id.btn_login_time).performClick();
        AppHost.idleFor(300);
        assertEquals(login.getString(R.string.login_number_format), AppHost.lastToast());
        assertTrue(login.findViewById(R.id.btn_login_time).isEnabled());
        assertNull(BackendServer.lastCode("1390000"));

        String code = requestCode(login, "13900000042");
        // A second press during the countdown sends no new code; the backend's last code is still
        // the first one.
        login.findViewById(R.id.btn_login_time).performClick();
        AppHost.idleFor(300);
        assertEquals(code, BackendServer.lastCode("13900000042"));

        // Picks a code that differs from the real one: 1111 if the real code is 0000, otherwise
        // 0000.
        type(login, R.id.tv_login_verification, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.until(() -> "验证码错误或已失效".equals(AppHost.lastToast()));
        assertEquals("验证码错误或已失效", AppHost.lastToast());
        assertFalse(login.isFinishing());
        assertFalse(LocalSharedPreferences.isLoginState());
        // A failed login leaves the sessionID preference empty.
        assertEquals("", pref("sessionID"));

        type(login, R.id.tv_login_verification, "");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.idleFor(100);
        assertEquals(login.getString(R.string.login_verification_empty), AppHost.lastToast());
    }

    @Test
    public void smsFromTheGatewayFillsTheCode() throws Exception {
        Activity login = openLogin();
        // The first message carries a six-digit and a four-digit number, and the test expects the
        // four-digit one. The second, from another sender, leaves the field as it is.
        login.sendBroadcast(sms("10690000000000", "Your code is 123456 or 4821, valid 5 min"));
        login.sendBroadcast(sms("10086", "Code 7777"));
        AppHost.idleFor(100);
        assertEquals("4821", ((EditText) login.findViewById(R.id.tv_login_verification)).getText().toString());
    }

    @Test
    public void weChatLoginBindsAPhoneOnceThenLogsInStraightAway() throws Exception {
        // These properties supply the user that WeChat authorization returns.
        // failedWeChatAuthorizationSaysSoAndStays relies on them being absent, so finally clears
        // them.
        System.setProperty("sharesdk.user.id", "wx-open-43");
        System.setProperty("sharesdk.user.name", "微信用户43");
        try {
            Activity login = openLogin();
            weChat(login);
            Activity bind = AppHost.follow();
            assertTrue(bind instanceof ShareLoginActivity);
            // An openId not yet bound leads to the bind page, which receives it as an extra.
            assertEquals("wx-open-43", bind.getIntent().getStringExtra(ShareLoginActivity.param_openId));

            String code = requestCode(bind, "13900000043");
            type(bind, R.id.tv_login_verification, code);
            bind.findViewById(R.id.btn_login).performClick();
            assertTrue(AppHost.until(bind::isFinishing));
            // Binding also finishes the login page, with RESULT_OK.
            assertTrue(login.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertEquals("wx-open-43", customer("13900000043").get("openId").getAsString());
            assertEquals("微信用户43", pref("nickname"));
            assertTrue(LocalSharedPreferences.isLoginState());

            // Logging out locally keeps the binding, so the second WeChat login finishes at once
            // without starting a bind page.
            LocalSharedPreferences.setLoginState(false);
            Activity again = openLogin();
            weChat(again);
            assertTrue(AppHost.until(again::isFinishing));
            assertNull(shadowOf(BaseApplication.getInstance()).getNextStartedActivity());
            assertTrue(LocalSharedPreferences.isLoginState());
        } finally {
            System.clearProperty("sharesdk.user.id");
            System.clearProperty("sharesdk.user.name");
        }
    }

    @Test
    public void failedWeChatAuthorizationSaysSoAndStays() throws Exception {
        Activity login = openLogin();
        weChat(login);
        AppHost.idleFor(100);
        assertEquals(login.getString(R.string.login_share_fail), AppHost.lastToast());
        assertFalse(login.isFinishing());
        assertFalse(LocalSharedPreferences.isLoginState());
    }

    private static void weChat(Activity login) {
        // The WeChat entry is the first cell of the share-login grid.
        GridView grid = (GridView) login.findViewById(R.id.shareLoginView).findViewById(R.id.gvMain);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
    }

    /** An SMS as the radio delivers it: a GSM SMS-DELIVER PDU with 7-bit text. */
    private static Intent sms(String sender, String text) {
        // Builds the PDU as hex text, then turns it into bytes. After the leading fixed bytes
        // comes the sender: its digit count, a fixed 81, then the digits swapped in pairs, with an
        // F padding an odd count. For example, "10086" becomes 05 81 01 80 F6.
        StringBuilder hex = new StringBuilder("0004");
        hex.append(String.format("%02X81", sender.length()));
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            hex.append(digits.charAt(i + 1)).append(digits.charAt(i));
        }
        // Fixed fields follow, then the text length, which counts characters, not packed bytes.
        hex.append("0000").append("62217110000000").append(String.format("%02X", text.length()));
        // Packs each character's 7 bits into a bit buffer and emits the low byte whenever 8 or
        // more bits are held. For "Co" (0x43, 0x6F), the buffer is 0x37C3 after the second
        // character; C3 is emitted and 0x37 is kept with 6 bits.
        int bits = 0;
        int buffer = 0;
        for (char c : text.toCharArray()) {
            buffer |= c << bits;
            bits += 7;
            while (bits >= 8) {
                hex.append(String.format("%02X", buffer & 0xFF));
                buffer >>= 8;
                bits -= 8;
            }
        }
        // Leftover bits, fewer than 8, go out as one last byte; for "Co" that is 37.
        if (bits > 0) {
            hex.append(String.format("%02X", buffer & 0xFF));
        }
        // Two hex digits make one byte.
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // Uses the action and the pdus extra of the platform's SMS broadcast, carrying a single
        // PDU.
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu});
    }
}
