/*
 * Drives the order management screen against the stub backend to check three list rules: the
 * history tab fills from cancelled orders a page at a time, acting on an order the backend already
 * marked paid fails and the row then shows it paid, and a payment result marks only the paid
 * order's row. Each test first creates its own customer and orders through OrderSetup, then starts
 * the screen with orders(), so the list loads what the backend holds at that moment. Later backend
 * changes reach the list only through the list's own reloads.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.activity.OrderManagementActivity;
import com.prilalor.convenientlife.ui.activity.OrderSetup;
import com.prilalor.lib.BaseApplication;
import com.prilalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop order lists' rules: history pages of 20 then 10 after the last id; paying or cancelling an order that
 * was paid meanwhile; a payment shows the order paid, whichever its row.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSuperListRulesTest {

    /**
     * Starts OrderManagementActivity through AppHost; each test calls it only after its orders
     * exist, so they are in the first load.
     */
    private static Activity orders() throws Exception {
        return AppHost.start(new Intent(BaseApplication.getInstance(), OrderManagementActivity.class));
    }

    @Test
    public void historyLoadsTwentyThenTheNextPageAfterTheLastId() throws Exception {
        OrderSetup.customer("13900000124");
        // Twenty-one cancelled orders, one more than the first page of 20, so the second page
        // holds exactly the last one.
        for (int i = 0; i < 21; i++) {
            JsonObject cancel = new JsonObject();
            cancel.addProperty("orderId", OrderSetup.order(101, 1));
            OrderSetup.call(APIHelper.getInstance().storeOrderCancle(cancel));
        }
        Activity orders = orders();
        // The shop tabs are found as the parent of the vpMainTwo pager, and clicks go to the view
        // inside it that shows the given text.
        View shopTabs = (View) orders.findViewById(R.id.vpMainTwo).getParent();
        AppHost.click(shopTabs, "已完成");
        ListView history = null;
        // Picks the history fragment out of the activity's fragments; if none was created, history
        // stays null and the count check throws.
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderSuperHistoryFragment) {
                history = ((PullToRefreshListView) f.getView().findViewById(R.id.lv_pulltorefresh_main)).getRefreshableView();
            }
        }
        assertEquals(20 + 1, history.getAdapter().getCount());   // and the footer
        // Selecting position 20, the footer, brings the list's end on screen, which asks for the
        // next page; the looper idle lays the list out and the longer idle lets the request
        // return.
        history.setSelection(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // lays the list out, which scrolls
        AppHost.idleFor(500);
        // After the second page there are 21 orders plus the footer, and the footer's view at
        // index 21 now carries the no-more text.
        assertEquals(21 + 1, history.getAdapter().getCount());
        assertEquals("没有更多了", ((TextView) history.getAdapter().getView(21, null, history)).getText().toString());
    }

    @Test
    public void payingOrCancellingAnOrderPaidMeanwhile() throws Exception {
        long uid = OrderSetup.customer("13900000224");
        long id = OrderSetup.order(102, 2);
        Activity orders = orders();
        View shopTabs = (View) orders.findViewById(R.id.vpMainTwo).getParent();
        BackendServer.orderState(id, 2);   // the payment notice arrives after the list was loaded

        // Cancelling fails against the paid state with a toast, and the order's row with its 30.0
        // total is still listed.
        AppHost.click(shopTabs, "取消订单");
        AppHost.clickInDialog("确定");
        assertEquals("取消订单失败", AppHost.lastToast());
        assertTrue(AppHost.visibleTexts(orders).contains("¥ 30.0"));

        // Paying is refused as well, reported as a failure to get the payment details; the list
        // then shows the paid label, and the backend still holds state 2 for the customer's first
        // store order.
        AppHost.click(shopTabs, "去支付");
        AppHost.clickInDialog("微信支付");
        assertEquals("获取支付信息失败", AppHost.lastToast());
        List<String> texts = AppHost.visibleTexts(orders);
        assertTrue(texts.toString(), texts.contains("实付款："));
        assertEquals(2, BackendServer.state().mine("storeOrders", uid).get(0).get("state").getAsInt());
    }

    @Test
    public void aPaidOrderBelowTheFirstRowIsTheOneShownPaid() throws Exception {
        OrderSetup.customer("13900000225");
        OrderSetup.order(102, 2);   // 25.00 + fee 5, the second row
        OrderSetup.order(103, 1);   // 8.80 + fee 5, the first row
        Activity orders = orders();
        ListView list = null;
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderSuperFragment) {
                list = ((PullToRefreshListView) f.getView().findViewById(R.id.lv_pulltorefresh_main)).getRefreshableView();
            }
        }
        // The row is found by its total rather than by position, because the order created second
        // is listed first.
        AppHost.click(AppHost.rowWith(list, "¥ 30.0"), "去支付");
        AppHost.clickInDialog("微信支付");
        Activity payHost = AppHost.follow();
        // Hands the orders activity the result the payment screen would return, with pay_result
        // set to success, matched to the intent that started that screen.
        shadowOf(orders).receiveResult(payHost.getIntent(), Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        AppHost.idleFor(300);
        // Only the 30.0 row turns to the paid label and the 13.8 row keeps the pending one, so the
        // update follows the order that was paid, not the first row.
        assertTrue(AppHost.visibleTexts(AppHost.rowWith(list, "¥ 30.0")).contains("实付款："));
        assertTrue(AppHost.visibleTexts(AppHost.rowWith(list, "¥ 13.8")).contains("待付款："));
    }
}
