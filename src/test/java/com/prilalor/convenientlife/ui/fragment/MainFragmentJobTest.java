/*
 * Starts MainActivity and lets it idle for 1.5 s so the home tab has loaded, then checks what the
 * tab shows and opens. The first test browses online and then stops the stub backend. It expects
 * the upper part to be redrawn from the HomepageUp and HomepageDown preferences, along with an
 * error toast, the list retry view, and both cached values kept. The other tests take the network
 * away, stay logged out, or tap the banner, the three centre icons and the scan button. Each
 * started activity is followed through AppHost.follow, and the URL its web view loaded last is
 * read.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.ui.activity.CaptureActivity;
import com.prilalor.convenientlife.ui.activity.MainActivity;
import com.prilalor.convenientlife.ui.activity.WebViewActivity;
import com.prilalor.convenientlife.ui.activity.WisdomCommunityActivity;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page (tab 0 of MainActivity): its three parts from the backend, the message dot, the cache drawn
 * again when the backend can't be reached, and what its banner, centre icons and scan button open.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
    }

    /**
     * Every test in this class gives the tab 1500 ms of idle time before reading it.
     */
    private static Activity home() throws Exception {
        Activity main = AppHost.start(new Intent(BaseApplication.getInstance(), MainActivity.class));
        AppHost.idleFor(1500);
        return main;
    }

    @Test
    public void browseHomePageThenSeeItFromTheCacheOffline() throws Exception {
        AppHost.logIn("13800138001");
        Activity main = home();
        String texts = AppHost.visibleTexts(main).toString();
        assertTrue(texts, texts.contains("便民超市(新街口店)"));
        assertTrue(texts, texts.contains("保温杯"));
        assertTrue(texts, texts.contains("新街口"));
        // The city of the loaded home page is kept in the global currCityId as "1".
        assertEquals("1", GlobalVariable.currCityId);
        // the seed's welcome messages are unread: the message icon shows its dot
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_havemsg).getVisibility());
        assertFalse(LocalSharedPreferences.getPreferenStr(main, "HomepageDown").isEmpty());

        // Stopping the backend makes the second start's refresh fail while the stored cache is
        // still in place.
        BackendServer.stop();
        Activity offline = home();
        // the cached upper part stays; the refresh that follows fails: a toast, and a retry for the lists
        texts = AppHost.visibleTexts(offline).toString();
        assertTrue(texts, texts.contains("满49免配送费"));
        assertEquals(offline.getString(R.string.common_ok_ref_error), AppHost.lastToast());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.llLoadError).getVisibility());
        // a failed refresh keeps the cache for the next start
        assertFalse(LocalSharedPreferences.getPreferenStr(main, "HomepageUp").isEmpty());
        assertFalse(LocalSharedPreferences.getPreferenStr(main, "HomepageDown").isEmpty());
    }

    @Test
    public void offlineWithNoCacheShowsTheNetworkTip() throws Exception {
        Context app = BaseApplication.getInstance();
        // A null active network is how the shadow connectivity manager reports no connection, and
        // the tab is expected to show the network tip instead of the locate error.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity main = home();
        assertEquals("网络未连接", AppHost.text(main, R.id.tv_center));
        assertTrue(main.findViewById(R.id.tipInfoLinearLayout).isShown());
        assertFalse(main.findViewById(R.id.vLocateView).isShown());
    }

    @Test
    public void noMessageDotWhenLoggedOut() throws Exception {
        // Without a logged-in user, the message dot is expected to be gone.
        assertEquals(View.GONE, home().findViewById(R.id.iv_havemsg).getVisibility());
    }

    @Test
    public void bannerOpensItsPageWithTheSession() throws Exception {
        AppHost.logIn("13800138002");
        Activity main = home();
        // The boxed Integer 0 is compared with equals, so only a view tagged with an Integer 0
        // matches. That view is taken as the first banner.
        findByTag(main.findViewById(R.id.sib_rectangle), 0).performClick();
        Activity web = AppHost.follow();
        assertTrue(web instanceof WebViewActivity);
        assertEquals("新用户专享", AppHost.text(web, R.id.tv_title));
        // The session, type=android and versionName=1.0 are appended to the banner's link.
        assertEquals("http://h5.app.example/banner/newuser.html?session=" + LocalSharedPreferences.getSessionID(web)
                + "&type=android&versionName=1.0", lastUrl(web));
    }

    @Test
    public void centreIconsOpenLotteryRedPacketsAndWisdomCommunity() throws Exception {
        Activity main = home();
        main.findViewById(R.id.ivBannerTwo).performClick();
        Activity lottery = AppHost.follow();
        assertEquals("一元购", AppHost.text(lottery, R.id.tv_title));
        assertTrue(lastUrl(lottery).startsWith("http://1.lifeapp.example?session="));

        main.findViewById(R.id.ivBannerThree).performClick();
        Activity packets = AppHost.follow();
        assertTrue(lastUrl(packets).startsWith("http://packets.lifeapp.example?session="));
        // The red packets page is opened with type 1 in its intent.
        assertEquals(1, packets.getIntent().getIntExtra("type", 0));

        main.findViewById(R.id.ivBannerFour).performClick();
        Activity community = AppHost.follow();
        assertTrue(community instanceof WisdomCommunityActivity);
        assertEquals("新街口", AppHost.text(community, R.id.tvCommunity));
    }

    @Test
    public void scanOpensALinkOrShowsTheText() throws Exception {
        Activity main = home();
        main.findViewById(R.id.rlScan).performClick();
        Activity scan = AppHost.follow();
        assertTrue(scan instanceof CaptureActivity);

        ((EditText) scan.findViewById(R.id.etCode)).setText("店铺编号 A-17");
        scan.findViewById(R.id.btnCaptureOk).performClick();
        // Text that is not a link is shown in place, and the scanner stays open.
        assertEquals("店铺编号 A-17", AppHost.text(scan, R.id.tvResult));
        assertFalse(scan.isFinishing());

        ((EditText) scan.findViewById(R.id.etCode)).setText("http://pay.shop.example/scan?shop=17");
        scan.findViewById(R.id.btnCaptureOk).performClick();
        assertTrue(scan.isFinishing());
        Activity web = AppHost.follow();
        // The scanned link already has a query, so the session is joined with & rather than with
        // ?.
        assertTrue(lastUrl(web).startsWith("http://pay.shop.example/scan?shop=17&session="));
    }

    /**
     * Reads the last URL loaded by the activity's webView through its shadow; this is
     * package-visible.
     */
    static String lastUrl(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Searches depth-first from view, checking the view itself first and then each child in index
     * order, and returns the first match or null. tag must not be null because equals is called on
     * it. A view with no tag simply does not match.
     */
    private static View findByTag(View view, Object tag) {
        if (tag.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
