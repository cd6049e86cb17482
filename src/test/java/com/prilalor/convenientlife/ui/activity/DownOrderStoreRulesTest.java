/*
 * Checks the checkout's pricing and refusals against the stub backend. Each test logs in a new
 * customer at a saved location, fills the cart through OrderSetup and opens the checkout with
 * DownOrderStoreJobTest.checkout(). It then reads the totals shown, presses pay, and compares the
 * toast with the backend's storeOrders rows for that customer. After each change to the cart or
 * address, a fresh checkout() is opened so the screen shows the new state.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.prilalor.convenientlife.AppHost.text;
import static com.prilalor.convenientlife.ui.activity.DownOrderStoreJobTest.checkout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checkout's rules: the delivery fee below the free amount, the coupon's limit and the choice of none, the
 * address it needs, and an order the backend refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class DownOrderStoreRulesTest {

    /**
     * Id of the customer logged in by logIn(), used to read that customer's rows from the backend.
     */
    private long uid;

    @Before
    public void logIn() throws Exception {
        uid = OrderSetup.customer("13900000121");
        // The saved location is the point addresses are measured against; the in-scope address the
        // tests save lies about 60 m from it.
        AddressUtils.saveLocation(118.7850, 32.0420, "新街口");
    }

    @Test
    public void feeBelowTheFreeAmountAndTheCouponOnlyFromItsLimitOrWhenChosen() throws Exception {
        OrderSetup.address("新街口", 118.7852, 32.0425);
        OrderSetup.toCart(102, 2);   // 25.00: below the coupon's 30
        Activity small = checkout();
        // 25.00 is under the coupon's 30, so no coupon applies. It is also under the free amount
        // 49, so the free row is hidden and the total is 25 + fee 5 = 30.0.
        assertEquals("暂无可用优惠券", text(small, R.id.tvCoupon));
        assertEquals(View.GONE, small.findViewById(R.id.llFreeAmount).getVisibility());
        assertEquals("¥ 30.0", text(small, R.id.tvTotal));
        small.findViewById(R.id.llCoupon).performClick();
        // With no usable coupon, tapping the coupon row starts nothing.
        assertTrue(shadowOf(small).getNextStartedActivity() == null);

        // The cart still holds the two 102s, so the new checkout shows 25.00 + 8.80 = 33.80.
        OrderSetup.toCart(103, 1);   // 33.80
        Activity checkout = checkout();
        assertEquals(" ¥ 5.0", text(checkout, R.id.tvDistributionAmount));
        // 33.8 + fee 5 − coupon 5 = 33.8; the goods are still under 49, so the fee is charged.
        assertEquals("¥ 33.8", text(checkout, R.id.tvTotal));
        checkout.findViewById(R.id.llCoupon).performClick();
        Activity select = AppHost.follow();
        select.findViewById(R.id.tvNoUse).performClick();
        AppHost.returnResult(checkout, select);
        assertEquals("不使用优惠券", text(checkout, R.id.tvCoupon));
        // Without the coupon nothing offsets the fee: 33.8 + 5 = 38.8.
        assertEquals("¥ 38.8", text(checkout, R.id.tvTotal));

        checkout.findViewById(R.id.llCoupon).performClick();
        select = AppHost.follow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // lays the list out
        // Tapping the coupon's state mark picks it and returns it, bringing the total back to
        // 33.8.
        select.findViewById(R.id.ivStateBg).performClick();
        AppHost.returnResult(checkout, select);
        assertEquals("¥ 33.8", text(checkout, R.id.tvTotal));

        checkout.findViewById(R.id.tvPay).performClick();
        AppHost.idleFor(500);
        // The stored order keeps the total the screen showed, with the coupon's 5 recorded apart
        // from it.
        JsonObject order = BackendServer.state().mine("storeOrders", uid).get(0);
        assertEquals(33.8, order.get("amount").getAsDouble(), 1e-9);
        assertEquals(5.0, order.get("couponMoney").getAsDouble(), 1e-9);
    }

    @Test
    public void noOrderWithoutAnAddressInScope() throws Exception {
        // No address has been saved for this customer, so the checkout shows its no-address panel
        // and refuses payment.
        OrderSetup.toCart(102, 2);
        Activity none = checkout();
        assertEquals(View.VISIBLE, none.findViewById(R.id.llAddressOut).getVisibility());
        none.findViewById(R.id.tvPay).performClick();
        AppHost.idleFor(300);
        assertEquals("请先添加收货地址", AppHost.lastToast());

        OrderSetup.address("新街口", 118.9000, 32.1000);   // about 13 km away
        Activity outOfScope = checkout();
        assertEquals(View.VISIBLE, outOfScope.findViewById(R.id.tvAddressSelectTip).getVisibility());
        outOfScope.findViewById(R.id.tvPay).performClick();
        AppHost.idleFor(300);
        assertEquals("请选择配送范围内的地址", AppHost.lastToast());
        // Neither refusal reached the backend.
        assertTrue(BackendServer.state().mine("storeOrders", uid).isEmpty());

        // the address picker may hand back no address for the one found on loading
        OrderSetup.address("新街口", 118.7852, 32.0425);
        Activity picked = checkout();
        picked.findViewById(R.id.llAddress).performClick();
        // An OK result with an empty Intent is the picker handing back no address; the checkout
        // then no longer counts the in-scope address it found on loading.
        shadowOf(picked).receiveResult(shadowOf(picked).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // The same toast text was raised above, so clearing the record makes the next check see
        // only the toast from this press.
        ShadowToast.reset();
        picked.findViewById(R.id.tvPay).performClick();
        AppHost.idleFor(300);
        assertEquals("请选择配送范围内的地址", AppHost.lastToast());
        assertTrue(BackendServer.state().mine("storeOrders", uid).isEmpty());
    }

    @Test
    public void anOrderTheBackendRefusesShowsItsMessageAndStays() throws Exception {
        OrderSetup.address("新街口", 118.7852, 32.0425);
        OrderSetup.toCart(103, 3);   // the whole stock
        Activity checkout = checkout();
        OrderSetup.order(103, 1);    // meanwhile one is sold
        checkout.findViewById(R.id.tvPay).performClick();
        AppHost.idleFor(500);
        // The backend's refusal names the goods that ran short, and the checkout stays open.
        assertEquals("苏打饼干库存不足", AppHost.lastToast());
        assertFalse(checkout.isFinishing());
        // The single row is the order placed in between; the refused checkout added no second one.
        assertEquals(1, BackendServer.state().mine("storeOrders", uid).size());
    }
}
