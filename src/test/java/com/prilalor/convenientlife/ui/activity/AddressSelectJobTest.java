/*
 * Walks the location choice from the home title through the address picker and the place search,
 * then checks the saved-address list and a search with no match. The first test sets the
 * "baidu.location.pois" system property before MainActivity starts and clears it in finally. The
 * second test logs in and stores one address through OrderSetup before it opens the picker.
 * Picking a place or a saved address must store it through AddressUtils and bring back a home page
 * loaded for it.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prilalor.convenientlife.AppHost.home;
import static com.prilalor.convenientlife.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: choose the current location. Home title -> address picker (located place, places near it) -> place search
 * through the suggestion service -> the chosen place is stored and the home page is loaded for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressSelectJobTest {

    @Test
    public void searchedPlaceBecomesTheHomeLocation() throws Exception {
        AppHost.startBackend();
        // One entry: a name followed by 32.0431 and 118.786. The near-address list below is
        // expected to show exactly one row.
        System.setProperty("baidu.location.pois", "新街口百货商店,32.0431,118.786");
        try {
            Activity main = AppHost.start(new Intent(BaseApplication.getInstance(), MainActivity.class));
            AppHost.idleFor(500);
            // The home title reads "送至: " followed by the located district.
            assertEquals("送至: 新街口", text(home(main), R.id.tv_center));

            home(main).findViewById(R.id.tv_center).performClick();
            Activity select = AppHost.follow();
            assertTrue(select instanceof AddressSelectActivity);
            assertEquals("新街口", text(select.getWindow().getDecorView(), R.id.tv_address));
            ListView near = (ListView) select.findViewById(R.id.vNearAddress).findViewById(R.id.lv_shipping_list);
            assertEquals(1, near.getAdapter().getCount());
            // No login happens in this test, and both the near-address block and the mr_need_login
            // view must be shown.
            assertTrue(select.findViewById(R.id.vNearAddress).isShown());
            assertTrue(select.findViewById(R.id.mr_need_login).isShown());

            select.findViewById(R.id.lySearch).performClick();
            // Tapping the search bar finishes the picker before the search screen opens, so
            // follow() returns the search screen.
            assertTrue(select.isFinishing());
            Activity search = AppHost.follow();
            ((EditText) search.findViewById(R.id.etSearch)).setText("西湖");
            ListView results = (ListView) search.findViewById(R.id.lv_main);
            // Suggestions arrive asynchronously; until polls until the list has an adapter, and
            // the query "西湖" must then give two rows.
            assertTrue(AppHost.until(() -> results.getAdapter() != null));
            assertEquals(2, results.getAdapter().getCount());
            // Position 1 is the second suggestion; its district "西湖文化广场" must become the stored
            // location.
            results.performItemClick(null, 1, 1);
            assertTrue(search.isFinishing());
            assertEquals("西湖文化广场", AddressUtils.getLocation().getDistrict());

            Activity again = AppHost.follow();
            // Waits until the reloaded home lists the 西湖 shop and no longer the 新街口 one, so the
            // checks below never read the old page.
            AppHost.until(() -> AppHost.visibleTexts(again).contains("便民超市(西湖店)") && !AppHost.visibleTexts(again).contains("便民超市(新街口店)"));
            assertEquals("送至: 西湖文化广场", text(home(again), R.id.tv_center));
            String shown = AppHost.visibleTexts(again).toString();
            assertTrue(shown, shown.contains("便民超市(西湖店)"));
            assertFalse(shown, shown.contains("便民超市(新街口店)"));
        } finally {
            // Cleared in finally, so the property does not reach later tests in the same JVM even
            // when an assertion fails.
            System.clearProperty("baidu.location.pois");
        }
    }

    @Test
    public void savedAddressOrNoMatchInTheSearch() throws Exception {
        AppHost.startBackend();
        AppHost.logIn("13900000071");
        // The arguments are name, longitude and latitude; 32.0665 comes back from getLat below.
        OrderSetup.address("湖南路步行街", 118.7797, 32.0665);

        Activity select = AppHost.start(new Intent(BaseApplication.getInstance(), AddressSelectActivity.class));
        View saved = select.findViewById(R.id.vShippingAddress);
        saved.findViewById(R.id.rl_bianji).performClick();
        // The edit button on the saved-address block must open AddressManageActivity.
        assertEquals(AddressManageActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        ListView list = (ListView) saved.findViewById(R.id.lv_shipping_list);
        assertEquals(1, list.getAdapter().getCount());
        // Picking the only saved address finishes the picker, stores its district and latitude as
        // the location, and starts MainActivity.
        list.performItemClick(null, 0, 0);
        assertTrue(select.isFinishing());
        assertEquals("湖南路步行街", AddressUtils.getLocation().getDistrict());
        assertEquals(32.0665, AddressUtils.getLocation().getLat(), 1e-9);
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        // Opened directly with type 1. A query with no match shows the no-data text, and its back
        // button must finish the screen and start AddressSelectActivity.
        Activity search = AppHost.start(new Intent(BaseApplication.getInstance(), AddressSearchActivity.class).putExtra("type", 1));
        ((EditText) search.findViewById(R.id.etSearch)).setText("火星");
        AppHost.idleFor(500);
        assertTrue(AppHost.visibleTexts(search).toString(), AppHost.visibleTexts(search).contains(search.getString(R.string.search_no_data_community_lbl)));
        search.findViewById(R.id.iv_fuanhui).performClick();
        assertTrue(search.isFinishing());
        assertEquals(AddressSelectActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
