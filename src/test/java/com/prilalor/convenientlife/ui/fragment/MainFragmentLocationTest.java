/*
 * Each test saves a chosen place with AddressUtils.saveLocation(longitude, latitude, name), starts
 * MainActivity, idles 500 ms and takes the home view from AppHost.home. The title reads 送至
 * followed by the place name. The switch tip appears when the location fix lies far from that
 * place: switching replaces the saved place with the fix, while closing the tip keeps it. With the
 * fix property cleared, the title reads 定位失败 and the locate error view offers locate again and
 * choose by hand.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.ui.activity.AddressSelectActivity;
import com.prilalor.convenientlife.ui.activity.MainActivity;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job: the home page locates the user; when the fix lies more than 500 m from the chosen place it offers to switch.
 * Without a fix it shows the location error with "locate again" and "choose by hand".
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentLocationTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
    }

    /**
     * The backend is started again after each test as well, and the no-fix test relies on the same
     * call to bring a fix back before it locates again.
     */
    @After
    public void tearDown() throws Exception {
        AppHost.startBackend();
    }

    private static View home() throws Exception {
        Activity main = AppHost.start(new Intent(BaseApplication.getInstance(), MainActivity.class));
        AppHost.idleFor(500);
        return AppHost.home(main);
    }

    private static String title(View home) {
        return AppHost.text(home, R.id.tv_center);
    }

    @Test
    public void movedFarOffersTheSwitchToTheFix() throws Exception {
        // The place is saved at 120.1647, 30.2776 while the fix is 118.785, 32.042. That is about
        // 130 km east-west and 196 km north-south, roughly 235 km apart and far past 500 m.
        AddressUtils.saveLocation(120.1647, 30.2776, "西湖文化广场");
        View home = home();
        assertEquals("送至: 西湖文化广场", title(home));
        View tip = home.findViewById(R.id.swtichDistrictTipView);
        assertTrue(tip.isShown());

        tip.findViewById(R.id.tvSwitchDistrict).performClick();
        AppHost.until(() -> "送至: 新街口".equals(title(home)));
        assertFalse(tip.isShown());
        assertEquals("送至: 新街口", title(home));
        // After the switch, the saved place holds the fix's coordinates.
        assertEquals(32.042, AddressUtils.getLocation().getLat(), 1e-9);
        assertEquals(118.785, AddressUtils.getLocation().getLng(), 1e-9);
    }

    @Test
    public void nearFixOffersNothingAndClosingKeepsThePlace() throws Exception {
        // At latitude 32, 0.0009° of longitude is about 85 m and 0.0001° of latitude about 11 m.
        // This place therefore lies about 86 m from the fix, inside 500 m.
        AddressUtils.saveLocation(118.7841, 32.0419, "新街口地铁站");
        View near = home();
        assertFalse(near.findViewById(R.id.swtichDistrictTipView).isShown());

        AddressUtils.saveLocation(120.1647, 30.2776, "西湖文化广场");
        View far = home();
        View tip = far.findViewById(R.id.swtichDistrictTipView);
        tip.findViewById(R.id.ivSwitchClose).performClick();
        assertFalse(tip.isShown());
        assertEquals("西湖文化广场", AddressUtils.getLocation().getDistrict());
    }

    @Test
    public void noFixShowsTheErrorThenLocateAgainOrChooseByHand() throws Exception {
        // With this property cleared, the test expects no fix and the locate error.
        System.clearProperty("baidu.location.lat");
        View home = home();
        assertEquals("定位失败", title(home));
        assertTrue(home.findViewById(R.id.vLocateView).isShown());
        assertFalse(home.findViewById(R.id.tipInfoLinearLayout).isShown());

        home.findViewById(R.id.btnSelect).performClick();
        Activity select = AppHost.follow();
        assertTrue(select instanceof AddressSelectActivity);
        assertEquals("定位失败，请重新定位", AppHost.text(select, R.id.tv_address));
        // The address screen shows the failure text and hides the near-address list.
        assertFalse(select.findViewById(R.id.vNearAddress).isShown());

        AppHost.startBackend();
        home.findViewById(R.id.btnRef).performClick();
        // the title follows the fix; the error view goes once the home page's data is in
        AppHost.until(() -> !home.findViewById(R.id.vLocateView).isShown());
        assertEquals("送至: 新街口", title(home));
        assertFalse(home.findViewById(R.id.vLocateView).isShown());
    }
}
