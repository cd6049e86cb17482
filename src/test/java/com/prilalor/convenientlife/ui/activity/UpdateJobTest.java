/*
 * Covers the update offer in three places: the dialog MainActivity shows on start when the
 * backend's version seed is newer, the version check screen, and UpdateService, which downloads
 * the package. Confirming the dialog, or tapping the screen's update button, is expected to start
 * UpdateService with the download path prefixed by APIUtils.imgPrefix. Ticking the dialog's
 * checkbox before cancelling stores the offered version number, so the next start offers nothing.
 * The version check test changes the shared seed to make the app current and puts it back in a
 * finally block. The service test reads its outcome from the text of the notification the service
 * posts.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.common.Constant;
import com.prilalor.convenientlife.common.UpdateService;
import com.prilalor.convenientlife.ui.widget.UpdateDialog;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check on start (#2) and the manual version check (#3), and the download they start.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    /**
     * This is the download path the tests expect; the screens are checked to hand it to the
     * service with APIUtils.imgPrefix in front.
     */
    private static final String DOWN_URL = "/download/convenientlife-1.1.apk";

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
    }
    private static Intent intent(Class<?> c) {
        return new Intent(BaseApplication.getInstance(), c);
    }

    /**
     * Waits until more than shownBefore dialogs have been shown and the latest one is an
     * UpdateDialog. It then checks the same condition again, so it returns null rather than a
     * wrong dialog when the wait runs out. Callers pass 0 because no dialog was shown before.
     */
    private static UpdateDialog updateDialog(int shownBefore) throws Exception {
        AppHost.until(() -> ShadowDialog.getShownDialogs().size() > shownBefore
                && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof UpdateDialog && ShadowDialog.getShownDialogs().size() > shownBefore ? (UpdateDialog) latest : null;
    }

    /**
     * Each call takes the next started service from the application's shadow, so every call
     * consumes one start.
     */
    private static Intent startedService() {
        return shadowOf(BaseApplication.getInstance()).getNextStartedService();
    }

    @Test
    public void newerVersionOnStartOffersTheUpdateAndDownloadsIt() throws Exception {
        AppHost.start(intent(MainActivity.class));
        UpdateDialog dialog = updateDialog(0);
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.tvUpdateName)).getText().toString());
        assertEquals("1. 修复已知问题\n2. 优化下单流程", ((TextView) dialog.findViewById(R.id.tvUpdateContent)).getText().toString());

        dialog.findViewById(R.id.tvConfirm).performClick();
        Intent service = startedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The dialog's confirm hands the service the full URL, which is the prefix plus the path.
        assertEquals(APIUtils.imgPrefix + DOWN_URL, service.getStringExtra("downUrl"));
    }

    @Test
    public void mutedVersionIsNotOfferedAgainOnStart() throws Exception {
        AppHost.start(intent(MainActivity.class));
        UpdateDialog dialog = updateDialog(0);
        ((CheckBox) dialog.findViewById(R.id.cbUpdate)).setChecked(true);
        dialog.findViewById(R.id.tvCancel).performClick();
        // Muting with the box ticked stores 2, the seed's digitalVersionNo, under VersionRemind.
        assertEquals("2", LocalSharedPreferences.getPreferenStr(BaseApplication.getInstance(), "VersionRemind"));

        AppHost.start(intent(MainActivity.class));
        AppHost.idleFor(1500);
        // Only the first start's dialog is counted, because the muted version 2 is not offered
        // again after 1.5 s of idle time.
        assertEquals(1, updateDialogs());
    }

    /**
     * Counts every UpdateDialog among all the dialogs shown so far in the test, whatever their
     * order.
     */
    private static int updateDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof UpdateDialog ? 1 : 0;
        }
        return n;
    }

    @Test
    public void manualCheckShowsTheNewVersionOrThatTheAppIsCurrent() throws Exception {
        Activity check = AppHost.start(intent(VersionDetectionActivity.class));
        View update = check.findViewById(R.id.butUpdate);
        assertTrue(AppHost.until(() -> update.getVisibility() == View.VISIBLE));
        assertEquals("发现新版本 1.1", AppHost.text(check, R.id.tvVersionTip));
        update.performClick();
        assertEquals(APIUtils.imgPrefix + DOWN_URL, startedService().getStringExtra("downUrl"));
        // After the tap starts the download, the button is expected to be disabled.
        assertFalse(update.isEnabled());

        JsonObject version = BackendServer.state().seed.getAsJsonObject("version");
        // With version 1 in the seed, the screen is expected to report the installed version as
        // current and to hide the button.
        version.addProperty("digitalVersionNo", "1");
        try {
            Activity current = AppHost.start(intent(VersionDetectionActivity.class));
            TextView tip = (TextView) current.findViewById(R.id.tvVersionTip);
            String expected = "当前已是最新版本 " + Utils.getVersion(current);
            assertTrue(AppHost.until(() -> expected.equals(tip.getText().toString())));
            assertEquals(View.GONE, current.findViewById(R.id.butUpdate).getVisibility());
        } finally {
            // Restores 2 even when an assertion above fails, because the seed object is changed in
            // place.
            version.addProperty("digitalVersionNo", "2");
        }
    }

    @Test
    public void aDownloadThatIsNotThisSignedAppIsNotOfferedForInstall() throws Exception {
        // Mounted storage is the condition under which the download is expected to be written
        // under Constant.BKAPK.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateService service = Robolectric.buildService(UpdateService.class,
                intent(UpdateService.class).putExtra("downUrl", "http://image.app-server.example" + DOWN_URL)).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        String fail = service.getString(R.string.version_download_fail);
        assertTrue(AppHost.until(() -> fail.equals(text(shadowOf(manager).getNotification(0)))));
        File apk = new File(Constant.BKAPK, "kbanguser.apk");
        // The downloaded bytes remain in kbanguser.apk even though the notification reports a
        // failure.
        assertEquals("placeholder package 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // A null intent with the retry flag stands for a restart by the system, and it must end in
        // the same failure notice.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2);   // the system's restart brings no intent
        assertTrue(AppHost.until(() -> fail.equals(text(shadowOf(manager).getNotification(0)))));
    }

    /**
     * Reads a notification's main text and gives null when the notification or its text is
     * missing, so the until check keeps waiting instead of throwing.
     */
    private static String text(Notification notification) {
        CharSequence text = notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? null : text.toString();
    }
}
