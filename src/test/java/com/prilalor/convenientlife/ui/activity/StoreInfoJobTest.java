/*
 * Opens the goods details screen with goods parsed from the stub backend's seed. It checks + and -
 * against the stock, the shop's cart badge and total, and the backend's cart when logged in. Each
 * test starts from an empty local cart, and tap idles after every click so the numbers can settle.
 * The totals show biscuits (103) at 8.80 each, with three in stock.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.lib.BaseApplication;
import com.prilalor.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prilalor.convenientlife.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods details: + and - within the stock, the shop's cart count and total beside them, the cart;
 * sold-out goods can't be added; logged in, the backend's cart follows.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreInfoJobTest {

    @Before
    public void emptyCart() throws Exception {
        AppHost.startBackend();
        ShoppingCart.clearShoppingCart();
    }

    /** The goods as the backend sends them, opened as the goods lists do. */
    static StoreInfoEntity goods(long id) throws Exception {
        // ShoppingCartJobTest also uses this to open the same screen.
        return new Gson().fromJson(BackendServer.state().byId("goods", id, 0), StoreInfoEntity.class);
    }

    private static Activity details(StoreInfoEntity goods) throws Exception {
        return AppHost.start(new Intent(BaseApplication.getInstance(), StoreInfoActivity.class).putExtra(StoreInfoActivity.param_StoreInfoEntity, goods));
    }

    private static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppHost.idleFor(200);
    }

    @Test
    public void addUpToTheStockThenTakeOneAway() throws Exception {
        // The fourth + is refused at the stock of three with the stock toast, and 3 × 8.80 =
        // 26.40. One - then leaves 2 and 17.60.
        Activity activity = details(goods(103)); // three biscuits in stock
        for (int i = 0; i < 4; i++) {
            tap(activity, R.id.ivJia);
        }
        assertEquals("3", text(activity, R.id.tvNumber));
        assertEquals("3", text(activity, R.id.tvMainCounts));
        assertEquals("26.40", text(activity, R.id.tvSumPrice));
        assertEquals(activity.getString(R.string.commodity_stock_hint), AppHost.lastToast());

        tap(activity, R.id.ivJian);
        assertEquals("2", text(activity, R.id.tvNumber));
        assertEquals("17.60", text(activity, R.id.tvSumPrice));

        tap(activity, R.id.rlShoppingico);
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMinusOverTheStockTakesTheBadgeAndTotalDownToIt() throws Exception {
        // The cart holds five, more than the stock of three. One - brings the number straight to
        // three, not four, with the badge at 3 and the total at 26.40.
        ShoppingCart.addShoppingCart(goods(103)).setNumber(5); // three biscuits in stock
        Activity activity = details(goods(103));
        tap(activity, R.id.ivJian);
        assertEquals("3", text(activity, R.id.tvNumber));
        assertEquals("3", text(activity, R.id.tvMainCounts));
        assertEquals("26.40", text(activity, R.id.tvSumPrice));
    }

    @Test
    public void soldOutGoodsCannotBeAdded() throws Exception {
        // The copy leaves the seeded goods row unchanged while this test gets an inventory of 0.
        // The inventory label then shows and + is hidden.
        JsonObject soldOut = BackendServer.state().byId("goods", 101, 0).deepCopy();
        soldOut.addProperty("goodsInventory", 0);
        Activity activity = details(new Gson().fromJson(soldOut, StoreInfoEntity.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvGoodsInventory).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivJia).getVisibility());
    }

    @Test
    public void loggedInTheBadgeCountsTheShopsCartAndTheBackendFollows() throws Exception {
        long uid = AppHost.logIn("13900000191");
        // Two waters are put in the cart through ShoppingCart directly. The juice's screen still
        // shows 2, because the badge counts the whole shop's cart.
        StoreInfoEntity water = ShoppingCart.addShoppingCart(goods(101));
        water.setNumber(2);
        Activity activity = details(goods(102));
        assertEquals("2", text(activity, R.id.tvMainCounts));

        // One + of juice makes the badge 3 and the total 2 × 2.00 + 12.50 = 16.50. The backend's
        // first cart line is the juice with number 1, the change just made.
        tap(activity, R.id.ivJia);
        assertEquals("3", text(activity, R.id.tvMainCounts));
        assertEquals("16.50", text(activity, R.id.tvSumPrice));
        JsonObject line = BackendServer.state().mine("carts", uid).get(0);
        assertEquals(102, line.get("goodsId").getAsLong());
        assertEquals(1, line.get("number").getAsInt());
    }
}
