/*
 * Runs the supermarket screen for seeded shop 1 and checks how goods move into the cart. Before
 * each test the backend is started and the local cart is cleared, so every test begins with an
 * empty cart. Most taps go through click, which finds a goods row by its visible name and then
 * idles so the count and total can settle. The totals show water at 2.0 and juice at 12.5.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.lib.BaseApplication;
import com.prilalor.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.rong.imkit.ConversationStandInActivity;

import static com.prilalor.convenientlife.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shop in a supermarket: categories and their goods, + and - into the cart with its count and total,
 * the cart, the shop's notice and the chat with the shop, which needs a login.
 */
@RunWith(RobolectricTestRunner.class)
public class ShangChaoJobTest {

    @Before
    public void emptyCart() throws Exception {
        AppHost.startBackend();
        ShoppingCart.clearShoppingCart();
    }

    /** The shop as the backend sends it to the shop lists, handed on as ShopListActivity does. */
    static ShopInfoEntity shop(long id) throws Exception {
        // The entity is parsed from the backend's own shop row, so the screen gets the fields the
        // shop list would pass. Other tests in the package use it too.
        return new Gson().fromJson(BackendServer.state().byId("shops", id, 0), ShopInfoEntity.class);
    }

    private Activity supermarket() throws Exception {
        // The shop goes in under the key ShopsInfo, which is the key the shop list uses for
        // supermarkets.
        return AppHost.start(new Intent(BaseApplication.getInstance(), ShangChaoActivity.class).putExtra("ShopsInfo", shop(1)));
    }

    private static void click(Activity activity, String goods, int id) throws Exception {
        // The row is found by goods name inside lvContent, so this works whatever category is
        // shown, as long as the name is visible.
        AppHost.rowWith((ViewGroup) activity.findViewById(R.id.lvContent), goods).findViewById(id).performClick();
        AppHost.idleFor(300);
    }

    /**
     * Two waters added, one juice added and one water taken off leave one of each. That gives a
     * count of 2, a total of 2.0 + 12.5 = 14.5, and 2 from ShoppingCart for shop "1".
     */
    @Test
    public void chooseGoodsByCategoryIntoTheCart() throws Exception {
        Activity activity = supermarket();
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("饮料", "零食", "特价", "全部", "饮用水", "果汁", "矿泉水 550ml", "橙汁 1L")));

        click(activity, "矿泉水 550ml", R.id.iv_add);
        click(activity, "矿泉水 550ml", R.id.iv_add);
        click(activity, "橙汁 1L", R.id.iv_add);
        click(activity, "矿泉水 550ml", R.id.iv_jian);
        assertEquals("2", text(activity, R.id.tvCounts));
        assertEquals("14.5", text(activity, R.id.tvTotals));
        assertEquals(2, ShoppingCart.getShoppingCartNumber("1"));

        // A subcategory narrows the goods to juices, so the water disappears. A main category in
        // lvMenu replaces the list with snacks.
        AppHost.rowWith((ViewGroup) activity.findViewById(R.id.lyClass), "果汁").performClick();
        AppHost.idleFor(100);
        texts = AppHost.visibleTexts(activity);
        assertTrue(texts.contains("橙汁 1L"));
        assertFalse(texts.contains("矿泉水 550ml"));

        AppHost.rowWith((ViewGroup) activity.findViewById(R.id.lvMenu), "零食").performClick();
        AppHost.idleFor(300);
        assertTrue(AppHost.visibleTexts(activity).contains("苏打饼干"));

        // The cart icon starts the cart screen instead of changing this one.
        activity.findViewById(R.id.ivShopping).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saleGoodsStopAtTwoPieces() throws Exception {
        Activity activity = supermarket();
        AppHost.rowWith((ViewGroup) activity.findViewById(R.id.lvMenu), "特价").performClick();
        AppHost.idleFor(300);
        for (int i = 0; i < 3; i++) {
            click(activity, "橙汁 1L", R.id.iv_add);
        }
        assertEquals("2", text(activity, R.id.tvCounts));
        assertEquals(BaseApplication.getInstance().getString(R.string.commodity_sale_stock_hint), AppHost.lastToast());
    }

    @Test
    public void loggedInTheBackendCartChangesAndItsRefusalChangesNothing() throws Exception {
        long uid = AppHost.logIn("13900000161");
        // the same customer holds the whole stock of the biscuits on another device
        assertTrue(ShoppingCart.addSubtractCommodity(1, 1, 103, 3).isSuccess());
        Activity activity = supermarket();

        click(activity, "矿泉水 550ml", R.id.iv_add);
        assertEquals("1", text(activity, R.id.tvCounts));
        // The water line is searched for among all cart lines, because the backend also holds the
        // biscuit line.
        boolean water = false;
        for (JsonObject line : BackendServer.state().mine("carts", uid)) {
            water |= line.get("goodsId").getAsLong() == 101 && line.get("number").getAsInt() == 1;
        }
        assertTrue(water);

        AppHost.rowWith((ViewGroup) activity.findViewById(R.id.lvMenu), "零食").performClick();
        AppHost.idleFor(300);
        // The whole biscuit stock is already held, so the backend refuses one more. The count and
        // total still show only the single water at 2.0.
        click(activity, "苏打饼干", R.id.iv_add);
        assertEquals(BaseApplication.getInstance().getString(R.string.shangchao_operation_fail_comm), AppHost.lastToast());
        assertEquals("1", text(activity, R.id.tvCounts));
        assertEquals("2.0", text(activity, R.id.tvTotals));
    }

    @Test
    public void noticeAndChatWithTheShop() throws Exception {
        // The notice screen is started by hand from the recorded intent, to check that it shows
        // the free-delivery threshold.
        Activity activity = supermarket();
        activity.findViewById(R.id.rl_description).performClick();
        Activity notice = AppHost.start(shadowOf(activity).getNextStartedActivity());
        assertTrue(AppHost.visibleTexts(notice).contains("满49元免配送费"));

        // Logged out, the chat icon sends the user to login.
        activity.findViewById(R.id.ivNews).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppHost.idleFor(100);
        // The chat is restarted before the login. The first tap afterwards connects, and only the
        // second opens the conversation, whose target id "1" is shop 1's id.
        AppHost.restartIm();
        AppHost.logIn("13900000162");
        activity.findViewById(R.id.ivNews).performClick(); // connects the chat first
        AppHost.idleFor(500);
        activity.findViewById(R.id.ivNews).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationStandInActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra(ConversationStandInActivity.EXTRA_TARGET_ID));
    }
}
