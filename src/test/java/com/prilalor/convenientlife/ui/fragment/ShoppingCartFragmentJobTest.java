/*
 * Fills the backend cart for a logged-in customer, opens the main screen's cart tab and checks the
 * goods it lists, the badge count and the store row's total. It then taps the store's order button
 * and checks that DownOrderStoreActivity is started with a list of two store entries. The setup
 * runs in a fixed order, backend, empty cart, saved location, login and then the additions, all
 * before MainActivity starts.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.ui.activity.DownOrderStoreActivity;
import com.prilalor.convenientlife.ui.activity.MainActivity;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's cart tab: the backend's cart with the tab's badge, and the way to checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartFragmentJobTest {

    @Test
    public void theCartTabShowsTheCartAndChecksOut() throws Exception {
        AppHost.startBackend();
        // Empties the cart first so the badge counts only this test's additions.
        ShoppingCart.clearShoppingCart();
        AddressUtils.saveLocation(118.7850, 32.0420, "新街口");
        AppHost.logIn("13900000204");
        // Three of one commodity and two of another, which is why the badge reads 5.
        assertTrue(ShoppingCart.addSubtractCommodity(1, 1, 101, 3).isSuccess());
        assertTrue(ShoppingCart.addSubtractCommodity(1, 1, 103, 2).isSuccess());

        Activity main = AppHost.start(new Intent(BaseApplication.getInstance(), MainActivity.class));
        // llThree is the cart tab; the idle lets its load from the backend finish before the texts
        // are read.
        main.findViewById(R.id.llThree).performClick();
        AppHost.idleFor(500);
        assertTrue(AppHost.visibleTexts(main).containsAll(java.util.Arrays.asList("矿泉水 550ml", "苏打饼干")));
        assertEquals("5", AppHost.text(main, R.id.tvMainCounts));

        // The store's row is found by its name inside the cart list, and its total and order
        // button are then read from that row alone.
        View shop = AppHost.rowWith((ViewGroup) main.findViewById(R.id.lvShangchaoMain), "便民超市(新街口店)");
        assertEquals("23.6", AppHost.text(shop, R.id.tvTotal));
        shop.findViewById(R.id.tvDownOrder).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(DownOrderStoreActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2, ((List<StoreInfoEntity>) order.getSerializableExtra("storeInfoEntityList")).size());
    }
}
