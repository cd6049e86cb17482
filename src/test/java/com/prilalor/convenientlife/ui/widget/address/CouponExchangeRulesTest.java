/*
 * Redeems codes on the coupon screen through CouponJobTest.redeem and checks the toast each case
 * gives. It then opens the coupon selection for a shop order and taps a coupon that order cannot
 * use. The redeem checks come first because the selection lists the coupon that FRESH10 has just
 * given.
 */
package com.prilalor.convenientlife.ui.widget.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.ui.activity.CouponActivity;
import com.prilalor.convenientlife.ui.activity.CouponSelectActivity;
import com.prilalor.convenientlife.ui.activity.OrderSetup;
import com.prilalor.lib.BaseApplication;
import com.prilalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.prilalor.convenientlife.ui.activity.CouponJobTest.redeem;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Redeeming codes: an empty, unknown or used code gives its message and no coupon; a coupon of a kind the
 * checkout can't take is listed there but refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponExchangeRulesTest {

    @Test
    public void emptyUnknownOrUsedCodesGiveNoCoupon() throws Exception {
        long uid = OrderSetup.customer("13900000127");
        Activity coupons = AppHost.start(new Intent(BaseApplication.getInstance(), CouponActivity.class));
        // An empty code is refused with its own message before any code is looked up.
        redeem(coupons, "");
        assertEquals("请输入兑换码", AppHost.lastToast());
        redeem(coupons, "NOSUCHCODE");
        assertEquals("兑换码不存在", AppHost.lastToast());
        // The first FRESH10 succeeds, and the second try with the same code is the one reported as
        // used.
        redeem(coupons, "FRESH10");
        redeem(coupons, "FRESH10");
        assertEquals("兑换码已被使用", AppHost.lastToast());
        // A refused code stays in the input field.
        assertEquals("FRESH10", ((EditText) coupons.findViewById(R.id.etInput)).getText().toString());
        // Only the successful redeem adds a coupon; the refused codes add none, leaving 2 in the
        // backend.
        assertEquals(2, BackendServer.state().mine("coupons", uid).size());

        // FRESH10 gives 10 off of another kind (type 2): listed for a shop order but not taken
        Intent select = new Intent(BaseApplication.getInstance(), CouponSelectActivity.class);
        // A shop order, shopType 1, with an amount of 52.0.
        Activity selection = AppHost.start(select.putExtra("amount", 52.0).putExtra("shopType", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // lays the list out
        ListView list = ((PullToRefreshListView) selection.findViewById(R.id.lv_pulltorefresh_main)).getRefreshableView();
        // The row at child index 1 is tapped after the layout idle; the short idle lets the
        // refusal toast appear, and the activity must still be open.
        list.getChildAt(1).findViewById(R.id.ivStateBg).performClick();
        AppHost.idleFor(100);
        assertEquals("这张优惠券本单不可用", AppHost.lastToast());
        assertEquals(false, selection.isFinishing());
    }
}
