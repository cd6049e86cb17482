/*
 * Stores a fixed location and opens the shop list against the stub backend. One test checks which
 * seeded shops the list shows and which screen a tap on each shop opens. Each screen receives the
 * shop under a different key. The other test stops the backend and checks for the failure tip. The
 * first two list children are expected to be the supermarket, then the cake shop.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.BaseApplication;
import com.prilalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Find nearby shops: the list holds the shops whose delivery scope covers the stored location, nearest
 * first; a supermarket opens the supermarket screen, any other shop the flower/cake screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListJobTest {

    private Activity shopList() throws Exception {
        // The location is saved before the screen starts, because the list is queried around it.
        AddressUtils.saveLocation(118.7850, 32.0420, "新街口");
        return AppHost.start(new Intent(BaseApplication.getInstance(), ShopListActivity.class));
    }

    @Test
    public void nearbyShopsOpenTheScreenOfTheirType() throws Exception {
        AppHost.startBackend();
        Activity activity = shopList();
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("便民超市(新街口店)") && texts.contains("花语蛋糕坊"));
        // The other supermarket is in the seed but out of reach of this location, so it must be
        // missing.
        assertFalse(texts.toString(), texts.contains("便民超市(西湖店)"));

        ListView list = (ListView) activity.findViewById(R.id.lvShopInfo);
        list.getChildAt(0).findViewById(R.id.rlShopInfo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShangChaoActivity.class.getName(), next.getComponent().getClassName());
        // The supermarket screen gets the shop under ShopsInfo, while the cake shop screen below
        // gets it under shopInfoEntity.
        assertEquals(1, ((ShopInfoEntity) next.getSerializableExtra("ShopsInfo")).getId());

        list.getChildAt(1).findViewById(R.id.rlShopInfo).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlowerCakeShoppingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("花语蛋糕坊", ((ShopInfoEntity) next.getSerializableExtra("shopInfoEntity")).getName());
    }

    @Test
    public void aFailedQueryShowsTheTip() throws Exception {
        AppHost.startBackend();
        // With the backend stopped the query fails: the tip is shown and the list gets no adapter.
        BackendServer.stop();
        try {
            Activity activity = shopList();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tipInfoLinearLayout).getVisibility());
            assertTrue(AppHost.visibleTexts(activity).toString(), ((ListView) activity.findViewById(R.id.lvShopInfo)).getAdapter() == null);
        } finally {
            // The finally block starts the backend again, so a failed assertion does not leave it
            // stopped.
            AppHost.startBackend();
        }
    }
}
