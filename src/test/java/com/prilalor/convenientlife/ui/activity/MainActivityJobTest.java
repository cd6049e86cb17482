/*
 * Starts MainActivity with a notification's JSON extras and checks what it opens through
 * Robolectric's next started Intent, which is null when nothing was opened. A link is followed
 * only when applyVersion names the app's own version, computed in setUp, and linkFlag allows it.
 * linkType 1 leads to a web page and 2 to an app page. A broadcast with the IM offline action
 * checks the kick-off dialog.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's part in pushes and IM: a tapped notification opens the page it links to, and the IM
 * server's kick-off raises a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobTest {

    private String version;

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        // The app's version in the form applyVersion lists it, so the extras can name it.
        version = Utils.getIntgerVersion(Utils.getVersion(BaseApplication.getInstance()));
    }

    /** MainActivity opened from a tapped notification with these extras; answers what it started. */
    private static Intent tapNotification(String extras) throws Exception {
        Intent intent = new Intent(BaseApplication.getInstance(), MainActivity.class)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
        Activity main = AppHost.start(intent);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tappedNotificationOpensItsWebPageOrAppPage() throws Exception {
        // applyVersion may list several versions separated by commas; naming the current one among
        // them is enough.
        Intent web = tapNotification("{\"msgType\":\"3\",\"applyVersion\":\"9," + version + "\",\"linkFlag\":\"1\",\"linkType\":\"1\","
                + "\"hLinkpage\":4,\"url\":\"http://h5.app.example/activity/free.html\",\"shareFlag\":1,\"shareTitle\":\"满49免配送费\","
                + "\"shareDescription\":\"超市订单满49元免配送费\",\"shareImgPath\":\"/images/share.png\"}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.app.example/activity/free.html", web.getStringExtra("url"));
        assertEquals(3, web.getIntExtra("type", 0));
        assertEquals("满49免配送费", web.getStringExtra("sharetitle"));

        Intent coupons = tapNotification("{\"msgType\":\"3\",\"applyVersion\":\"" + version + "\",\"linkFlag\":\"1\",\"linkType\":\"2\","
                + "\"appLinkpage\":6}");
        assertEquals(CouponActivity.class.getName(), coupons.getComponent().getClassName());
    }

    @Test
    public void notificationForAnotherVersionOrWithoutLinkOpensNothing() throws Exception {
        // 999 is not this build's version, and linkFlag 0 has no link, so neither notification
        // starts anything.
        assertNull(tapNotification("{\"msgType\":\"3\",\"applyVersion\":\"999\",\"linkFlag\":\"1\",\"linkType\":\"2\",\"appLinkpage\":6}"));
        assertNull(tapNotification("{\"msgType\":\"3\",\"applyVersion\":\"" + version + "\",\"linkFlag\":\"0\"}"));
    }

    @Test
    public void kickedOffByAnotherDeviceShowsADialog() throws Exception {
        Activity main = AppHost.start(new Intent(BaseApplication.getInstance(), MainActivity.class));
        main.sendBroadcast(new Intent("com.rongoffline").putExtra("iskicked", true));
        AppHost.idleFor(50);
        boolean shown = false;
        // The message may sit in any shown dialog, so each one is checked for being still open and
        // showing it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= dialog.isShowing()
                    && AppHost.visibleTexts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.off_rong_line));
        }
        assertTrue(shown);
    }
}
