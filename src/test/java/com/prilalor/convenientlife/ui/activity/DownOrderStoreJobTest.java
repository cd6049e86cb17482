package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.BaseApplication;
import com.prilalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prilalor.convenientlife.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Checking out a shop's goods from the cart: the closest address in scope, the coupon, the free delivery, the goods
 * list and a remark; the order is made, the payment host answers unpaid and the order list opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DownOrderStoreJobTest {

    /** Opens the checkout of the cart's shop as the cart's order button does. */
    static Activity checkout() throws Exception {
        Activity cart = AppHost.start(new Intent(BaseApplication.getInstance(), ShoppingCartActivity.class));
        cart.findViewById(R.id.tvDownOrder).performClick();
        return AppHost.follow();
    }

    @Test
    public void checkoutMakesAnUnpaidOrderAndOpensTheOrderList() throws Exception {
        long uid = OrderSetup.customer("13900000021");
        AddressUtils.saveLocation(118.7850, 32.0420, "新街口");
        OrderSetup.address("新街口", 118.7852, 32.0425);
        OrderSetup.toCart(102, 4);   // 4 x 12.50
        OrderSetup.toCart(101, 1);   // 1 x 2.00

        Activity checkout = checkout();
        assertTrue(checkout instanceof DownOrderStoreActivity);
        assertEquals("南京市新街口  1号楼", text(checkout, R.id.tvAddressOne));
        assertEquals("¥ 52.0", text(checkout, R.id.tv_sum_price));
        // the welcome coupon (5 off from 30) is taken; 52 reaches the free amount 49, so the fee 5 is waived
        assertEquals("- ¥ 5", text(checkout, R.id.tvCoupon));
        assertEquals("- ¥ 5.0", text(checkout, R.id.tvFreeAmount));
        assertEquals("¥ 47.0", text(checkout, R.id.tvTotal));

        checkout.findViewById(R.id.view_order_state).performClick();
        Activity goods = AppHost.follow();
        assertEquals(2, ((ListView) goods.findViewById(R.id.lvOrder)).getAdapter().getCount());

        checkout.findViewById(R.id.llRemark).performClick();
        Activity remark = AppHost.follow();
        ((EditText) remark.findViewById(R.id.etRemark)).setText("放门口");
        remark.findViewById(R.id.tv_right).performClick();
        AppHost.returnResult(checkout, remark);
        assertEquals("放门口", text(checkout, R.id.tvRemark));

        checkout.findViewById(R.id.tvPay).performClick();
        AppHost.idleFor(500);
        AppHost.clickInDialog("微信支付");
        Activity payHost = AppHost.follow();
        AppHost.returnResult(checkout, payHost);
        assertEquals("支付已取消", AppHost.lastToast());
        Activity orders = AppHost.follow();
        assertTrue(orders instanceof OrderManagementActivity);
        AppHost.idleFor(500);
        assertTrue(AppHost.visibleTexts(orders).toString(), AppHost.visibleTexts(orders).contains("¥ 47.0"));

        JsonObject order = BackendServer.state().mine("storeOrders", uid).get(0);
        assertEquals(1, order.get("state").getAsInt());
        assertEquals(47.0, order.get("amount").getAsDouble(), 1e-9);
        assertEquals("放门口", order.get("remark").getAsString());
        assertTrue(BackendServer.state().mine("carts", uid).isEmpty());
    }
}
