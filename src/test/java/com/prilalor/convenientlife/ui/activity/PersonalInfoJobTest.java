package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static com.prilalor.convenientlife.AppHost.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Personal info (#29): avatar, sex and name, and logging out; and a call that finds the session expired (999998)
 * leading from this screen to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoJobTest {

    private long userId;

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
    }
    /**
     * Logs in first, so the screen opens with a session and userId is set before any server
     * lookup.
     */
    private Activity open(String phone) throws Exception {
        userId = AppHost.logIn(phone);
        return AppHost.start(new Intent(BaseApplication.getInstance(), PersonalInfoActivity.class));
    }

    private JsonObject customer() throws Exception {
        return BackendServer.state().byId("customers", userId, 0);
    }

    @Test
    public void avatarSexAndNameAreChangedAtTheServerAndKept() throws Exception {
        Activity info = open("13900000291");

        info.findViewById(R.id.iv_head_portrait).performClick();
        AppHost.clickInDialog(info.getString(R.string.views_take_photo));
        // The camera intent the screen started is answered with a 16×16 bitmap in the "data"
        // extra, the form a thumbnail capture returns.
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The upload completes asynchronously, so the test waits until the path reaches the
        // preferences. The stored value is the image prefix plus the server's path, and the
        // uploaded bytes must be non-empty.
        assertTrue(AppHost.until(() -> !pref("attachmentPath").isEmpty()));
        String path = customer().get("attachmentPath").getAsString();
        assertEquals(APIUtils.imgPrefix + path, pref("attachmentPath"));
        assertEquals(customer().get("attachmentId").getAsString(), pref("attachmentId"));
        assertTrue(BackendServer.state().files.get(path).length > 0);

        info.findViewById(R.id.rl_set_sex).performClick();
        // Choosing tvSexNv stores sex "2" both locally and at the server, and the label shows 女.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSexNv).performClick();
        assertTrue(AppHost.until(() -> "2".equals(pref("sex"))));
        assertEquals("2", customer().get("sex").getAsString());
        assertEquals("女", AppHost.text(info, R.id.tv_user_sex));

        info.findViewById(R.id.rl_modify_uname).performClick();
        Activity name = AppHost.follow();
        assertTrue(name instanceof ModifyUserNameActivity);
        ((EditText) name.findViewById(R.id.tv_login_number)).setText("小林");
        // The title bar's right button submits the name; waiting for the page to finish lets the
        // request complete before the server record and the nickname preference are checked.
        name.findViewById(R.id.tv_right).performClick();
        assertTrue(AppHost.until(name::isFinishing));
        assertEquals("小林", customer().get("name").getAsString());
        assertEquals("小林", pref("nickname"));
    }

    @Test
    public void logoutClearsSessionLoginCartAndImAndOpensHome() throws Exception {
        Activity info = open("13900000292");
        // An IM connection is opened and two units go into the cart, so logout has both to clear.
        RongIM.connect("rongtoken:" + userId, new RongIMClient.ConnectCallback() {
            public void onTokenIncorrect() {
            }

            public void onSuccess(String id) {
            }

            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        StoreInfoEntity goods = new Gson().fromJson("{id:101,shopId:1,goodsOutPrice:3.5,goodsInventory:9,goodsState:1}", StoreInfoEntity.class);
        ShoppingCart.addShoppingCart(goods).setNumber(2);

        // Read before logout, since logout empties this preference and the server must then have
        // dropped this key.
        String session = pref("sessionID");
        info.findViewById(R.id.rl_user_quitlogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog).performClick();

        Intent home = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so the check also fails if the extra is missing; home
        // must open on tab 1.
        assertEquals(1, home.getIntExtra("goMainIndex", 0));
        assertTrue(info.isFinishing());
        assertFalse(LocalSharedPreferences.isLoginState());
        assertTrue(AppHost.until(() -> pref("sessionID").isEmpty()));
        assertFalse(BackendServer.state().sessions.containsKey(session));
        assertEquals(0, ShoppingCart.getShoppingCartNumber());
        assertEquals("000000", JPushInterface.getAlias());
        assertFalse(RongIMClient.getInstance().isConnected());
    }

    @Test
    public void expiredSessionAsksToLogInAgainAndOpensTheLoginScreen() throws Exception {
        Activity info = open("13900000293");
        // Deleting the session at the server makes this screen's next request come back as
        // expired.
        BackendServer.state().sessions.remove(pref("sessionID"));

        info.findViewById(R.id.rl_set_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSexNan).performClick();
        // The sex request triggers the expiry handling. The login flag clears first; after a short
        // idle the dialog is up, the session preference is empty, and the change never reached the
        // server, which still holds sex "0".
        assertTrue(AppHost.until(() -> !LocalSharedPreferences.isLoginState()));
        AppHost.idleFor(100);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        assertEquals("", pref("sessionID"));
        assertEquals("0", customer().get("sex").getAsString());
        assertEquals("女", AppHost.text(info, R.id.tv_user_sex));

        expired.findViewById(R.id.tv_ok_dialog).performClick();
        assertTrue(AppHost.follow() instanceof LoginActivity);
        // The login screen is the only page started; nothing else is queued on the application.
        assertNull(shadowOf(BaseApplication.getInstance()).getNextStartedActivity());
    }
}
