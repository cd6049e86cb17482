/*
 * Drives a flower/cake shop screen opened with the second test shop and an emptied ShoppingCart. A
 * + in the grid adds one item; tapping the row opens the goods' details with that goods as the
 * extra. The details page starts from the cart's count, adds to the same cart and links to the
 * cart page. The cart is shared state, so clearing it first keeps counts from earlier tests out.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.lib.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prilalor.convenientlife.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shop in a flower/cake shop: the shop's goods in a grid, + into the cart there or on the goods'
 * details page, whose count and total go on from what the cart holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowerCakeJobTest {

    @Test
    public void chooseFlowersInTheGridAndOnTheirDetails() throws Exception {
        AppHost.startBackend();
        ShoppingCart.clearShoppingCart();
        Activity shop = AppHost.start(new Intent(BaseApplication.getInstance(), FlowerCakeShoppingActivity.class)
                .putExtra("shopInfoEntity", ShangChaoJobTest.shop(2)));
        assertTrue(AppHost.visibleTexts(shop).containsAll(java.util.Arrays.asList("花语蛋糕坊", "红玫瑰11枝", "水果奶油蛋糕 8寸")));

        GridView grid = (GridView) shop.findViewById(R.id.gvCake);
        View roses = AppHost.rowWith(grid, "红玫瑰11枝");
        roses.findViewById(R.id.ivJia).performClick();
        AppHost.idleFor(100);
        assertEquals("1", text(shop, R.id.tvCounts));

        grid.performItemClick(roses, grid.indexOfChild(roses), 0);
        Intent intent = shadowOf(shop).getNextStartedActivity();
        assertEquals("红玫瑰11枝", ((StoreInfoEntity) intent.getSerializableExtra("shopInfoEntity")).getGoodsName());
        Activity details = AppHost.start(intent);
        // The details page opens at 1, the count already in the cart, not at zero.
        assertEquals("1", text(details, R.id.tvNumber));

        details.findViewById(R.id.ivJia).performClick();
        AppHost.idleFor(100);
        assertEquals("2", text(details, R.id.tvNumber));
        assertEquals("2", text(details, R.id.tvCounts));
        // Two roses at 278.00 means one costs 139.00.
        assertEquals("278.00", text(details, R.id.tvTotals));
        // The cart keys the count by the string "2", the same number given to shop().
        assertEquals(2, ShoppingCart.getShoppingCartNumber("2"));

        details.findViewById(R.id.rlShoppingico).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
