/*
 * Drives the service-order screens in Robolectric against the stub backend and checks what each
 * screen refuses, and when. One test goes from the home screen through a service category to the
 * login screen. One fills the order form step by step and submits after each step, so that the
 * next missing field is named. One changes an order's state on the backend while its detail screen
 * is open, then checks that cancel, pay and rating are refused. Every test starts the backend
 * first, and the open and row helpers come from ServiceOrderJobTest.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.bean.CategoryEntity;
import com.prilalor.lib.views.PickerView;
import com.prilalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static com.prilalor.convenientlife.AppHost.text;
import static com.prilalor.convenientlife.AppHost.toast;
import static com.prilalor.convenientlife.ui.activity.ServiceOrderJobTest.open;
import static com.prilalor.convenientlife.ui.activity.ServiceOrderJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules under booking and handling a service order: what the category screen and the order form ask
 * before an order goes out, the visit times offered, and what the backend refuses once an order moved on.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderRulesTest {

    /**
     * Logged out, an icon for a service that is not open only shows a toast. An open icon leads to
     * a category screen, which asks for a chosen item before it sends the user to login.
     */
    @Test
    public void homeIconsAndCategoryAskForAnOpenServiceItemsAndLogin() throws Exception {
        AppHost.startBackend();
        final Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The test waits until the icon has a click listener, because a click made before that
        // would check nothing.
        assertTrue(AppHost.until(() -> main.findViewById(R.id.ivBannerEight).hasOnClickListeners()));
        // Clearing the recorded starts means the null check below sees only what this click
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.ivBannerEight).performClick();
        assertEquals("该服务暂未开通", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.ivBannerSix).performClick();
        final Activity category = AppHost.follow();
        // The category rows come from the backend, so the test waits for the wash row before it
        // uses it.
        assertTrue(AppHost.until(() -> AppHost.visibleTexts(category).contains("挂机清洗")));
        // No count has been entered yet, so the order button refuses with a toast and starts
        // nothing.
        category.findViewById(R.id.tvDownOrder).performClick();
        assertEquals("请先选择服务项目", toast());
        assertNull(shadowOf(category).getNextStartedActivity());

        // Typing 3 into the row's count at 80.00 each shows 240.00. One minus tap leaves 2 and
        // 160.00, so the sum follows both typed and tapped counts.
        View wash = row(category, "挂机清洗");
        ((EditText) wash.findViewById(R.id.et_number)).setText("3");
        assertEquals("240.00元", text(category, R.id.tvOrderSum));
        wash.findViewById(R.id.iv_jian).performClick();
        assertEquals("160.00元", text(category, R.id.tvOrderSum));
        // An item is now chosen and only a login is missing, so the same button opens
        // LoginActivity.
        category.findViewById(R.id.tvDownOrder).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The form is opened the way the category screen opens it: category id, title, sum and the
     * chosen items, where 2 × 60.0 gives the 120.0 sum. Submitting after each step shows the order
     * of the checks: date, then time, then address, then unsaved edits.
     */
    @Test
    public void orderFormNeedsSavedItemsDateTimeAndAddress() throws Exception {
        AppHost.startBackend();
        final long userId = AppHost.logIn("13800000113");
        DownOrderActivity form = (DownOrderActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DownOrderActivity.class)
                .putExtra("id", 11L).putExtra("title", "日常保洁").putExtra("orderSum", 120.0)
                .putExtra("downOrderCategoryEntity", (Serializable) new Gson().<ArrayList<CategoryEntity>>fromJson(
                        "[{id:111,name:'2小时保洁',price:60.0,unit:'次',number:2,childList:[]}]",
                        new TypeToken<ArrayList<CategoryEntity>>() {}.getType())));
        // Nothing is chosen yet, so the first check to fail is the date.
        form.findViewById(R.id.tvDownOrder).performClick();
        assertEquals("请选择上门日期", toast());

        form.findViewById(R.id.tv_date).performClick();
        // The date dialog is the latest one shown, and index 0 in both columns picks today.
        Dialog date = ShadowDialog.getLatestDialog();
        ((PickerView) date.findViewById(R.id.pvOne)).setSelected(0);
        ((PickerView) date.findViewById(R.id.pvTwo)).setSelected(0);
        date.findViewById(R.id.tv_ok_dialog).performClick();
        // Both sides go through the same pattern, so zero padding in the shown date does not
        // matter as long as it parses to today.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-M-d");
        assertEquals(day.format(new Date()), day.format(day.parse(text(form, R.id.tv_date))));
        form.findViewById(R.id.tvDownOrder).performClick();
        assertEquals("请选择上门时间", toast());

        form.findViewById(R.id.tv_time).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        // Hour index 0 reads 08, so index 12 is twelve steps later, 20. With minute index 1, the
        // field shows 20:30.
        PickerView hours = (PickerView) time.findViewById(R.id.pvOne);
        hours.setSelected(0);
        assertEquals("08", hours.getSelectedText());
        hours.setSelected(12);
        ((PickerView) time.findViewById(R.id.pvTwo)).setSelected(1);
        time.findViewById(R.id.tv_ok_dialog).performClick();
        assertEquals("20:30", text(form, R.id.tv_time));
        form.findViewById(R.id.tvDownOrder).performClick();
        assertEquals("请选择服务地址", toast());

        // The address screen is never run. Its result is fed back directly, with an address id
        // made by OrderSetup and the address name.
        form.findViewById(R.id.llAddress).performClick();
        Intent toAddress = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(toAddress, Activity.RESULT_OK, new Intent().putExtra("addressId", OrderSetup.serviceAddress("王芳", "101", "中山路1号")).putExtra("addressName", "中山路1号"));
        // Tapping edit leaves the address unsaved, so the submit is refused and no order reaches
        // the backend.
        form.findViewById(R.id.tv_edit).performClick();
        form.findViewById(R.id.tvDownOrder).performClick();
        assertEquals("请先保存修改", toast());
        assertEquals(0, BackendServer.state().mine("orders", userId).size());

        // The second edit tap saves the address, and the same submit now creates exactly one
        // order.
        form.findViewById(R.id.tv_edit).performClick();
        form.findViewById(R.id.tvDownOrder).performClick();
        assertTrue(AppHost.until(() -> BackendServer.state().mine("orders", userId).size() == 1));
        JsonObject saved = BackendServer.state().mine("orders", userId).get(0);
        // The stored visit time is the form's date text plus the chosen time with seconds added.
        // No remark was typed, so it is empty, and the amount is the 120.0 passed in.
        assertEquals(text(form, R.id.tv_date) + " 20:30:00", saved.get("comeTime").getAsString());
        assertEquals("", saved.get("remark").getAsString());
        assertEquals(120.0, saved.get("amount").getAsDouble(), 0.001);
    }

    /**
     * An order whose state changed on the backend after its detail screen loaded still shows its
     * buttons. Each action is refused by the backend and leaves the stored state as it was.
     */
    @Test
    public void orderThatMovedOnCanNoLongerBePaidCancelledOrRated() throws Exception {
        AppHost.startBackend();
        final long userId = AppHost.logIn("13800000126");
        // An id with no order behind it shows the tip layout instead of details.
        assertEquals(View.VISIBLE, open(424242).findViewById(R.id.tipInfoLinearLayout).getVisibility());

        long id = OrderSetup.serviceOrder(OrderSetup.serviceAddress("王芳", "101", "中山路1号"), 211, 1);
        OrderInfoActivity info = open(id);
        // The new order shows the right-hand button, which the test uses to cancel through a
        // confirming dialog.
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_right).getVisibility());
        // The state moves to 2 only on the backend. The open screen keeps its old buttons, so the
        // next two actions reach the backend and are refused.
        BackendServer.orderState(id, 2);
        info.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog).performClick();
        assertEquals("取消订单失败", toast());
        info.findViewById(R.id.tv_order_state).performClick();
        // Choosing the pay method inside the dialog sends the payment. When it is refused, no
        // payment screen is started.
        ServiceOrderJobTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信支付");
        assertEquals("支付失败", toast());
        assertNull(shadowOf(info).getNextStartedActivity());
        // Neither refusal changed the stored state.
        assertEquals(2, BackendServer.state().byId("orders", id, userId).get("state").getAsInt());

        // Reopened, the screen reads state 2 and hides both actions.
        info = open(id);
        assertEquals(View.GONE, info.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.tv_order_state).getVisibility());

        // The rating screen is opened directly with the order id. An empty submit is refused with
        // a toast before anything else happens.
        final Activity rate = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AppraisalActivity.class).putExtra("orderId", id));
        rate.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择评分或填写评价", toast());
        ((EditText) rate.findViewById(R.id.et_appraisal)).setText("还没来");
        // With text entered but the order still in state 2, the backend refuses the rating and the
        // screen stays open for another try.
        rate.findViewById(R.id.tv_right).performClick();
        assertEquals("评价失败，请稍后再试", toast());
        assertFalse(rate.isFinishing());

        // In state 6 the same text is accepted and the screen closes. The order's sysComment stays
        // empty, and the detail screen still hides the state action.
        BackendServer.orderState(id, 6);
        rate.findViewById(R.id.tv_right).performClick();
        assertTrue(AppHost.until(rate::isFinishing));
        assertEquals("", BackendServer.state().byId("orders", id, userId).get("sysComment").getAsString());
        assertEquals(View.GONE, open(id).findViewById(R.id.tv_order_state).getVisibility());
    }
}
