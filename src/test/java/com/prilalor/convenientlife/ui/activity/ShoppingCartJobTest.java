/*
 * Checks the cart screen against carts built on the stub backend. Setup clears the local cart and
 * stores a location. loggedInWithCart logs in and fills the backend's cart as another device
 * would, and the screen then shows that cart grouped by shop. The figures use water at 2.0, juice
 * at 12.5, free delivery from 49 and, as the numbers show, a minimum order of 20.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.prilalor.convenientlife.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Manage the cart (ShoppingCartActivity; the cart tab has its own test): the backend's cart by shop,
 * the selection with its total and delivery-fee notice, checkout of a shop's selected goods, deleting goods,
 * and the cart put together before the login going up with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartJobTest {

    @Before
    public void located() throws Exception {
        AppHost.startBackend();
        ShoppingCart.clearShoppingCart();
        AddressUtils.saveLocation(118.7850, 32.0420, "新街口");
    }

    /** Logs in and puts goods (goods id, number pairs) into the backend's cart, as another device would. */
    static long loggedInWithCart(String phone, int... goodsAndNumbers) throws Exception {
        long uid = AppHost.logIn(phone);
        // Goods and numbers are read in pairs, and each addition must succeed or the test stops
        // there.
        for (int i = 0; i < goodsAndNumbers.length; i += 2) {
            int goodsId = goodsAndNumbers[i]; // the seed numbers goods by shop: 101 is shop 1's, 201 shop 2's
            assertTrue(ShoppingCart.addSubtractCommodity(1, goodsId / 100, goodsId, goodsAndNumbers[i + 1]).isSuccess());
        }
        return uid;
    }

    private static Activity cart() throws Exception {
        return AppHost.start(new Intent(BaseApplication.getInstance(), ShoppingCartActivity.class));
    }

    @Test
    public void checkOutTheSelectedGoodsOfAShop() throws Exception {
        loggedInWithCart("13900000201", 101, 5, 102, 1, 201, 1);
        Activity activity = cart();
        assertTrue(AppHost.visibleTexts(activity).containsAll(java.util.Arrays.asList("便民超市(新街口店)", "花语蛋糕坊", "矿泉水 550ml", "橙汁 1L", "红玫瑰11枝")));

        View shop = AppHost.rowWith((ViewGroup) activity.findViewById(R.id.lvShangchaoMain), "便民超市(新街口店)");
        assertEquals("22.5", text(shop, R.id.tvTotal));
        assertEquals("再买26.50元免配送费(配送费5.0元)", text(shop, R.id.tvDiffer));

        View juice = AppHost.rowWith((ViewGroup) shop.findViewById(R.id.lvCommodity), "橙汁 1L");
        // Unchecking the juice leaves 10.0, which is 10.00 short of the minimum, so the order
        // button is disabled.
        juice.findViewById(R.id.cbCommodity).performClick();
        assertEquals("10.0", text(shop, R.id.tvTotal));
        assertEquals("还差10.00元起送", text(shop, R.id.tvDiffer));
        assertFalse(shop.findViewById(R.id.tvDownOrder).isEnabled());

        // Checked again, both selected goods go to the order screen together with shop 1. The
        // flower shop's goods are not part of this order.
        juice.findViewById(R.id.cbCommodity).performClick();
        shop.findViewById(R.id.tvDownOrder).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownOrderStoreActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2, ((List<StoreInfoEntity>) order.getSerializableExtra("storeInfoEntityList")).size());
        assertEquals(1, ((ShopInfoEntity) order.getSerializableExtra("shopInfoEntity")).getId());
    }

    @Test
    public void deleteOneGoodsThenAllSelected() throws Exception {
        long uid = loggedInWithCart("13900000202", 101, 2, 102, 1);
        Activity activity = cart();
        activity.findViewById(R.id.tv_right).performClick(); // edit
        // Despite its name, this row is the shop row that lists the juice. The delete button is in
        // the goods row inside it.
        View juice = AppHost.rowWith((ViewGroup) activity.findViewById(R.id.lvShangchaoMain), "橙汁 1L");
        AppHost.rowWith((ViewGroup) juice.findViewById(R.id.lvCommodity), "橙汁 1L").findViewById(R.id.tvDelete).performClick();
        // The backend loses the juice line first, and the screen then drops it.
        assertTrue(AppHost.until(() -> BackendServer.state().mine("carts", uid).size() == 1));
        assertTrue(AppHost.until(() -> !AppHost.visibleTexts(activity).contains("橙汁 1L")));

        // Select all, then delete all, asks for confirmation before the backend's cart is emptied
        // and the empty tip shows.
        activity.findViewById(R.id.cbAllChoice).performClick();
        activity.findViewById(R.id.tvAllDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog).performClick();
        assertTrue(AppHost.until(() -> BackendServer.state().mine("carts", uid).isEmpty()));
        assertTrue(AppHost.until(() -> AppHost.visibleTexts(activity).contains(activity.getString(R.string.comm_shoppingcart_null_tip))));
    }

    @Test
    public void theCartPutTogetherLoggedOutGoesUpWithTheLogin() throws Exception {
        Activity goods = AppHost.start(new Intent(BaseApplication.getInstance(), StoreInfoActivity.class)
                .putExtra(StoreInfoActivity.param_StoreInfoEntity, StoreInfoJobTest.goods(101)));
        goods.findViewById(R.id.ivJia).performClick();
        AppHost.idleFor(100);
        goods.findViewById(R.id.ivJia).performClick();
        AppHost.idleFor(100);

        Activity activity = cart();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notLoginTips).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lvShangchaoMain).getVisibility());

        Activity login = AppHost.start(new Intent(BaseApplication.getInstance(), LoginActivity.class));
        // Logging in by verification code sends that cart up: the backend gets one line for goods
        // 101 with number 2.
        AppHost.type(login, R.id.tv_login_verification, LoginJobTest.requestCode(login, "13900000203"));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppHost.until(() -> !BackendServer.state().mine("carts", LocalSharedPreferences.getUserId()).isEmpty()));
        List<JsonObject> lines = BackendServer.state().mine("carts", LocalSharedPreferences.getUserId());
        assertEquals(1, lines.size());
        assertEquals(101, lines.get(0).get("goodsId").getAsLong());
        assertEquals(2, lines.get(0).get("number").getAsInt());
    }
}
