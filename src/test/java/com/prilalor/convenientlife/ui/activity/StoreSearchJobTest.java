/*
 * Drives the in-shop search screen for shop 1 the way a user does. A key is typed into the search
 * box and submitted, the visible results are checked, and tapping a result's cover is expected to
 * start the goods details carrying that goods entity. A second search, for goods that only another
 * shop sells, must show the store no-data label and none of that shop's goods.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.lib.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search goods in a shop: what is typed is looked up among that shop's goods only; a hit opens the
 * goods details.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSearchJobTest {

    /**
     * Each search replaces the box's text and taps submit, then idles 300 ms before the caller
     * reads the screen.
     */
    private static void search(Activity activity, String key) throws Exception {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(key);
        activity.findViewById(R.id.tvSubmit).performClick();
        AppHost.idleFor(300);
    }

    @Test
    public void findGoodsOfTheShopAndOpenThem() throws Exception {
        AppHost.startBackend();
        // as ShangChaoActivity's search icon starts it
        Activity activity = AppHost.start(new Intent(BaseApplication.getInstance(), StoreSearchActivity.class).putExtra("param_shop_id", "1"));

        // The key 饼干 is only a part of the name 苏打饼干, yet that goods is expected among the
        // results.
        search(activity, "饼干");
        assertTrue(AppHost.visibleTexts(activity).contains("苏打饼干"));
        AppHost.rowWith((ViewGroup) activity.findViewById(R.id.gvMain), "苏打饼干").findViewById(R.id.ivCover).performClick();
        Intent details = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(StoreInfoActivity.class.getName(), details.getComponent().getClassName());
        // The started intent carries the tapped goods as a serialized StoreInfoEntity, and 103 is
        // the id the test expects for 苏打饼干.
        assertEquals(103, ((StoreInfoEntity) details.getSerializableExtra(StoreInfoActivity.param_StoreInfoEntity)).getId());

        // apples are sold by another shop only
        search(activity, "苹果");
        List<String> texts = AppHost.visibleTexts(activity);
        // Passing texts.toString() as the message means a failure prints everything that was on
        // screen.
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.search_no_data_store_lbl)));
        assertFalse(texts.contains("富士苹果 1kg"));
    }
}
