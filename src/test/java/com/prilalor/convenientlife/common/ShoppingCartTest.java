package com.prilalor.convenientlife.common;

import com.google.gson.Gson;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cart rules the cart and checkout screens rest on: stock limits, totals and the delivery-fee notice,
 * and which items a "select all" may select.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    @Before
    public void emptyCart() {
        ShoppingCart.clearShoppingCart();
    }

    /** Goods as the backend sends them, put in the cart with a quantity. */
    private static StoreInfoEntity inCart(int id, double price, int stock, int state, String property, int number) {
        StoreInfoEntity goods = new Gson().fromJson("{id:" + id + ",shopId:1,goodsOutPrice:" + price + ",goodsInventory:"
                + stock + ",goodsState:" + state + ",goodsProperty:'" + property + "'}", StoreInfoEntity.class);
        StoreInfoEntity cart = ShoppingCart.addShoppingCart(goods);
        cart.setNumber(number);
        return cart;
    }

    @Test
    public void addingStaysWithinStockAndTheTwoPieceLimit() {
        // goodsProperty "3": two pieces at most while stock allows
        assertFalse(ShoppingCart.inventoryHint(inCart(1, 1, 5, 1, "3", 1), "3"));
        assertTrue(ShoppingCart.inventoryHint(inCart(2, 1, 5, 1, "3", 2), "3"));
        assertTrue(ShoppingCart.inventoryHint(inCart(3, 1, 1, 1, "3", 1), "3"));
        // other goods: up to the stock; none without stock
        assertFalse(ShoppingCart.inventoryHint(inCart(4, 1, 3, 1, "1", 2), "1"));
        assertTrue(ShoppingCart.inventoryHint(inCart(5, 1, 3, 1, "1", 3), "1"));
        assertTrue(ShoppingCart.inventoryHint(inCart(6, 1, 0, 1, "1", 0), "1"));
    }

    @Test
    public void totalsAndTheDeliveryFeeNotice() {
        StoreInfoEntity water = inCart(1, 2.5, 10, 1, "1", 4);
        StoreInfoEntity offShelf = inCart(2, 8, 10, 0, "1", 1);
        water.setChooseComm(true);
        offShelf.setChooseComm(true);
        assertEquals(5, ShoppingCart.getShoppingCartNumber());
        assertEquals(18.0, ShoppingCart.getShoppingCartSumPrice("1"), 1e-9);
        // only selected goods on sale count at checkout
        assertEquals(10.0, ShoppingCart.getShoppingCartSettlementSumPrice("1"), 1e-9);

        ShopInfoEntity shop = new ShopInfoEntity();
        shop.setSendPrice(20);
        shop.setDistributionFlag(1);
        shop.setDistributionAmount(5);
        shop.setFreeAmount(49);
        assertEquals("还差10.00元起送", ShoppingCart.distributionFeeProcessing(shop, 10));
        assertEquals("再买19.00元免配送费(配送费5.0元)", ShoppingCart.distributionFeeProcessing(shop, 30));
        assertEquals("免配送费", ShoppingCart.distributionFeeProcessing(shop, 49));
        assertEquals("20元起送，配送费5元，满49元免配送费", ShoppingCart.getShopNotice(shop));
        // no minimum and no fee: free delivery whatever the amount
        shop.setSendPrice(0);
        shop.setDistributionAmount(0);
        assertEquals("免配送费", ShoppingCart.distributionFeeProcessing(shop, 10));
    }

    @Test
    public void selectAllTakesOnlyGoodsOnSaleAndInStock() {
        inCart(1, 1, 10, 1, "1", 2);
        inCart(2, 1, 10, 0, "1", 1);
        inCart(3, 1, 1, 1, "1", 2);
        ShoppingCart.allChooseCommodity(1);
        assertEquals(1, ShoppingCart.getSelectedComm(1).size());
        assertEquals(1, ShoppingCart.getSelectedComm(1).get(0).getId());
        assertFalse(ShoppingCart.allChooseState(1));
        // any item may be marked for deletion
        ShoppingCart.chooseAlldeleteCommodity(1, true);
        assertEquals(3, ShoppingCart.getSelectedComm(1).size());
        // goods of a shop in the cart that are not in the cart themselves count as selected
        StoreInfoEntity other = new Gson().fromJson("{id:9,shopId:1}", StoreInfoEntity.class);
        assertTrue(ShoppingCart.getChooseState(other));
    }
}
