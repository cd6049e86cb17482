/*
 * Starts MainActivity through an ActivityController on the stub backend and checks its bottom bar.
 * A logged-out tap on the Me tab sends the user to login, and the tab opens only after a login
 * made from that tap. The tab icons the backend lists are saved to preferences and used from the
 * next start, and a lottery-win push shows a prize dialog on the home page or waits until home
 * shows. setUp gives every test a fresh backend and no prize left waiting in
 * AppApplication.objectMap, and tabs are tapped through tap(), whose idle lets the bar take the
 * next tap.
 */
package com.prilalor.convenientlife.ui.widget.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.ui.activity.LoginActivity;
import com.prilalor.convenientlife.ui.activity.MainActivity;
import com.prilalor.convenientlife.ui.activity.WebViewActivity;
import com.prilalor.convenientlife.ui.widget.OpenPrizeDialog;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.views.share.ShareMenuView;
import com.prilalor.stub.server.BackendServer;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's bottom bar: the Me tab behind the login, the tab icons the backend names, and the
 * lottery-win push that shows on the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabViewJobTest {

    /**
     * A push payload for a lottery result: contentModel holds #{goodsName} and #{issueNo}
     * placeholders that the dialog fills from the same object, giving the text the tests check,
     * and coinCount 5 is shown too.
     */
    private static final String PRIZE = "{\"msgType\":\"5\",\"issueId\":\"8001\",\"issueNo\":\"20261217\",\"goodsName\":\"保温杯\","
            + "\"contentModel\":\"您参与的#{goodsName}第#{issueNo}期已开奖\",\"coinCount\":\"5\",\"iconUrl\":\"/images/lucky3.png\","
            + "\"text\":\"快来看看\",\"viewUrl\":\"http://1.lifeapp.example/result/8001\",\"shareUrl\":\"http://1.lifeapp.example/share/8001\","
            + "\"sTitle\":\"我中奖了\"}";

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        // A prize held back in the shared map by an earlier test would otherwise show in this one.
        AppApplication.objectMap.remove("OpenPrize");
    }

    private static ActivityController<MainActivity> main() throws Exception {
        ActivityController<MainActivity> controller = AppHost.controller(new Intent(BaseApplication.getInstance(), MainActivity.class));
        // Lets start-up work posted to the main looper and the backend replies run before the test
        // looks at the screen.
        AppHost.idleFor(700);
        return controller;
    }

    /**
     * The pager's current page; 0 is home, and 3 is the page the Me tab, llFour, opens, as the
     * tests assert.
     */
    private static int page(Activity main) {
        return ((ViewPager) main.findViewById(R.id.vpMain)).getCurrentItem();
    }

    /** A tap on a tab; the bar's click handler takes one tap per frame. */
    private static void tap(Activity main, int id) throws Exception {
        main.findViewById(id).performClick();
        AppHost.idleFor(50);
    }

    private static void restart(ActivityController<MainActivity> controller) throws Exception {
        // Runs the activity from pause back to resume, as when the user returns from another
        // screen such as login; the idle lets the resumed activity's work run.
        controller.pause().stop().restart().start().resume();
        AppHost.idleFor(300);
    }

    @Test
    public void meTabAsksForLoginThenOpensOnceLoggedIn() throws Exception {
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        // Logged out, the Me tap starts LoginActivity and the pager stays on home.
        tap(main, R.id.llFour);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, page(main));

        // back from the login screen without logging in: the tab is forgotten
        restart(controller);
        assertEquals(0, page(main));
        // A login made after the pending tab was already forgotten does not switch tabs on the
        // next return.
        AppHost.logIn("13800138011");
        restart(controller);
        assertEquals(0, page(main));

        // Logged out again, a new tap is pending when the login happens, so the return opens page
        // 3.
        LocalSharedPreferences.setLoginState(false);
        tap(main, R.id.llFour);
        AppHost.logIn("13800138011");
        restart(controller);
        assertEquals(3, page(main));
        // logged in, the tab opens at once
        tap(main, R.id.llThree);
        tap(main, R.id.llFour);
        assertEquals(3, page(main));
    }

    @Test
    public void tabIconsTheBackendNamesAreShownFromTheNextStart() throws Exception {
        MainActivity first = main().get();
        // On a first start, before any icons are saved, the Me tab shows the bundled icon.
        Drawable plain = ((ImageView) first.findViewById(R.id.ivTabWoDe)).getDrawable();
        // Waits until the backend's icon list is saved under appBottomJsonObjectSuccess; it has
        // four entries, the last with displayIndex 4 and a tab4 image path.
        assertTrue(AppHost.until(() -> !AppHost.pref("appBottomJsonObjectSuccess").isEmpty()));
        JSONArray icons = new JSONArray(AppHost.pref("appBottomJsonObjectSuccess"));
        assertEquals(4, icons.length());
        assertEquals(4, icons.getJSONObject(3).getInt("displayIndex"));
        assertTrue(icons.getJSONObject(3).getString("defaultImg").endsWith("/images/tab4.png"));

        // A second start reads the saved list: its drawable has a constant state different from
        // the bundled one but the same class.
        Drawable fromServer = ((ImageView) main().get().findViewById(R.id.ivTabWoDe)).getDrawable();
        assertNotSame(plain.getConstantState(), fromServer.getConstantState());
        assertEquals(plain.getClass(), fromServer.getClass());
    }

    @Test
    public void lotteryWinShowsOnHomeAndSharingEarnsCoins() throws Exception {
        AppHost.logIn("13800138012");
        MainActivity main = main().get();
        // The push comes as a broadcast on MainActivity's push action with the payload under
        // extras; home is the current page, so the dialog shows at once.
        main.sendBroadcast(new Intent(MainActivity.PUSH_MESSAGE_RECEIVED_ACTION).putExtra("extras", PRIZE));
        AppHost.idleFor(100);
        Dialog prize = ShadowDialog.getLatestDialog();
        assertTrue(prize instanceof OpenPrizeDialog);
        String texts = AppHost.visibleTexts(prize.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("您参与的保温杯第20261217期已开奖"));
        assertTrue(texts, texts.contains("5"));

        // Coins are read from the backend before sharing, so the award is checked as a difference:
        // sharing to the first platform adds 10 and opens a new dialog showing that figure.
        int coinsBefore = coins(main);
        prize.findViewById(R.id.butShare).performClick();
        // The share menu is looked for by type in the activity's window, not the dialog's.
        ShareMenuView share = find(main.getWindow().getDecorView(), ShareMenuView.class);
        assertEquals(View.VISIBLE, share.getVisibility());
        GridView platforms = (GridView) share.findViewById(R.id.gvMain);
        platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
        AppHost.idleFor(500);
        Dialog coins = ShadowDialog.getLatestDialog();
        assertNotSame(prize, coins);
        texts = AppHost.visibleTexts(coins.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("10"));
        assertEquals(coinsBefore + 10, coins(main));

        // a goods name with a dollar sign is shown as it is
        main.sendBroadcast(new Intent(MainActivity.PUSH_MESSAGE_RECEIVED_ACTION).putExtra("extras", PRIZE.replace("保温杯", "保温杯$1")));
        AppHost.idleFor(100);
        texts = AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("您参与的保温杯$1第20261217期已开奖"));
    }

    @Test
    public void lotteryWinOnAnotherTabWaitsForHomeAndOpensTheResultPage() throws Exception {
        MainActivity main = main().get();
        // Switches to the cart tab so the push lands while home is not shown, and keeps the latest
        // dialog so the test can see that no new one opens.
        tap(main, R.id.llThree);
        Dialog before = ShadowDialog.getLatestDialog();
        main.sendBroadcast(new Intent(MainActivity.PUSH_MESSAGE_RECEIVED_ACTION).putExtra("extras", PRIZE));
        AppHost.idleFor(100);
        assertSame(before, ShadowDialog.getLatestDialog());
        // The prize is kept under OpenPrize until home shows.
        assertNotNull(AppApplication.objectMap.get("OpenPrize"));

        // back on the cart tab leads home, where the waiting prize shows
        main.onBackPressed();
        AppHost.idleFor(100);
        assertEquals(0, page(main));
        Dialog prize = ShadowDialog.getLatestDialog();
        assertTrue(prize instanceof OpenPrizeDialog);
        assertTrue(prize.isShowing());
        // Showing the prize takes it out of the map, so it cannot show a second time.
        assertEquals(null, AppApplication.objectMap.get("OpenPrize"));

        // The see button closes the dialog and starts WebViewActivity on the payload's viewUrl.
        prize.findViewById(R.id.butSee).performClick();
        assertFalse(prize.isShowing());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://1.lifeapp.example/result/8001", web.getStringExtra("url"));
    }

    /**
     * The backend's coin count for the customer whose session id is stored in local preferences.
     */
    private static int coins(Activity main) {
        return BackendServer.state().customerOf(LocalSharedPreferences.getSessionID(main)).get("coinCount").getAsInt();
    }

    /**
     * Depth-first search in child order: returns the view itself if it matches, else the first
     * match among its descendants, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
