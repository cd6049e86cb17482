package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.stub.server.BackendServer;
import com.prilalor.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.prilalor.convenientlife.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home services: booking one from the home page's category icon (job 13), and a service order's detail,
 * payment, cancel and rating (job 26).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderJobTest {

    @Test
    public void bookHomeServiceFromHomeIcon() throws Exception {
        AppHost.startBackend();
        final long userId = AppHost.logIn("13800000013");
        long addressId = OrderSetup.serviceAddress("王芳", "101", "中山路1号");
        final Activity main = AppHost.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waits for the icon's listener, since performClick does nothing on a view without one.
        assertTrue(AppHost.until(() -> main.findViewById(R.id.ivBannerFive).hasOnClickListeners()));

        main.findViewById(R.id.ivBannerFive).performClick();
        final Activity category = AppHost.follow();
        assertTrue(category instanceof CategoryActivity);
        assertTrue(AppHost.until(() -> AppHost.visibleTexts(category).contains("2小时保洁")));
        assertTrue(AppHost.visibleTexts(category).contains("日常保洁"));
        // Two of the two-hour cleaning plus one four-hour cleaning make the 230.00 total, which
        // the order form repeats.
        View twoHours = row(category, "2小时保洁");
        twoHours.findViewById(R.id.iv_add).performClick();
        twoHours.findViewById(R.id.iv_add).performClick();
        row(category, "4小时保洁").findViewById(R.id.iv_add).performClick();
        assertEquals("230.00元", text(category, R.id.tvOrderSum));

        category.findViewById(R.id.tvDownOrder).performClick();
        DownOrderActivity order = (DownOrderActivity) AppHost.follow();
        assertEquals("230.00元", text(order, R.id.tvOrderSum));
        // The date and time pickers are confirmed with their preset choices.
        order.findViewById(R.id.tv_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog).performClick();
        order.findViewById(R.id.tv_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog).performClick();

        order.findViewById(R.id.llAddress).performClick();
        // The address list is never run; its result is delivered directly, carrying the address
        // created above.
        Intent toAddress = shadowOf(order).getNextStartedActivity();
        assertEquals(ServiceAddressActivity.class.getName(), toAddress.getComponent().getClassName());
        shadowOf(order).receiveResult(toAddress, Activity.RESULT_OK,
                new Intent().putExtra("addressId", addressId).putExtra("addressName", "玄武区中山路1号"));

        order.findViewById(R.id.llRemark).performClick();
        Activity remark = AppHost.follow();
        ((EditText) remark.findViewById(R.id.etRemark)).setText("请带鞋套");
        remark.findViewById(R.id.tv_right).performClick();
        assertTrue(remark.isFinishing());
        AppHost.returnResult(order, remark);
        assertEquals("请带鞋套", text(order, R.id.tvRemark));

        order.findViewById(R.id.tvDownOrder).performClick();
        // The VCustomDialog shows once the order has been placed, so the stored order is read only
        // after it appears.
        assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof com.prilalor.lib.views.VCustomDialog));
        JsonObject saved = BackendServer.state().mine("orders", userId).get(0);
        assertEquals(230.0, saved.get("amount").getAsDouble(), 0.001);
        assertEquals("请带鞋套", saved.get("remark").getAsString());
        // The stored come time is the shown date and time with ":00" seconds appended.
        assertEquals(text(order, R.id.tv_date) + " " + text(order, R.id.tv_time) + ":00", saved.get("comeTime").getAsString());

        AppHost.clickInDialog("立即支付");
        AppHost.clickInDialog("微信支付");
        Activity pay = AppHost.follow();
        assertTrue(pay instanceof WXPayEntryActivity);
        // saved was read before paying, so this check relies on it being the backend's own record,
        // which now reads state 1.
        AppHost.returnResult(order, pay);
        assertTrue(AppHost.follow() instanceof OrderManagementActivity);
        assertEquals(1, saved.get("state").getAsInt());
    }

    @Test
    public void serviceOrderDetailPayCancelAndRate() throws Exception {
        AppHost.startBackend();
        final long userId = AppHost.logIn("13800000026");
        long addressId = OrderSetup.serviceAddress("王芳", "101", "中山路1号");
        // Two orders at one address: item 111 once, shown as 60.0 in the detail, and item 121
        // twice.
        final long first = OrderSetup.serviceOrder(addressId, 111, 1);
        long second = OrderSetup.serviceOrder(addressId, 121, 2);

        OrderInfoActivity info = open(first);
        assertEquals("60.0元", text(info, R.id.tvAmount));
        assertEquals("去支付", text(info, R.id.tv_order_state));
        info.findViewById(R.id.tv_order_state).performClick();
        AppHost.clickInDialog("支付宝支付");
        Activity pay = AppHost.follow();
        // After the pay page returns, the order is at state 1 at the server.
        AppHost.returnResult(info, pay);
        assertEquals(1, BackendServer.state().byId("orders", first, userId).get("state").getAsInt());

        // tv_right cancels once confirmed. The test waits for state 7, then idles briefly so the
        // screen shows the cancelled label and hides the pay button.
        info.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog).performClick();
        assertTrue(AppHost.until(() -> BackendServer.state().byId("orders", first, userId).get("state").getAsInt() == 7));
        AppHost.idleFor(10);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tvOrderStatCancel).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.tv_order_state).getVisibility());

        // State 6 makes the detail button read 服务已完成, and tapping it opens the rating page.
        BackendServer.orderState(second, 6);
        info = open(second);
        assertEquals("服务已完成", text(info, R.id.tv_order_state));
        info.findViewById(R.id.tv_order_state).performClick();
        final AppraisalActivity rate = (AppraisalActivity) AppHost.follow();
        assertTrue(AppHost.until(() -> AppHost.visibleTexts(rate).contains("干净整洁")));
        ((android.widget.RatingBar) rate.findViewById(R.id.ratingBar1)).setRating(4);
        // The two tapped tags end up at the server as sysComment "2,4", next to rank 4 and the
        // typed comment.
        clickText(rate.getWindow().getDecorView(), "服务专业");
        clickText(rate.getWindow().getDecorView(), "干净整洁");
        ((EditText) rate.findViewById(R.id.et_appraisal)).setText("很干净");
        rate.findViewById(R.id.tv_right).performClick();
        assertTrue(AppHost.until(rate::isFinishing));
        JsonObject rated = BackendServer.state().byId("orders", second, userId);
        assertEquals("Y", rated.get("rankFlag").getAsString());
        assertEquals(4, rated.get("rank").getAsInt());
        assertEquals("很干净", rated.get("selfComment").getAsString());
        assertEquals("2,4", rated.get("sysComment").getAsString());
        // Once the rating page returns, the detail hides its button.
        AppHost.returnResult(info, rate);
        assertEquals(View.GONE, info.findViewById(R.id.tv_order_state).getVisibility());
    }

    /** Opens a service order's detail as its list row does, and lets it load. */
    static OrderInfoActivity open(long orderId) throws Exception {
        final OrderInfoActivity info = (OrderInfoActivity) AppHost.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                OrderInfoActivity.class).putExtra("orderId", orderId));
        // Loading ends either with the order number filled or with the tip layout shown, so the
        // wait stops on either outcome.
        assertTrue(AppHost.until(() -> text(info, R.id.tvOrderNo).length() > 0 || info.findViewById(R.id.tipInfoLinearLayout).isShown()));
        return info;
    }

    /** The list row (of the page shown) whose name is that text. */
    static View row(Activity activity, String name) {
        // Searches every view in the window, so a match must be a shown direct child of a ListView
        // whose tvOrderName equals the name. Rows of hidden pages fail isShown and are skipped.
        for (View v : views(activity.getWindow().getDecorView())) {
            if (v.getParent() instanceof ListView && v.isShown() && v.findViewById(R.id.tvOrderName) != null
                    && name.equals(text(v, R.id.tvOrderName))) {
                return v;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Clicks the view under root that shows that text, at once: unlike AppHost.click it lets no call come back
     * first, and takes a view that handles the click itself (a tag that checks, with no click listener). */
    static void clickText(View root, String text) {
        // Takes the first TextView in tree order whose text matches exactly.
        for (View v : views(root)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Collects root and all its descendants depth first, each parent ahead of its children.
     */
    private static java.util.List<View> views(View root) {
        java.util.List<View> out = new java.util.ArrayList<View>();
        out.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
