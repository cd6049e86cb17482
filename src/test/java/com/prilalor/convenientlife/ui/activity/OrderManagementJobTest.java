/*
 * Drives the order-management screen against a freshly seeded backend. Before the screen opens,
 * one shop order is placed and cancelled, another is left unpaid, and two service orders are
 * placed, the second set to state 7. The test checks which amounts each tab lists, and that a
 * payment page returning unpaid leaves the order at state 1. It also checks that cancelling from
 * the list moves the order to state 7 and into the finished tab. Shop-order clicks are limited to
 * the parent of vpMainTwo, so labels on the service pager are never hit.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.lib.BaseApplication;
import com.prilalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The order list: the shop orders in progress with pay and cancel, the finished ones, and the service orders in progress and finished.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderManagementJobTest {

    static long state(String table, long uid, long id) throws Exception {
        return BackendServer.state().byId(table, id, uid).get("state").getAsLong();
    }

    @Test
    public void ordersInProgressArePaidOrCancelledAndFinishedOnesListed() throws Exception {
        long uid = OrderSetup.customer("13900000024");
        long done = OrderSetup.order(103, 1);      // 8.80 + fee 5
        JsonObject cancel = new JsonObject();
        cancel.addProperty("orderId", done);
        OrderSetup.call(APIHelper.getInstance().storeOrderCancle(cancel));
        long open = OrderSetup.order(102, 2);      // 25.00 + fee 5
        OrderSetup.serviceOrder(1);
        BackendServer.orderState(OrderSetup.serviceOrder(2), 7);

        Activity orders = AppHost.start(new Intent(BaseApplication.getInstance(), OrderManagementActivity.class));
        View root = orders.getWindow().getDecorView();
        View shopTabs = (View) orders.findViewById(R.id.vpMainTwo).getParent();
        List<String> texts = AppHost.visibleTexts(orders);
        // In progress lists only the open order, at 30.0 and awaiting payment; the order cancelled
        // before the screen opened (13.8) must be absent.
        assertTrue(texts.toString(), texts.contains("¥ 30.0") && texts.contains("待付款"));
        assertFalse(texts.contains("¥ 13.8"));

        // paying: the payment host answers unpaid, the order stays unpaid
        AppHost.click(shopTabs, "去支付");
        AppHost.clickInDialog("支付宝支付");
        Activity payHost = AppHost.follow();
        AppHost.returnResult(orders, payHost);
        assertEquals("支付已取消", AppHost.lastToast());
        assertEquals(1, state("storeOrders", uid, open));

        // Cancelling from the list, once confirmed, sets state 7 and takes the order out of the
        // in-progress tab.
        AppHost.click(shopTabs, "取消订单");
        AppHost.clickInDialog("确定");
        assertEquals("订单已取消", AppHost.lastToast());
        assertEquals(7, state("storeOrders", uid, open));
        assertFalse(AppHost.visibleTexts(orders).contains("¥ 30.0"));

        AppHost.click(shopTabs, "已完成");
        texts = AppHost.visibleTexts(orders);
        // The finished tab holds both cancelled shop orders, so both amounts show.
        assertTrue(texts.toString(), texts.contains("¥ 30.0") && texts.contains("¥ 13.8"));

        // Switching to the shop tab and back must leave the outer pager on page 1. The one-unit
        // service order shows 60.0 in progress, and the two-unit one, at state 7, shows 120.0
        // under finished.
        AppHost.click(root, "超市订单");
        AppHost.click(root, "服务订单");
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.vpMain)).getCurrentItem());
        assertTrue(AppHost.visibleTexts(orders).contains("60.0 元"));
        AppHost.click((View) orders.findViewById(R.id.vpMainThree).getParent(), "已完成");
        assertTrue(AppHost.visibleTexts(orders).contains("120.0"));
    }
}
