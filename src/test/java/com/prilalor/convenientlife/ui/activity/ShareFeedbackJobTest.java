/*
 * Checks sharing and feedback against the stub backend and against the ShareSDK platform that
 * records shares. The share test waits for the QR image, clicks the WeChat friend entry found by
 * its label, and reads back what the platform last received. The feedback test submits an empty
 * text and then a real one, and compares the backend's feedback rows before and after.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Sharing the app (#30) and sending feedback (#31), both from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFeedbackJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
    }
    @Test
    public void shareTheAppShowsItsQrCodeAndSharesTheServersPage() throws Exception {
        Activity share = AppHost.start(new Intent(BaseApplication.getInstance(), ShareBKActivity.class));
        ImageView qr = (ImageView) share.findViewById(R.id.ivQRCode);
        // The QR image is set after the screen starts, so the test waits until the view has a
        // drawable.
        assertTrue(AppHost.until(() -> qr.getDrawable() != null));

        GridView grid = (GridView) share.findViewById(R.id.shareMenuView).findViewById(R.id.gvMain);
        ArrayList<View> found = new ArrayList<View>();
        // The entry is found by its label rather than a fixed position, and its grid position is
        // then used for the item click.
        grid.findViewsWithText(found, share.getString(R.string.sharesdk_pingtai_weixin_friend), View.FIND_VIEWS_WITH_TEXT);
        int position = grid.getPositionForView(found.get(0));
        grid.performItemClick(grid.getChildAt(position), position, position);

        // The title, page, text and image checked here are what the platform recorded for the last
        // share. The image address is built on APIUtils.imgPrefix.
        Platform.ShareParams shared = ShareSDK.getPlatform("Wechat").getLastShared();
        assertEquals("便民生活", shared.getTitle());
        assertEquals("http://h5.app.example/share/index.html", shared.getUrl());
        assertEquals("下单即送优惠券，邀请好友一起用", shared.getText());
        assertEquals(APIUtils.imgPrefix + "/images/share.png", shared.getImageUrl());
    }

    @Test
    public void feedbackIsSentWithSourceOneAndEmptyTextIsRefused() throws Exception {
        long userId = AppHost.logIn("13900000311");
        Activity feedback = AppHost.start(new Intent(BaseApplication.getInstance(), FeedbackActivity.class));
        // The row count is taken before any submit, which shows that the refused empty text adds
        // nothing.
        List<JsonObject> rows = BackendServer.state().rows("feedback");
        int before = rows.size();

        // An empty field is refused with a toast and no row is stored.
        feedback.findViewById(R.id.tv_right).performClick();
        AppHost.idleFor(300);
        assertEquals(feedback.getString(R.string.feedback_edittext_null), AppHost.lastToast());
        assertEquals(before, rows.size());

        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("  配送很快 ");
        // The counter shows the characters still left after the text. The comment goes up with its
        // spaces kept, source "1" and the logged-in user's id, and the screen closes on success.
        assertEquals("还可以输入196字", AppHost.text(feedback, R.id.tvAvailable));
        feedback.findViewById(R.id.tv_right).performClick();
        assertTrue(AppHost.until(feedback::isFinishing));
        assertEquals(feedback.getString(R.string.feedback_edittext_success), AppHost.lastToast());
        // The last entry of rows is taken as the row this submit added.
        JsonObject row = rows.get(rows.size() - 1);
        assertEquals("  配送很快 ", row.get("comment").getAsString());
        assertEquals("1", row.get("source").getAsString());
        assertEquals(userId, row.get("customerId").getAsLong());
    }
}
