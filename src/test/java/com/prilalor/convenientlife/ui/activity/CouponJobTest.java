/*
 * Opens the coupon list for a customer made by OrderSetup, redeems a code, and checks the list
 * order, the cleared input and the count of coupons the backend holds for that user.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.lib.BaseApplication;
import com.prilalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My coupons: the list, and a redeemed code's coupon put at its top.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {

    /**
     * Types the code and taps save, then idles 500 ms so the asynchronous reply lands before
     * callers read the screen; other tests can call it because it is public.
     */
    public static void redeem(Activity coupons, String code) throws InterruptedException {
        ((EditText) coupons.findViewById(R.id.etInput)).setText(code);
        coupons.findViewById(R.id.tvSave).performClick();
        AppHost.idleFor(500);
    }

    @Test
    public void couponsAreListedAndARedeemedCodeComesFirst() throws Exception {
        long uid = OrderSetup.customer("13900000027");
        Activity coupons = AppHost.start(new Intent(BaseApplication.getInstance(), CouponActivity.class));
        List<String> texts = AppHost.visibleTexts(coupons);
        assertTrue(texts.toString(), texts.contains("满30元减5元"));

        redeem(coupons, "LIFE2026");
        texts = AppHost.visibleTexts(coupons);
        // The redeemed coupon's text must come before the one listed earlier, the input must be
        // emptied, and the backend must hold two coupons for the user.
        assertTrue(texts.indexOf("满150元减20元") < texts.indexOf("满30元减5元"));
        assertEquals("", AppHost.text(coupons, R.id.etInput));
        assertEquals(2, BackendServer.state().mine("coupons", uid).size());
    }
}
