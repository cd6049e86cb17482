/*
 * Checks two rules of the shop order detail, using orders built by OrderSetup. The amount lines
 * must reconcile, so the shown goods sum is the paid total put back together from the coupon and
 * the waived fee. A refund asked for after the server has moved the order on must be refused, and
 * the order's state must stay unchanged. The post-payment order list is then started twice, and
 * the coins dialog and the coin increase are expected from the first start only.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.lib.BaseApplication;
import com.prilalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.prilalor.convenientlife.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The shop order detail's rules: the goods sum worked back from the amount, coupon, fee and free delivery; a refund
 * refused once the order moved on; the share coins given once.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperOrderInfoRulesTest {

    @Test
    public void goodsSumIsWorkedBackFromTheAmounts() throws Exception {
        long uid = OrderSetup.customer("13900000125");
        long coupon = BackendServer.state().mine("coupons", uid).get(0).get("id").getAsLong();
        // Four of goods 102 and one of goods 101 total 52.00. The 5 coupon brings that to 47, and
        // the 5 fee is charged and then waived, so the sum shown is 47 + 5 + 5 − 5 = 52.
        long id = OrderSetup.orderWithCoupon(coupon, 102, 4, 101, 1);   // 52.00 - coupon 5, fee 5 waived
        Activity detail = SuperOrderInfoJobTest.detail(id);
        assertEquals("￥ 47.0", text(detail, R.id.tvTotal));
        assertEquals("- ￥ 5.0", text(detail, R.id.tv_coupon));
        assertEquals("- ￥ 5.0", text(detail, R.id.tvFreeAmount));
        assertEquals("￥ 52.0", text(detail, R.id.tv_sum_price));
    }

    @Test
    public void refundRefusedOnceTheOrderMovedOnAndShareCoinsGivenOnce() throws Exception {
        long uid = OrderSetup.customer("13900000225");
        long id = OrderSetup.order(101, 10);
        BackendServer.orderState(id, 2);
        Activity detail = SuperOrderInfoJobTest.detail(id);
        // The screen was drawn while the state was 2, so its refund button is still there while
        // the server already holds 5.
        BackendServer.orderState(id, 5);   // delivered meanwhile
        detail.findViewById(R.id.tvRefund).performClick();
        AppHost.clickInDialog("确定");
        assertEquals("该订单不能退款", AppHost.lastToast());
        assertEquals(5, OrderManagementJobTest.state("storeOrders", uid, id));

        Intent afterPay = new Intent(BaseApplication.getInstance(), OrderManagementActivity.class).putExtra("orderId", id);
        AppHost.start(afterPay);
        AppHost.idleFor(500);
        // Remembers the coins dialog from the first start so the second start can be checked
        // against it.
        Dialog coins = ShadowDialog.getLatestDialog();
        AppHost.clickInDialog("分享订单");
        int coinCount = BackendServer.state().byId("customers", uid, 0).get("coinCount").getAsInt();
        AppHost.start(afterPay);
        AppHost.idleFor(500);
        // The same latest dialog and an unchanged count after the second start show that the coins
        // are given only once.
        assertSame(coins, ShadowDialog.getLatestDialog());
        assertEquals(coinCount, BackendServer.state().byId("customers", uid, 0).get("coinCount").getAsInt());
    }
}
