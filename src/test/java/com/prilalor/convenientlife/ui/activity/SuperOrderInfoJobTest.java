/*
 * Opens a shop order's detail screen by order id and walks the order through the backend's states.
 * An unpaid order shows its amount, with pay visible and refund gone. Cancelling a second order
 * through its right-hand button and the confirm dialog turns that order to state 7. After the stub
 * server marks the first order paid (state 2), a refund request turns it to state 6. The order
 * list, opened with that id, is then expected to offer a share dialog whose choice opens the share
 * menu and adds 10 coins.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.lib.BaseApplication;
import com.prilalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A shop order's detail: unpaid it offers paying or cancelling, paid it offers a refund; a paid order's share gives coins once and
 * opens the share menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperOrderInfoJobTest {

    /**
     * This is package-visible, so the rules test opens the detail the same way; the id goes in as
     * a long extra named orderId.
     */
    static Activity detail(long orderId) throws Exception {
        Intent intent = new Intent(BaseApplication.getInstance(), SuperOrderInfoActivity.class);
        return AppHost.start(intent.putExtra("orderId", orderId));
    }

    @Test
    public void unpaidOrderIsCancelledPaidOneRefundedAndItsShareGivesCoins() throws Exception {
        long uid = OrderSetup.customer("13900000025");
        long id = OrderSetup.order(101, 10);   // 20.00 + fee 5

        Activity unpaid = detail(id);
        assertEquals("订单状态：待付款", AppHost.text(unpaid, R.id.tvOrderState));
        // Ten of goods 101 come to 20.00 by the setup's note, and adding the 5 fee gives 25, shown
        // as ￥ 25.0.
        assertEquals("￥ 25.0", AppHost.text(unpaid, R.id.tvAmount));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tvPay).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.tvRefund).getVisibility());
        // A separate order is cancelled so that the first one stays unpaid for the paid and refund
        // steps that follow.
        long other = OrderSetup.order(103, 1);
        detail(other).findViewById(R.id.tv_right).performClick();
        AppHost.clickInDialog("确定");
        assertEquals("订单已取消", AppHost.lastToast());
        assertEquals(7, OrderManagementJobTest.state("storeOrders", uid, other));

        BackendServer.orderState(id, 2);   // the payment notice
        Activity paid = detail(id);
        assertEquals("订单状态：待出库", AppHost.text(paid, R.id.tvOrderState));
        paid.findViewById(R.id.tvRefund).performClick();
        AppHost.clickInDialog("确定");
        assertEquals("退款申请已提交", AppHost.lastToast());
        assertEquals(6, OrderManagementJobTest.state("storeOrders", uid, id));

        // the order list opened after a paid checkout calls back the share and offers the coins
        int coins = BackendServer.state().byId("customers", uid, 0).get("coinCount").getAsInt();
        Intent afterPay = new Intent(BaseApplication.getInstance(), OrderManagementActivity.class).putExtra("orderId", id);
        Activity orders = AppHost.start(afterPay);
        AppHost.idleFor(500);
        // A share broadcast that arrives before the dialog choice must not open the share menu, so
        // the menu is still gone right after it.
        BaseApplication.getInstance().sendBroadcast(new Intent("com.prilalor.downorder_share"));   // another app's
        AppHost.idleFor(100);
        assertEquals(View.GONE, orders.findViewById(R.id.shareMenuView).getVisibility());
        AppHost.clickInDialog("分享订单");
        assertEquals(View.VISIBLE, orders.findViewById(R.id.shareMenuView).getVisibility());
        // The coin count read before the list was opened, plus 10 for the share.
        assertEquals(coins + 10, BackendServer.state().byId("customers", uid, 0).get("coinCount").getAsInt());
    }
}
